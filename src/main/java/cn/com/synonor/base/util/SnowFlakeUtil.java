/*
 * Builds ascending long ids from the clock, a worker id set once at startup and a per-millisecond
 * counter. All state sits in static fields guarded by the class lock of the two synchronized
 * methods. Hibernate calls generate, which delegates to nextId, and other code calls nextId
 * directly.
 */
package cn.com.synonor.base.util;

import java.io.Serializable;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

/**
 * Hibernate id generator of 64-bit snowflake ids: 41 bits of milliseconds, 5 bits of worker id and
 * 12 bits of sequence.
 */
public class SnowFlakeUtil implements IdentifierGenerator {

    private static final long EPOCH = 1577836800000L;

    private static final int WORKER_BITS = 5;

    private static final int SEQUENCE_BITS = 12;

    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

    private static long workerId;

    private static long lastMillis = -1;

    private static long sequence;

    public static synchronized void setWorkerId(int id) {
        // Keeps only the low 5 bits, so 33 becomes 1; until this runs the worker id is the default
        // 0.
        workerId = id & ((1L << WORKER_BITS) - 1);
    }

    public static synchronized long nextId() {
        long now = System.currentTimeMillis();
        // A clock that moved backwards is treated as still at the last millisecond, so ids keep
        // ascending.
        if (now < lastMillis) {
            now = lastMillis;
        }
        if (now == lastMillis) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // After 4096 ids in one millisecond the counter wraps to 0, so the loop spins until
            // the clock passes that millisecond.
            if (sequence == 0) {
                while (now <= lastMillis) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0;
        }
        lastMillis = now;
        // Example: 1000 ms past EPOCH, worker 3 and sequence 5 give 1000<<17 | 3<<12 | 5 =
        // 131084293.
        return ((now - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
    }

    @Override
    public Serializable generate(SharedSessionContractImplementor session, Object object) {
        return nextId();
    }
}
