package org.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids unique within the process, increasing from 1.
 */
public class IdGenerator {

    private static final AtomicLong NEXT = new AtomicLong(1);

    public static long nextId() {
        return NEXT.getAndIncrement();
    }
}
