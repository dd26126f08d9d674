/*
 * Two operations on a patch: apply a patch file, and clear patches given a Context.
 */
package com.teltavia.apkupdatelibrary.patch;

import android.content.Context;

public interface IPatchManager {

    public abstract void patch(Context context, String patchFile);

    /**
     * 清除补丁 <br/>
     *
     * @param context
     */
    public abstract void cleanPatch(Context context);
}
