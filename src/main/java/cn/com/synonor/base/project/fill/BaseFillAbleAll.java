package cn.com.synonor.base.project.fill;

import cn.com.synonor.base.entity.BaseFillAble;
import cn.com.synonor.base.web.BaseCurrentUserDeptAbleSecurity;

/**
 * 创建 和 更新信息 填充 部门安全
 */
public interface BaseFillAbleAll extends BaseCurrentUserDeptAbleSecurity,  BaseFillAble {
}
