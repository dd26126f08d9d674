/*
 * Holds the fully qualified names of three custom permissions as constants, so code can refer to
 * them without repeating the strings.
 */
package com.welrirex.teltavia;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.welrirex.teltavia.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.welrirex.teltavia.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.welrirex.teltavia.permission.MIPUSH_RECEIVE";
  }
}
