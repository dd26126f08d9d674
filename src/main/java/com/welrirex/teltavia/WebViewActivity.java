/*
 * Hosts a single ImageFragment showing the image URL from the intent. onCreate reads the imageUrl
 * and connectId extras and saves connectId in preferences. showFragment then reuses any fragment
 * already registered under the class-name tag or builds a new one, and replaceFragment puts it
 * into the container.
 */
package com.welrirex.teltavia;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.ImageFragment_;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.system.statusbar.StatusBarHelper;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public class WebViewActivity extends AppCompatActivity {

    private final String TAG = WebViewActivity.class.getSimpleName();

    private ImageFragment mImageFragment;

    private String imageUrl;
    private String connectId;
    @Pref
    MyPref_ myPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated afterwards.
        this.setTheme(R.style.MyTheme);
        super.onCreate(savedInstanceState);

        StatusBarHelper.statusBarLightMode(this);

        setContentView(R.layout.activity_fragment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        imageUrl = getIntent().getStringExtra("imageUrl");
        connectId = getIntent().getStringExtra("connectId");
        // myPref must already be injected when onCreate runs; apply writes the preference
        // asynchronously rather than blocking the UI thread.
        myPref.edit().connectId().put(connectId).apply();

        LogUtil.logi(TAG, "onCreate :: imageUrl = " + imageUrl);

        showFragment(ImageFragment.class.getName());
    }

    public void showFragment(String fragmentTag) {
        FragmentManager mFragmentManager = this.getSupportFragmentManager();

        if (mFragmentManager!= null) {
            // Looking up by tag reuses a fragment the FragmentManager has restored, for example
            // after recreation, instead of adding a second copy.
            mImageFragment = (ImageFragment) mFragmentManager.findFragmentByTag(fragmentTag);
            if (null == mImageFragment) {
                mImageFragment = ImageFragment_.builder()
                        .moreType(MoreType.BANK)
                        .imageUrl(imageUrl)
                        .title("天天果园在线支付")
                        .build();
            }
            replaceFragment(mFragmentManager, mImageFragment, fragmentTag);
        }
    }

    public void replaceFragment(FragmentManager mFragmentManager, Fragment frag, String fragmentTag) {
        // A null fragment makes this method do nothing.
        if (frag == null) {
            return;
        }
        try {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (transaction!= null) {
                transaction.replace(R.id.container, frag, fragmentTag);
                // commitAllowingStateLoss lets the replace go through even after state is saved,
                // but the change is lost if the activity is later restored from that state; any
                // exception is only printed.
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 布局延伸到状态栏下方
     */
    private void initStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
