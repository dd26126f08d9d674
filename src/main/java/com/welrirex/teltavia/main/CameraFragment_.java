/*
 * Subclass of CameraFragment that prepares its state, binds its views and runs some of its work on
 * the right thread. onCreate reads the "type" argument and creates myPref before the parent's
 * onCreate runs. onCreateView keeps the root view, and onViewCreated then triggers onViewChanged,
 * which looks up the views, attaches click handlers and calls init(). loadOcrResult and
 * afterBitmapSaved are posted to the UI thread, while requestOcrResult and saveBitmap run on a
 * background executor. FragmentBuilder_ packs the type into the arguments bundle that init_ reads
 * back.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public final class CameraFragment_
    extends com.welrirex.teltavia.main.CameraFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's type() and injectFragmentArguments_, so both sides must
     * use this same constant.
     */
    public final static String TYPE_ARG = "type";
    /**
     * Root view of the fragment; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById depends on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while init_ runs, so the listener
        // registered there goes to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that myPref and type are already set when the parent's
        // onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists or after it is destroyed return null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one; only when it returns null is
        // R.layout.camera built through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.camera, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these references after the parent tears down stops the fragment from holding
        // views of a destroyed layout until a new view is created.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        surfaceView = null;
        viewfinderView = null;
        tvDeclare = null;
        tvLight = null;
        tvTips = null;
        tvConfirmScan = null;
        ivNo = null;
        ivYes = null;
        ivTemp = null;
        llDeclare = null;
        rlTemp = null;
        tvTemp = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new com.welrirex.teltavia.util.MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading arguments here, inside onCreate, means type is filled in before any view
        // callback uses it.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, the listener registered in init_, so views are
        // bound only after the root view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_
        builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null when the layout has no view with that id, so the listener
        // code below checks before attaching.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        surfaceView = ((SurfaceView) hasViews.internalFindViewById(R.id.surfaceView));
        viewfinderView = ((ViewfinderView) hasViews.internalFindViewById(R.id.viewfinderView));
        tvDeclare = ((TextView) hasViews.internalFindViewById(R.id.tvDeclare));
        tvLight = ((TextView) hasViews.internalFindViewById(R.id.tvLight));
        tvTips = ((TextView) hasViews.internalFindViewById(R.id.tvTips));
        tvConfirmScan = ((TextView) hasViews.internalFindViewById(R.id.tvConfirmScan));
        ivNo = ((ImageView) hasViews.internalFindViewById(R.id.ivNo));
        ivYes = ((ImageView) hasViews.internalFindViewById(R.id.ivYes));
        ivTemp = ((ImageView) hasViews.internalFindViewById(R.id.ivTemp));
        llDeclare = ((LinearLayout) hasViews.internalFindViewById(R.id.llDeclare));
        rlTemp = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlTemp));
        tvTemp = ((TextView) hasViews.internalFindViewById(R.id.tvTemp));
        // The close view is only looked up to attach its click handler and is not kept in a field.
        View view_close_ = hasViews.internalFindViewById(R.id.ivClose);
        if (tvTips!= null) {
            tvTips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraFragment_.this.tvTips();
                }

            }
            );
        }
        if (view_close_!= null) {
            view_close_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraFragment_.this.ivClose();
                }

            }
            );
        }
        if (ivYes!= null) {
            ivYes.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraFragment_.this.ivYes();
                }

            }
            );
        }
        if (ivNo!= null) {
            ivNo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraFragment_.this.ivNo();
                }

            }
            );
        }
        if (tvConfirmScan!= null) {
            tvConfirmScan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraFragment_.this.onClickConfirmScan();
                }

            }
            );
        }
        // Called last, after every view field and click handler is in place, so init() can use
        // them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // If there are no arguments or the key is absent, type keeps whatever value it already
            // had.
            if (args.containsKey(TYPE_ARG)) {
                type = args.getString(TYPE_ARG);
            }
        }
    }

    @Override
    void loadOcrResult(final JSONObject respose) {
        // Posts the parent's handling to the main thread with no delay, so the result can touch
        // views even when the caller is on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraFragment_.super.loadOcrResult(respose);
            }

        }
        , 0);
    }

    @Override
    void afterBitmapSaved() {
        // Like loadOcrResult, the parent's work is posted to the main thread, so it runs after the
        // background saveBitmap task has handed off.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraFragment_.super.afterBitmapSaved();
            }

        }
        , 0);
    }

    @Override
    void requestOcrResult(final String imgPath) {
        // The parent's request runs on a background thread, so a call from the UI thread returns
        // at once without waiting for the result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraFragment_.super.requestOcrResult(imgPath);
                } catch (Throwable e) {
                    // An exception thrown in the background task goes to the default uncaught
                    // exception handler instead of being lost silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void saveBitmap(final byte[] data) {
        // Writing the image data runs off the main thread; the parent's work is wrapped exactly as
        // in requestOcrResult.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraFragment_.super.saveBitmap(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CameraFragment>
    {


        @Override
        public CameraFragment build() {
            // The concrete subclass is created so its lifecycle hooks run, and the args filled in
            // by type() become its arguments.
            CameraFragment_ fragment_ = new CameraFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(String type) {
            // Returns the builder itself so calls can be chained, for example
            // builder().type(value).build().
            args.putString(TYPE_ARG, type);
            return this;
        }

    }

}
