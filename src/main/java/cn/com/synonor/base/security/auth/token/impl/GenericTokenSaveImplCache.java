/*
 * Stores each user in the shared GenericCacheAble, keyed by the token key, for TOKEN_TTL_MILLIS
 * (two hours).
 */
package cn.com.synonor.base.security.auth.token.impl;

import cn.com.synonor.base.cache.GenericCacheAble;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Keeps tokens in the in-memory GenericCacheAble.
 */
public class GenericTokenSaveImplCache<T extends UserDetails> implements GenericTokenSaveAble<T> {

    @Autowired
    private GenericCacheAble<String, Object> cacheAble;

    @Override
    public void saveToken(String userKey, String tokenKey, UserDetails user) {
        cacheAble.put(tokenKey, user, TOKEN_TTL_MILLIS);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T loadToken(String tokenKey) {
        // The cast is unchecked, so a value of another type under the same key only fails where
        // the caller uses it as T.
        return (T) cacheAble.get(tokenKey);
    }
}
