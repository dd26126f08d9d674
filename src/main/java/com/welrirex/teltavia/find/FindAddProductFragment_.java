/*
 * Subclass that binds the layout's views by id and then runs init. onCreate registers this
 * fragment as a listener on its own notifier. onCreateView inflates find_product_frag through
 * wrapNav when the parent returns no view. onViewCreated fires onViewChanged, which looks up
 * llEmpty, lvProducts and llLoading and then calls init. onDestroyView drops those references.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindAddProductFragment_
        extends FindAddProductFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for this call and restored afterwards. That way the
        // registration inside init_ lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.find_product_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after the view is destroyed stops the fragment from holding old views.
        // They are bound again on the next onViewChanged.
        contentView_ = null;
        llEmpty = null;
        lvProducts = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.llEmpty));
        lvProducts = ((ListView) hasViews.internalFindViewById(R.id.lvProducts));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        // init runs only after all three views are bound, because it sets the adapter on
        // lvProducts.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FindAddProductFragment>
    {


        @Override
        public FindAddProductFragment build() {
            // Builds the subclass so the view binding above runs, passing any arguments the
            // builder collected.
            FindAddProductFragment_ fragment_ = new FindAddProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
