package cn.com.synonor.base.project.fill;

import cn.com.synonor.base.entity.BaseUserFillAble;
import cn.com.synonor.base.web.BaseCurrentUserDeptAbleSecurity;

/**
 * 创建 修改 用户 信息 填充 部门安全
 */
public interface BaseUserFillAbleSecurity extends BaseCurrentUserDeptAbleSecurity, BaseUserFillAble {
}
