/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus), which no registry here serves.
 * The thread a subscriber method is called on.
 */
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main (UI) thread, posted through the main looper. */
    MAIN,
    /** On the thread that called post, before post returns. */
    POST,
    /** On a background thread. */
    ASYNC
}
