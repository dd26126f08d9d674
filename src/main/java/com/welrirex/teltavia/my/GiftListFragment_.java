/*
 * Adds AndroidAnnotations wiring to GiftListFragment. onCreate runs init_, which creates MyPref_,
 * registers the fragment for view callbacks and copies arguments into fields. onCreateView builds
 * the root, onViewCreated fires the notifier, and onViewChanged binds the view fields and then
 * calls init(). onDestroyView clears every view reference. FragmentBuilder_ collects the arguments
 * that init_ later reads.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.order.GiftTabListFragment;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftListFragment_
    extends GiftListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * FragmentBuilder_ writes these Bundle keys and injectFragmentArguments_ reads them back, so
     * both sides must use the same strings or the values are lost.
     */
    public final static String GIFT_LIST_TYPE_ARG = "giftListType";
    public final static String FROM_TYPE_ARG = "fromType";
    /**
     * Per-instance notifier. onCreate makes it current so the registration in init_ lands here,
     * and onViewCreated fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only for init_ and super.onCreate. Restoring the
        // previous one afterwards leaves later registrations by other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views inside the root from onCreateView, and returns null before that root exists
     * or after onDestroyView clears it.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the layout gift_list_frag is built through wrapNav
        // without attaching it to container, because the framework adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.gift_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view so the fragment does not hold a destroyed hierarchy;
        // onViewChanged assigns them again the next time the view is created.
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        llTop = null;
        lvGifts = null;
        tvEmptyTips = null;
        tvChargeButton = null;
        tvEditText = null;
        llWholeLayout = null;
        imgEmptyTips = null;
        slChargeButton = null;
        ivClear = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GiftListFragment_.FragmentBuilder_ builder() {
        return new GiftListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each view field from the layout and calls init() last, so init can rely on all of
        // them being assigned.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llTop = hasViews.internalFindViewById(R.id.llTop);
        lvGifts = ((ListView) hasViews.internalFindViewById(R.id.lvGifts));
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvChargeButton = ((TextView) hasViews.internalFindViewById(R.id.tvChargeButton));
        tvEditText = ((EditText) hasViews.internalFindViewById(R.id.tvEditText));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        slChargeButton = ((ShadowLayout) hasViews.internalFindViewById(R.id.slChargeButton));
        ivClear = hasViews.internalFindViewById(R.id.ivClear);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Fields are overwritten only for keys that are present, so missing arguments keep the
        // superclass defaults; builder().giftListType(2).build() sets giftListType to 2 and leaves
        // fromType untouched.
        if (args!= null) {
            if (args.containsKey(GIFT_LIST_TYPE_ARG)) {
                giftListType = args.getInt(GIFT_LIST_TYPE_ARG);
            }
            if (args.containsKey(FROM_TYPE_ARG)) {
                fromType = ((GiftTabListFragment.FromType) args.getSerializable(FROM_TYPE_ARG));
            }
        }
    }

    @Override
    void afterGiftUsed() {
        // Sends the superclass handler to the main thread through UiThreadExecutor with no delay,
        // so callers on other threads can invoke it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GiftListFragment_
                    .super
                    .afterGiftUsed();
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GiftListFragment_.FragmentBuilder_, GiftListFragment>
    {


        @Override
        public GiftListFragment build() {
            // Always creates the subclass so the injection above runs, and hands it the arguments
            // collected by the builder.
            GiftListFragment_ fragment_ = new GiftListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GiftListFragment_.FragmentBuilder_ giftListType(int giftListType) {
            args.putInt(GIFT_LIST_TYPE_ARG, giftListType);
            return this;
        }

        public GiftListFragment_.FragmentBuilder_ fromType(GiftTabListFragment.FromType fromType) {
            args.putSerializable(FROM_TYPE_ARG, fromType);
            return this;
        }

    }

}
