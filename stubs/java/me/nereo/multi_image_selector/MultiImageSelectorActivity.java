/*
 * Stand-in for the picking screen of MultiImageSelector (me.nereo.multi_image_selector), which no
 * registry here serves. It draws nothing: it opens Android's own picker (ACTION_GET_CONTENT for
 * images, several at once in multi mode; ACTION_PICK from the gallery where nothing answers that),
 * copies each picked image into the app's cache (content URIs have no file path), and ends with
 * RESULT_OK and "select_result": the file paths, after the earlier selection in multi mode, at
 * most the requested count. Backing out of the picker ends it with RESULT_CANCELED.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    private static final String TAG = "MultiImageSelector";

    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_SELECT_MODE = "select_count_mode";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** The key the app reads the chosen paths from. */
    static final String EXTRA_RESULT = "select_result";

    static final int MODE_SINGLE = 0;
    static final int MODE_MULTI = 1;

    private static final int REQUEST_PICK = 1;

    private int count;
    private boolean multi;
    private ArrayList<String> origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        count = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        multi = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
        origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin == null) {
            origin = new ArrayList<>();
        }
        if (savedInstanceState == null) {
            openPicker();
        }
    }

    private void openPicker() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (multi) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (pick.resolveActivity(getPackageManager()) == null) {
            pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Copying may take a while for large pictures, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> result = new ArrayList<>();
                if (multi) {
                    result.addAll(origin);
                }
                for (Uri uri : uris) {
                    if (result.size() >= count || (!multi && result.size() >= 1)) {
                        break;
                    }
                    String path = toFilePath(uri);
                    if (path != null && !result.contains(path)) {
                        result.add(path);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent out = new Intent();
                        out.putStringArrayListExtra(EXTRA_RESULT, result);
                        setResult(RESULT_OK, out);
                        finish();
                    }
                });
            }
        }).start();
    }

    /** A file URI gives its own path; anything else is copied into the cache first. */
    private String toFilePath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "multi_image_selector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot copy " + uri, e);
            file.delete();
            return null;
        }
    }
}
