/*
 * Stand-in for the construction-bank pay SDK's com.ccb.ccbnetpay.platform.Platform: a payment
 * that can be started, and the ways it may be paid.
 */
package com.ccb.ccbnetpay.platform;

public abstract class Platform {

    public enum PayStyle {
        APP_OR_H5_PAY
    }

    public abstract void pay();
}
