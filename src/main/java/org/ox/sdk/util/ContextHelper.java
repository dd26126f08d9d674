package org.ox.sdk.util;

import android.content.Context;

/**
 * Looks up the app's resources by name, since the SDK has no R class of its own. Unknown names
 * give 0.
 */
public class ContextHelper {

    private final Context context;

    public ContextHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }
}
