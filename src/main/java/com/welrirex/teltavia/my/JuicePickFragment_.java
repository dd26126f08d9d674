/*
 * Wires JuicePickFragment into the AndroidAnnotations runtime. It copies the mQrCode and myQrStr
 * arguments into fields before the parent's onCreate runs, and inflates juice_pick_frag only when
 * the parent supplies no view. After onViewCreated it looks up the five views and calls init(). A
 * per-instance OnViewChangedNotifier links these phases: onCreate registers this fragment on it,
 * and onViewCreated fires it. initQRCode is moved onto the UI thread, and FragmentBuilder_ creates
 * instances carrying their argument Bundle.
 */
package com.welrirex.teltavia.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JuicePickFragment_ extends JuicePickFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them, so renaming one side alone stops arguments from arriving.
     */
    public final static String M_QR_CODE_ARG = "mQrCode";
    public final static String MY_QR_STR_ARG = "myQrStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is installed only around init_ and super.onCreate, so the
        // registration inside init_ attaches to this fragment's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and onViewChanged would then
        // store null in every view field.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated through wrapNav
        // only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.juice_pick_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after the parent's teardown lets the old hierarchy go, and the
        // next onViewChanged assigns them again.
        contentView_ = null;
        ivQrcode = null;
        wvDetail = null;
        tvTextAbove = null;
        tvTextBelow = null;
        llWholeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the listener registered in init_, so view fields are bound only once the view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivQrcode = ((ImageView) hasViews.internalFindViewById(R.id.ivQrcode));
        wvDetail = ((WebView) hasViews.internalFindViewById(R.id.wvDetail));
        tvTextAbove = ((TextView) hasViews.internalFindViewById(R.id.tvTextAbove));
        tvTextBelow = ((TextView) hasViews.internalFindViewById(R.id.tvTextBelow));
        llWholeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        // init() runs after all five fields are assigned; an id missing from the layout leaves its
        // field null.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A key absent from the Bundle leaves its field at the value it already holds.
        if (args!= null) {
            if (args.containsKey(M_QR_CODE_ARG)) {
                mQrCode = args.getString(M_QR_CODE_ARG);
            }
            if (args.containsKey(MY_QR_STR_ARG)) {
                myQrStr = args.getString(MY_QR_STR_ARG);
            }
        }
    }

    @Override
    void initQRCode(final Bitmap bitmap) {
        // Posts the parent's implementation to the UI thread with zero delay, so the bitmap can be
        // delivered from any thread; the empty string is the task id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                JuicePickFragment_ .super.initQRCode(bitmap);
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, JuicePickFragment>
    {


        @Override
        public JuicePickFragment build() {
            // Each build returns a new fragment holding the builder's Bundle, which
            // injectFragmentArguments_ reads back during onCreate.
            JuicePickFragment_ fragment_ = new JuicePickFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mQrCode(String mQrCode) {
            args.putString(M_QR_CODE_ARG, mQrCode);
            return this;
        }

        public FragmentBuilder_ myQrStr(String myQrStr) {
            args.putString(MY_QR_STR_ARG, myQrStr);
            return this;
        }

    }

}
