/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus), which no registry here serves.
 * Marks a one-argument method as a receiver of the events posted with its tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

    /** The tag the event must be posted with. */
    String tag();

    /** The thread the method is called on. */
    ThreadMode mode() default ThreadMode.MAIN;
}
