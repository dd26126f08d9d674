/*
 * Declares shared string constants, each equal to its own name, for other classes to reference.
 */
package com.teltavia.netlib.configuration;

public class Constant {

    public static final String CAST_INVALID = "CAST_INVALID";
    public static final String NET_INVALID = "NET_INVALID";
    public static final String SERVICE_INVALID = "SERVICE_INVALID";
    public static final String CACHE_INVALID = "CACHE_INVALID";
}
