/*
 * Starts either the camera or the system image picker according to its key extra and hands the
 * result back to PhotoTools. Only request codes 17 and 18 are forwarded to
 * PhotoTools.onActivityResult, and the activity finishes after any result, so each launch lasts a
 * single round trip.
 */
package com.welrirex.teltavia.photo;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.util.LogUtil;

import java.io.File;

public class PhotoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logi("PhotoViewActivity", "onCreate :: ");
        Intent intent = getIntent();
        // photo uses the directory and file name sent by PhotoTools.launchPhotoCapturePicture; pic
        // is sent by launchPhotoPicker.
        if (intent.getStringExtra("key").equals("photo")) //调用拍照功能
            launchPhotoCapturePicture(intent.getStringExtra("imgPath"), intent.getStringExtra("imgName"));
        else if (intent.getStringExtra("key").equals("pic")) //调用相册功能
            launchPhotoPicker();
    }

    //相册
    public void launchPhotoPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 18);
    }

    //拍照
    public void launchPhotoCapturePicture(String dir, String name) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo is written to that file through a FileProvider URI under this
        // authority, and PhotoTools reads the same path after request 17 instead of reading the
        // result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PhotoViewActivity.this, "com.welrirex.teltavia.provider", new File(dir, name)));
        startActivityForResult(intent, 17);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.loge(resultCode + "");
        if (requestCode == 17 || requestCode == 18)
            PhotoTools.onActivityResult(requestCode, resultCode, data, PhotoViewActivity.this);
        // finish runs for every result, including a cancel, which PhotoTools reports as
        // ERR_INTENT.
        finish();
    }

    private void backToMainActivity(String openid, String nickName) {
        // Runs on the UI thread, starts MainActivity_ with the given values and closes this
        // activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PhotoViewActivity.this, MainActivity_.class);
                intent.putExtra("openid", openid);
                intent.putExtra("nickName", nickName);
                intent.putExtra("type", 696321);
                LogUtil.loge("weixin", "backToMainActivity" + openid + "  " + nickName);
                startActivity(intent);
                finish();
            }
        });
    }

}
