/*
 * Subclass of FindHomeFragment2 that inflates find_home_frag2, binds recyclerView, llLoading and
 * llEmpty, and then calls init. onCreate registers this object with a notifier of its own, and
 * onViewCreated fires it so that onViewChanged looks the views up in the stored root.
 * onDestroyView clears those references. The fragment takes no arguments; builder() only creates
 * it with the builder's Bundle.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindHomeFragment2_
    extends FindHomeFragment2
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this fragment's notifier current while init_ and super.onCreate run, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root means there is no view yet or it was destroyed, so every field set in
        // onViewChanged becomes null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.find_home_frag2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only view references are cleared; the adapter built in onCreate stays and is attached
        // again by init on the next view.
        mRecyclerView = null;
        llLoading = null;
        llEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FindHomeFragment2_.FragmentBuilder_ builder() {
        return new FindHomeFragment2_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        // init runs after all three lookups because initRecyclerView dereferences mRecyclerView.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FindHomeFragment2>
    {


        @Override
        public FindHomeFragment2 build() {
            FindHomeFragment2_ fragment_ = new FindHomeFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
