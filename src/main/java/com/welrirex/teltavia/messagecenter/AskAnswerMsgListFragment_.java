/*
 * Concrete subclass of AskAnswerMsgListFragment that carries out its annotation-declared wiring.
 * onCreate creates the preference object and registers for view callbacks; onCreateView inflates
 * the coupon list layout through wrapNav when the parent returns no view. onViewCreated fires the
 * notifier, which makes onViewChanged look up the injected views and call init. onDestroyView
 * clears those views, and FragmentBuilder_ creates instances carrying arguments.
 */
package com.welrirex.teltavia.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AskAnswerMsgListFragment_ extends AskAnswerMsgListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public AskAnswerMsgListFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier means the registration made in init_ goes to it,
        // and restoring the previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier onViewChangedNotifierPrevious = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifierPrevious);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null between onDestroyView and the next onCreateView, so lookups then yield null
        // instead of failing.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.my_coupon_list_frag, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the views lets loadMsgList detect a destroyed view through its recyclerView null
        // check.
        recyclerView = null;
        llEmpty = null;
        llLoading = null;
        tvEmptyTips = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AskAnswerMsgListFragment_.FragmentBuilder_ builder() {
        return new AskAnswerMsgListFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvEmptyTips = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        // init runs only after every view has been looked up, so it can use them, and it runs
        // again each time the view is recreated.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AskAnswerMsgListFragment_.FragmentBuilder_, AskAnswerMsgListFragment>
    {


        public AskAnswerMsgListFragment build() {
            AskAnswerMsgListFragment_ fragment_ = new AskAnswerMsgListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
