/*
 * Checks which token store backs login under each profile. The default context uses
 * GenericTokenSaveImplCache and the "redis" profile uses GenericTokenSaveImplRedis, and in both a
 * token from admin() opens a protected user read.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;
import cn.com.synonor.base.security.auth.token.impl.GenericTokenSaveImplCache;
import cn.com.synonor.base.security.auth.token.impl.GenericTokenSaveImplRedis;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.context.ActiveProfiles;

/**
 * The token store is in memory by default and in Redis with the "redis" profile (a Redis server on
 * localhost, started by .ci/run).
 */
class RedisTokenTest {

    /**
     * The two nested classes run under different profiles, so Spring builds a separate application
     * context for each.
     */
    @Nested
    class InMemory extends WebTestBase {

        @Autowired
        private GenericTokenSaveAble<?> tokenSaveAble;

        @Test
        void tokensAreKeptInMemory() throws Exception {
            assertTrue(tokenSaveAble instanceof GenericTokenSaveImplCache);
            String token = admin();
            assertEquals("admin", call(as(token, get("/admin/user/1"))).get("username").asText());
        }
    }

    @Nested
    @ActiveProfiles("redis")
    class InRedis extends WebTestBase {

        @Autowired
        private GenericTokenSaveAble<?> tokenSaveAble;

        @Autowired
        private RedisTemplate<Object, Object> redisTemplate;

        @Test
        void tokensAreKeptInRedis() throws Exception {
            assertTrue(tokenSaveAble instanceof GenericTokenSaveImplRedis);
            String token = admin();
            // The token string itself is the Redis key, so its presence shows the login was
            // written to Redis rather than kept in memory.
            assertTrue(redisTemplate.hasKey(token));
            assertEquals("admin", call(as(token, get("/admin/user/1"))).get("username").asText());
        }
    }
}
