/*
 * Gives the logged-in user. Callers of currentUser handle a null result, as
 * BaseCurrentUserDeptAble does.
 */
package cn.com.synonor.base.rabc.user;

public interface BaseCurrentUserAble {

    BaseUserDetails currentUser();

    BaseUserDetails currentUserOrThrow();
}
