/*
 * Creates one scheduled pool with four core threads on the first call. The method is synchronized,
 * so concurrent first callers share the same pool, and nothing here ever shuts it down.
 */
package com.evsalor.baseutil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's shared scheduled thread pool.
 */
public class ThreadPoolUtils {
    private static ScheduledExecutorService instance;

    public static synchronized ScheduledExecutorService getInstance() {
        if (instance == null) {
            instance = Executors.newScheduledThreadPool(4);
        }
        return instance;
    }
}
