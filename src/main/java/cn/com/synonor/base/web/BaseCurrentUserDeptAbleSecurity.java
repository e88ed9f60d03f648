/*
 * Joins the security-context user lookups with the BaseCurrentUserDeptAble contract for
 * implementers needing both.
 */
package cn.com.synonor.base.web;

import cn.com.synonor.base.rabc.user.BaseCurrentUserDeptAble;

public interface BaseCurrentUserDeptAbleSecurity
        extends BaseCurrentUserAbleSecurity, BaseCurrentUserDeptAble {
}
