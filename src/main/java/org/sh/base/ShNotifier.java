/*
 * Receives each action result that SdkManager's result bridge builds.
 */
package org.sh.base;

public interface ShNotifier {
    void onActionResult(ShRequestResult result);
}
