package cn.com.synonor.base.cache;

public interface GenericCacheAble<K, V> {

    void put(K key, V value, long ttlMillis);

    /**
     * The value, or null when it is missing or expired.
     */
    V get(K key);

    void remove(K key);
}
