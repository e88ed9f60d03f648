package cn.com.synonor.base.project.fill;

import cn.com.synonor.base.entity.BaseFillAbleType;
import cn.com.synonor.base.web.BaseCurrentUserDeptAbleSecurity;

import java.io.Serializable;

/**
 * 创建 和 更新信息 填充 部门安全
 */
public interface BaseFillAbleAllType<T extends Serializable> extends BaseCurrentUserDeptAbleSecurity,
        BaseFillAbleType<T> {
}
