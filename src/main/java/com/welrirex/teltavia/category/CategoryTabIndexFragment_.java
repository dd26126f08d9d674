/*
 * Subclass that wires the annotated fragment to its views. onCreate registers this object on its
 * own notifier, and onCreateView inflates category_tab_index_frag through wrapNav when the parent
 * supplies no view. onViewCreated fires the notifier, which makes onViewChanged look up
 * recyclerView, attach the llRoot click to onRootClick and then call init. onDestroyView drops the
 * view references, and builder creates instances of this subclass so that this wiring applies.
 */
package com.welrirex.teltavia.category;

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

public final class CategoryTabIndexFragment_
    extends CategoryTabIndexFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in only while init_ registers this listener, then
        // the previous one is restored, so the registration lands on this fragment alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.category_tab_index_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old view hierarchy so the fragment holds no views past their lifetime; the
        // next onCreateView and onViewChanged assign them again.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        {
            View view = hasViews.internalFindViewById(R.id.llRoot);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CategoryTabIndexFragment_.this.onRootClick();
                    }

                }
                );
            }
        }
        // init comes last because it uses recyclerView, which is assigned just above.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CategoryTabIndexFragment>
    {


        @Override
        public CategoryTabIndexFragment build() {
            // Returns this subclass, not the base fragment, so the view wiring runs, and it
            // carries the arguments gathered on the builder.
            CategoryTabIndexFragment_ fragment_ = new CategoryTabIndexFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
