/*
 * Static, non-instantiable access to the current wall-clock time, as epoch milliseconds or as a
 * Date.
 */
package cn.com.synonor.base.time;

import java.util.Date;

public final class SystemClock {

    private SystemClock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static Date nowDateObj() {
        return new Date(now());
    }
}
