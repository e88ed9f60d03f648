package cn.com.synonor.base.security.auth.token.impl;

import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * The redisTemplate bean of the "redis" profile. It is a scanned component, so that it is known
 * before the token store is chosen.
 */
@Component("redisTemplate")
@Profile("redis")
class TokenRedisTemplate extends RedisTemplate<Object, Object> {

    TokenRedisTemplate(RedisConnectionFactory connectionFactory) {
        setConnectionFactory(connectionFactory);
    }
}
