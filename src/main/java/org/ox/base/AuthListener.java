package org.ox.base;

import android.app.Activity;
import android.view.View;

/**
 * Callbacks from the authorization page. Only the layout callbacks must be implemented; the
 * others do nothing, and the boolean ones return false (the SDK keeps its default handling).
 */
public abstract class AuthListener {

    /**
     * The page is built; custom views can be added to view here.
     */
    public abstract void onLayoutCompleted(Activity activity, View view);

    public abstract void onLayoutError(String msg, Exception e);

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * A user action on the page: type 1 is the login button (value 1 when the privacy box is
     * checked), 2 a change of the privacy box (1 checked, 0 not), 3 a clause link (value is its
     * index, extra its URL). Returning true takes over the SDK's default handling.
     */
    public boolean oxActionUsersInteract(int type, int value, String extra) {
        return false;
    }

    /**
     * The user confirmed login with the privacy box checked.
     */
    public void onClickLoginListener() {
    }

    /**
     * Returning true means the listener shows its own loading instead of the SDK animation.
     */
    public boolean onStartLoginLoading(Activity activity) {
        return false;
    }

    /**
     * Returning true means the listener stops its own loading.
     */
    public boolean onStopLoginLoading() {
        return false;
    }
}
