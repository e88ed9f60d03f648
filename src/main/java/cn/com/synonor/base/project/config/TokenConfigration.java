/*
 * Chooses how tokens for UserDetailsImpl are stored: a Redis-backed GenericTokenSaveAble when a
 * bean named redisTemplate exists, otherwise a cache-backed one.
 */
package cn.com.synonor.base.project.config;

import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;
import cn.com.synonor.base.security.auth.token.impl.GenericTokenSaveImplCache;
import cn.com.synonor.base.security.auth.token.impl.GenericTokenSaveImplRedis;

import java.io.Serializable;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
class TokenConfigration implements Serializable {

    /**
     * Registered only if the context has a bean named redisTemplate when this condition is
     * evaluated.
     */
    @Bean
    @ConditionalOnBean(name = "redisTemplate")
    public GenericTokenSaveAble<UserDetailsImpl> tokenSaveAbleRedis() {
        return new GenericTokenSaveImplRedis<>();
    }


    /**
     * Fallback, created only when no GenericTokenSaveAble bean is present yet, so it is skipped
     * once the Redis variant above has been registered.
     */
    @Bean
    @ConditionalOnMissingBean
    public GenericTokenSaveAble<UserDetailsImpl> tokenSaveAble() {
        return new GenericTokenSaveImplCache<>();
    }

}
