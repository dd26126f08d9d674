/*
 * Hosts one child fragment in R.id.flContainer, chosen once the view exists. When the stored
 * support_luxiaotian preference is "1", the child is an ImageFragment for the stored tab3Url;
 * otherwise it is a FindHomeFragment. The resulting support flag also drives the action bar and
 * title. Back handling, activity results and action counts are forwarded to the child when its
 * type allows it.
 */
package com.welrirex.teltavia.more;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.anim.DefaultCrossfadeAnimator;
import com.welrirex.teltavia.common.anim.FragmentAnimator;
import com.welrirex.teltavia.find.FindHomeFragment;
import com.welrirex.teltavia.find.FindHomeFragment_;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.vipplus_home_frag)
public class VipPlusHomeFragment extends FragmentBase {

    private Fragment mFragment;
    private boolean support ;
    private String tab3Url ;
    private String title = "";

    private boolean isShowBack = false;

    @AfterViews
    void afterViews(){
            // "1".equals treats null or any other stored value as unsupported. afterViews runs on
            // every new view, so a fresh child is built each time and replaces the previous one.
            support = "1".equals(myPref.support_luxiaotian().get());
            tab3Url = myPref.tab3Url().get();
            if(support){
                mFragment = ImageFragment_.builder().moreType(MoreType.URL).imageUrl(tab3Url).title("鹿小天会员").build();
            } else {
                mFragment = FindHomeFragment_.builder().build();
            }
            replaceFragment();

    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
            return new DefaultCrossfadeAnimator();
    }

    @Override
    protected CharSequence getTitle() {
        // support stays false until afterViews has run, so before that there is no title and no
        // action bar.
        if(support){
            return "鹿小天会员";
        }
        return null;
    }

    @Override
    protected boolean isShowActionBar() {
        return support;
    }

    @Override
    protected boolean isShowBack() {
        return isShowBack;
    }

    void replaceFragment(){
        // commitAllowingStateLoss lets the swap go ahead even after state has been saved, at the
        // cost that the change is not kept if that saved state is later restored.
        getChildFragmentManager().beginTransaction().replace(R.id.flContainer , mFragment ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).commitAllowingStateLoss();
    }


    public void updateTitle(String title) {
        LogUtil.logi(TAG, "updateTitle  title:" + title);
        this.title = title;
    }

    @Override
    public boolean needOnBack() {
        // With no child, or a child that is not a FragmentBase, the back press is not claimed.
        if(mFragment == null){
            return false;
        } else {
            if(mFragment instanceof FragmentBase){
                return ((FragmentBase)mFragment).needOnBack();
            }
        }
        return false;
    }

    public void showBack() {
        // Calling refreshActionBar after flipping the flag makes the action bar read isShowBack
        // again.
        isShowBack = true;
        refreshActionBar();
    }

    public void hideBack() {
        isShowBack = false;
        refreshActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logd(TAG, "onActivityResult resultCode:" + resultCode);
        // Results reach the child only while this fragment is really visible; otherwise they are
        // logged and dropped.
        if (isRealVisible()) {
            if(mFragment != null){
                mFragment.onActivityResult( requestCode , resultCode , data );
            }
        } else {
            LogUtil.logd(TAG, "onActivityResult !isRealVisible");
        }
    }

    public void actionCount() {
        // Only a FindHomeFragment child counts actions; when the child is the image page, both
        // overloads do nothing.
        if (mFragment instanceof FindHomeFragment) {
            ((FindHomeFragment) mFragment).actionCount();
        }
    }

    public void actionCount(String title, String title_click) {
        if (mFragment instanceof FindHomeFragment) {
            ((FindHomeFragment) mFragment).actionCount(title, title_click);
        }
    }

    @Override
    public View getLoadingView() {
        return null;
    }
}
