package cn.com.synonor.base.security.config.admin;

import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

public interface GenericUserDetailsServiceAdmin extends UserDetailsService {

    /**
     * Refuses a locked, disabled or expired account.
     */
    default void check(UserDetails user) {
        // Tests in this order: locked, disabled, expired. A user who is both locked and disabled
        // gets only the locked message. Expired credentials count as an expired account.
        String message = !user.isAccountNonLocked() ? "账号已锁定"
                : !user.isEnabled() ? "账号已禁用"
                : !user.isAccountNonExpired() || !user.isCredentialsNonExpired() ? "账号已过期" : null;
        if (null != message) {
            throw new SynonorServiceException(BaseExceptionEnum.ACCOUNT_STATUS_EXCEPTION).setMessage(message);
        }
    }
}
