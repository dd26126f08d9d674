/*
 * Extends ScanGoodsCodeFragment with its lifecycle wiring. onCreate creates the preferences helper
 * and registers for view callbacks. onCreateView inflates and wraps the scan layout when the
 * superclass supplies no view. onViewCreated then triggers the lookup of every widget field and
 * the binding of click handlers, followed by init(). Bitmap saving and the recognition request run
 * on a background executor, while the methods that update the screen are posted back to the main
 * thread. The builder takes no arguments.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.qrcode.view.ViewfinderView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class ScanGoodsCodeFragment_
    extends ScanGoodsCodeFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Notifier for this fragment only. It is current while init_ registers, and it is fired from
   * onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Null outside the span from onCreateView to onDestroyView, during which internalFindViewById
   * returns null.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier around init_ so the registration targets it, then restores
    // whatever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass view wins. Only a null result falls back to inflating the scan layout through
    // wrapNav.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = wrapNav(inflater, R.layout.scan_goods_code_frag, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Every widget field is cleared together with the root, so none of them outlives the view.
    // onViewChanged fills them again on the next view creation.
    contentView_ = null;
    llLoading = null;
    surfaceView = null;
    viewfinderView = null;
    llCaptrue = null;
    llScan = null;
    llConfirm = null;
    tvCaptrue = null;
    tvScan = null;
    tvDeclare = null;
    ivCaptrue = null;
    tvHelper = null;
    llHelper = null;
    llHelperScan = null;
    underlineCaptrue = null;
    underlineScan = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Built from getActivity() during onCreate, so the fragment must already be attached. It is
    // set before super.onCreate, so the superclass onCreate can already use it.
    myPref = new MyPref_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ScanGoodsCodeFragment_.FragmentBuilder_ builder() {
    return new ScanGoodsCodeFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    llLoading = hasViews.internalFindViewById(R.id.llLoading);
    surfaceView = (SurfaceView) hasViews.internalFindViewById(R.id.surfaceView);
    viewfinderView = (ViewfinderView) hasViews.internalFindViewById(R.id.viewfinderView);
    // Container fields are kept as plain views while text and image fields are cast. A layout id
    // that points at another widget type fails here with ClassCastException.
    llCaptrue = hasViews.internalFindViewById(R.id.llCaptrue);
    llScan = hasViews.internalFindViewById(R.id.llScan);
    llConfirm = hasViews.internalFindViewById(R.id.llConfirm);
    tvCaptrue = (TextView) hasViews.internalFindViewById(R.id.tvCaptrue);
    tvScan = (TextView) hasViews.internalFindViewById(R.id.tvScan);
    tvDeclare = (TextView) hasViews.internalFindViewById(R.id.tvDeclare);
    ivCaptrue = (ImageView) hasViews.internalFindViewById(R.id.ivCaptrue);
    tvHelper = (TextView) hasViews.internalFindViewById(R.id.tvHelper);
    llHelper = hasViews.internalFindViewById(R.id.llHelper);
    llHelperScan = hasViews.internalFindViewById(R.id.llHelperScan);
    underlineCaptrue = hasViews.internalFindViewById(R.id.underlineCaptrue);
    underlineScan = hasViews.internalFindViewById(R.id.underlineScan);
    // The yes, no and two close icons are only bound to clicks, not stored in fields.
    View view_ivYes = hasViews.internalFindViewById(R.id.ivYes);
    View view_ivNo = hasViews.internalFindViewById(R.id.ivNo);
    View view_ivCloseHepler = hasViews.internalFindViewById(R.id.ivCloseHepler);
    View view_ivCloseHeplerScan = hasViews.internalFindViewById(R.id.ivCloseHeplerScan);
    if (llCaptrue != null) {
      llCaptrue.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ScanGoodsCodeFragment_.this.onCaptrueClick();
        }

      });
    }
    if (llScan != null) {
      llScan.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ScanGoodsCodeFragment_.this.onScanClick();
        }

      });
    }
    // ivCaptrue both stays in a field and triggers the confirm action, separate from the llCaptrue
    // container click.
    if (ivCaptrue != null) {
      ivCaptrue.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ScanGoodsCodeFragment_.this.onClickConfirmScan();
        }

      });
    }
    if (view_ivYes != null) {
      view_ivYes.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ScanGoodsCodeFragment_.this.ivYes();
        }

      });
    }
    if (view_ivNo != null) {
      view_ivNo.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ScanGoodsCodeFragment_.this.ivNo();
        }

      });
    }
    if (tvHelper != null) {
      tvHelper.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ScanGoodsCodeFragment_.this.onHelperClick();
        }

      });
    }
    if (view_ivCloseHepler != null) {
      view_ivCloseHepler.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ScanGoodsCodeFragment_.this.onCloseHelperClick();
        }

      });
    }
    // Both close icons share onCloseHelperClick, so either help panel is closed by the same
    // handler.
    if (view_ivCloseHeplerScan != null) {
      view_ivCloseHeplerScan.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ScanGoodsCodeFragment_.this.onCloseHelperClick();
        }

      });
    }
    // init() runs after all lookups and bindings, so it can rely on every field being assigned.
    init();
  }

  @Override
  void showViewfinderView() {
    // Runs the superclass method on the main thread 100 ms after the call.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ScanGoodsCodeFragment_.super.showViewfinderView();
      }

    }, 100L);
  }

  @Override
  void afterBitmapSaved() {
    // Posted with zero delay, so a call from the background save reaches the screen on the main
    // thread.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ScanGoodsCodeFragment_.super.afterBitmapSaved();
      }

    }, 0L);
  }

  @Override
  void loadOcrResult(final JSONObject respose) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ScanGoodsCodeFragment_.super.loadOcrResult(respose);
      }

    }, 0L);
  }

  @Override
  void saveBitmap(final byte[] data) {
    // Runs the superclass save on a background thread, and the caller returns immediately. The
    // array reference is captured, so the caller should not change its contents before the task
    // runs.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          ScanGoodsCodeFragment_.super.saveBitmap(data);
        } catch (Throwable e) {
          // Any failure in the background task is passed to the thread's default uncaught
          // exception handler instead of staying inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  void requestOcrResult(final String imgPath) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          // The image path is captured for the background request. Failures follow the same
          // handler path as saveBitmap.
          ScanGoodsCodeFragment_.super.requestOcrResult(imgPath);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<ScanGoodsCodeFragment_.FragmentBuilder_, ScanGoodsCodeFragment> {

    @Override
    public ScanGoodsCodeFragment build() {
      // Creates the subclass so the preference setup and view wiring above apply. The bundle
      // carries no entries set by this builder.
      ScanGoodsCodeFragment_ fragment_ = new ScanGoodsCodeFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
