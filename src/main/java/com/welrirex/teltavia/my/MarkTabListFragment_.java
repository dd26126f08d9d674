/*
 * Extends MarkTabListFragment with argument injection and view binding. Before super.onCreate,
 * onCreate registers this instance on its own notifier and copies the tabIndex argument into the
 * field. onViewCreated later fires the notifier, so onViewChanged binds the pager, indicator and
 * layout and then calls init(). FragmentBuilder_ stores the tab index in the arguments bundle and
 * builds this subclass.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.viewpagerindicator.TextTabIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MarkTabListFragment_ extends MarkTabListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bundle key for tabIndex; the builder and injectFragmentArguments_ use the same literal.
     */
    public static final String TAB_INDEX_ARG = "tabIndex";
    private View contentView_;

    public MarkTabListFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Swap in the fragment's own notifier only for registration, then restore the previous
        // one.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected here, before super.onCreate, so tabIndex is set before any view
        // exists.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Null before onCreateView and after onDestroyView.
        return contentView_ != null ?
                (T)contentView_.findViewById(i)
                : null;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = wrapNav(layoutinflater, R.layout.mark_tablist_frag, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops view references once the view is destroyed; onViewChanged reassigns them for a new
        // view.
        contentView_ = null;
        tabPageIndicator = null;
        viewPager = null;
        llWholeLayout = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Binding runs after the superclass's onViewCreated and ends with init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasviews)
    {
        tabPageIndicator = (TextTabIndicator)hasviews.internalFindViewById(R.id.tabPageIndicator);
        viewPager = (ViewPager)hasviews.internalFindViewById(R.id.viewPager);
        llWholeLayout = (LinearLayout)hasviews.internalFindViewById(R.id.llWholeLayout);
        init();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // Without arguments, or without the key, tabIndex keeps its current value, which is 0 for
        // a new instance.
        if(bundle != null)
            if(bundle.containsKey("tabIndex"))
                tabIndex = bundle.getInt("tabIndex");
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MarkTabListFragment>
    {

        public MarkTabListFragment build()
        {
            MarkTabListFragment_ marktablistfragment_ = new MarkTabListFragment_();
            // Builds the subclass so injection and binding take place; for example,
            // builder().tabIndex(1).build() gives a fragment whose tabIndex reads 1 after
            // onCreate.
            marktablistfragment_.setArguments(args);
            return marktablistfragment_;
        }

        public FragmentBuilder_ tabIndex(int i)
        {
            // Stored under the same key that injectFragmentArguments_ reads.
            args.putInt("tabIndex", i);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
