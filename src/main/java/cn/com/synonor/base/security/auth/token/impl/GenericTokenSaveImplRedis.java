/*
 * Stores each user in Redis under its token key with a two-hour expiry, so the entry disappears
 * without a logout. Values are serialised by the redisTemplate bean, which TokenRedisTemplate
 * supplies under the redis profile.
 */
package cn.com.synonor.base.security.auth.token.impl;

import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Keeps tokens in Redis through the redisTemplate bean.
 */
public class GenericTokenSaveImplRedis<T extends UserDetails> implements GenericTokenSaveAble<T> {

    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    @Override
    public void saveToken(String userKey, String tokenKey, UserDetails user) {
        // TOKEN_TTL_MILLIS paired with MILLISECONDS means 7,200,000 ms, which is two hours.
        redisTemplate.opsForValue().set(tokenKey, user, TOKEN_TTL_MILLIS, TimeUnit.MILLISECONDS);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T loadToken(String tokenKey) {
        // A missing or expired key gives null, which TokenAuthenticationFilter treats as not
        // logged in.
        return (T) redisTemplate.opsForValue().get(tokenKey);
    }
}
