/*
 * Default implementations that read the logged-in user from the Spring Security context and derive
 * id and real-name accessors from it, each returning null, returning zero or throwing when no user
 * is found. Every accessor reaches the user through currentUser, so overriding that one method
 * changes them all.
 */
package cn.com.synonor.base.web;

import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.rabc.user.BaseCurrentUserAble;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContextHolder;

public interface BaseCurrentUserAbleSecurity
        extends BaseCurrentUserAble{

    Logger log = LoggerFactory.getLogger(BaseCurrentUserAbleSecurity.class);

    @Override
    default UserDetailsImpl currentUser() {
        UserDetailsImpl user = null;
        // Any failure here, such as a missing authentication or a principal that is not a
        // UserDetailsImpl, is logged at debug level and yields null rather than an error.
        try {
            user = (UserDetailsImpl) SecurityContextHolder.getContext().getAuthentication()
                    .getPrincipal();
        } catch (Exception e) {
            log.debug("用户未登录");
        }
        return user;
    }

    @Override
    default UserDetailsImpl currentUserOrThrow() {
        UserDetailsImpl user = currentUser();
        if (null == user) {
            throw SynonorServiceException.PLEASE_LOGIN;
        }
        return user;
    }

    default String currentUser_Realname_OrNull() {
        UserDetailsImpl user = currentUser();
        return null == user ? null : user.getRealname();
    }

    default String currentUser_Id_String_OrNull() {
        Long userId = currentUser_Id_OrNull();
        return userId == null ? null : String.valueOf(userId);
    }

    default long currentUser_Id_OrThrow() {
        return currentUserOrThrow().getId();
    }

    default long userIdOrThrow() {
        return currentUser_Id_OrThrow();
    }

    default Long currentUser_Id_OrNull() {
        UserDetailsImpl user = currentUser();
        return null == user ? null : user.getId();
    }

    default Long userIdOrNull() {
        return currentUser_Id_OrNull();
    }

    default long currentUser_Id_OrZero() {
        UserDetailsImpl user = currentUser();
        // An absent user yields 0, which callers cannot tell apart from a user whose id is 0.
        return null == user ? 0 : user.getId();
    }

    default long userIdOrZero() {
        return currentUser_Id_OrZero();
    }
}
