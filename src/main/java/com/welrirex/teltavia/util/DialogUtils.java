/*
 * Shows the voice-code prompt with its confirm and cancel labels through
 * FragmentBase.showAlertDialog, and does nothing when the fragment is null.
 */
package com.welrirex.teltavia.util;

import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;

/**
 * 公用对话框
 */
public class DialogUtils {

    /**
     * 询问是否改用语音验证码; 确认后由 listener 发起语音验证码请求
     */
    public static void showVoiceValidatingCodeDialog(FragmentBase fragment, DialogL.ClickListener listener) {
        if (fragment == null) {
            return;
        }
        fragment.showAlertDialog("我们将以电话方式告知您验证码，请注意接听来电", "接听", "取消", listener);
    }
}
