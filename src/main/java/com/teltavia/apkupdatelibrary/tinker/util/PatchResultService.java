package com.teltavia.apkupdatelibrary.tinker.util;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.patch.PatchManager;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * Receives the outcome of a patch from Tinker's patch process, in the main process, and hands it
 * to PatchManager: success marks the patch as patched and offers the restart, failure goes to the
 * retry logic. Installed by TinkerManager.installTinker; must be declared in the manifest.
 */
public class PatchResultService extends AbstractResultService {
    private static final String TAG = "AppUpdate.PatchResultService";

    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            DownloadLogUtil.loge(TAG, "onPatchResult result is null");
            return;
        }
        DownloadLogUtil.logi(TAG, "onPatchResult::" + result.toString());
        // The patch process has done its work.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        if (Global.context == null) {
            DownloadLogUtil.loge(TAG, "onPatchResult global context is null");
            return;
        }
        String patchPath = result.rawPatchFilePath;
        if (result.isSuccess) {
            PatchManager.getInstance().onPatchSuccess(patchPath, SharePatchFileUtil.getMD5(new File(patchPath)));
        } else {
            PatchManager.getInstance().onPatchFailure(PatchManager.PatchFailCause.PATCH_FAIL, patchPath, "retry_patch_fail_patch");
        }
    }
}
