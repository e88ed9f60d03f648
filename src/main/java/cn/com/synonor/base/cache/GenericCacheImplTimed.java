package cn.com.synonor.base.cache;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;

import org.springframework.stereotype.Component;

/**
 * An in-memory cache whose entries expire after their own time to live.
 */
@Component
class GenericCacheImplTimed implements GenericCacheAble<String, Object> {

    private final TimedCache<String, Object> cache = CacheUtil.newTimedCache(0);

    GenericCacheImplTimed() {
        // Expired entries that are never read again are dropped once a minute.
        cache.schedulePrune(60_000);
    }

    @Override
    public void put(String key, Object value, long ttlMillis) {
        cache.put(key, value, ttlMillis);
    }

    @Override
    public Object get(String key) {
        return cache.get(key, false);
    }

    @Override
    public void remove(String key) {
        cache.remove(key);
    }
}
