/*
 * Shows one page of the intro pager. The resId argument chooses the background image, and only the
 * intro4 page shows the start button. That button and the skip icon both end the intro through
 * finishCallBack. On MIUI the intro3 and intro4 pages use alternate images. onCreateView inflates
 * the layout, looks up the views directly and then calls init.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.launch.fragment.StartBaseFragment;
import com.welrirex.teltavia.util.MIUUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.simplestartpage)
public class SimpleStartPageFragment extends StartBaseFragment {

  @ViewById
  ImageView ivBackground;
  @ViewById
  ImageView iv_button;

  @ViewById
  ImageView ivSkip;
  /**
   * Drawable id of the page, normally one of ImageResId. It has to be set through setResId or the
   * fragment argument before onCreateView runs.
   */
  @FragmentArg
  int resId;

  public void setResId(int resId) {
    this.resId = resId;
  }

  void init() {
    // Only intro4 gets the visible start button. Every other id hides it and removes its listener.
    if (resId == R.drawable.intro4) { // 是否包含立即体验按钮图片
      iv_button.setVisibility(View.VISIBLE);
      iv_button.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          finishCallBack.onFinish();
        }
      });
    } else {
      iv_button.setVisibility(View.GONE);
      iv_button.setOnClickListener(null);
    }
    ivSkip.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (finishCallBack != null)
          finishCallBack.onFinish();
      }
    });

    // Starts from resId. Only intro3 and intro4 are swapped on MIUI, so intro1 keeps its own image
    // even there.
    int bgResId = resId;
    if (MIUUtils.isMIUI()) { // 是否小米系统
      if (resId == R.drawable.intro3) {
        bgResId = R.drawable.intro3_xiaomi;
      } else if (resId == R.drawable.intro4) {
        bgResId = R.drawable.intro4_xiaomi;
      }
    }

    ivBackground.setBackgroundResource(bgResId);
  }

  /**
   * Drawable ids for the four pages, in page order, meant as values for resId.
   */
  public interface ImageResId {
    int ONE = R.drawable.intro1;
    int TWO = R.drawable.intro2;
    int THREE = R.drawable.intro3;
    int FOUR = R.drawable.intro4;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the XML layout params of the root are not applied. init runs
    // before the view is returned and uses the fields found just above.
    View v = inflater.inflate(R.layout.simplestartpage, null);
    ivBackground = (ImageView) v.findViewById(R.id.ivBackground);
    iv_button = (ImageView) v.findViewById(R.id.iv_button);
    ivSkip = (ImageView) v.findViewById(R.id.ivSkip);
    init();
    return v;
  }

  @Override
  public void startStopAnimation(boolean start) {

  }

  @Override
  public void startAnimation(int layoutNum, boolean show) {
  }

  @Override
  public void clear() {

  }

  @Override
  protected CharSequence getTitle() {
    return null;
  }

  @Override
  public View getLoadingView() {
    return null;
  }

  @Override
  public int getState() {
    return 0;
  }

}
