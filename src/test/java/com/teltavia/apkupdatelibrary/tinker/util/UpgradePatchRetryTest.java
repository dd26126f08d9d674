/*
 * Checks the retry count that UpgradePatchRetry keeps for a patch file, read back by its md5
 * through onPatchListenerCheck. Three onPatchServiceRetry calls still pass the check and a fourth
 * fails it. A different md5 still passes, and clearRetryFile resets the count for this one.
 */
package com.teltavia.apkupdatelibrary.tinker.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradePatchRetryTest {

    @Test
    public void aPatchIsRetriedAfterThreeFailuresOfItsMd5AndNotAfterTheFourth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File patch = new File(app.getCacheDir(), "patch.apk");
        FileOutputStream out = new FileOutputStream(patch);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        String md5 = "900150983CD24FB0D6963F7D28E17F72";
        // Retries are switched on before any are recorded, and the same instance is used for every
        // call below.
        UpgradePatchRetry retry = UpgradePatchRetry.getInstance(app);
        retry.setRetryEnable(true);
        for (int failures = 0; failures < 3; failures++) {
            retry.onPatchServiceRetry(patch.getPath());
        }
        assertTrue(retry.onPatchListenerCheck(md5));
        retry.onPatchServiceRetry(patch.getPath());
        assertFalse(retry.onPatchListenerCheck(md5));
        // another patch is not held back by this one's failures; clearing this md5 forgets them
        assertTrue(retry.onPatchListenerCheck("00000000000000000000000000000000"));
        // The clear is given the lowercase form of the md5 while the checks use the uppercase
        // form, yet the next check expects the count gone.
        retry.clearRetryFile(md5.toLowerCase());
        assertTrue(retry.onPatchListenerCheck(md5));
    }
}
