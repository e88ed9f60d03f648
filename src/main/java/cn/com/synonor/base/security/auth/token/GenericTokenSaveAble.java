package cn.com.synonor.base.security.auth.token;

import cn.com.synonor.base.rabc.user.BaseUserDetails;

import java.time.Duration;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * Keeps the logged-in user under its token.
 */
public interface GenericTokenSaveAble<T extends UserDetails> {

    long TOKEN_TTL_MILLIS = Duration.ofHours(2).toMillis();

    void saveToken(String userKey, String tokenKey, UserDetails user);

    default void saveToken(T user) {
        BaseUserDetails details = (BaseUserDetails) user;
        saveToken(details.getUserKey(), details.getTokenKey(), user);
    }

    /**
     * The user saved under the token, or null.
     */
    T loadToken(String tokenKey);
}
