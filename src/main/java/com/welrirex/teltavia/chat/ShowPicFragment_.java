/*
 * Fills in ShowPicFragment. During onCreate it registers with its own OnViewChangedNotifier and
 * copies picUrl out of the arguments. When onViewCreated fires, onViewChanged looks up llLoading
 * and ivImage in contentView_ and calls init. The builder writes picUrl under PIC_URL_ARG, the
 * same key injectFragmentArguments_ reads, so both sides depend on that one key.
 */
package com.welrirex.teltavia.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.imagezoom.utils.ImageViewTouchResizeable;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of ShowPicFragment and reads picUrl from the arguments, then calls init().
 * Create it through builder().
 */
public final class ShowPicFragment_
    extends ShowPicFragment
    implements HasViews, OnViewChangedListener
{

    public final static String PIC_URL_ARG = "picUrl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in while init_ registers with it, and the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are read in onCreate, before onViewCreated triggers init, so picUrl is already
        // set when the image starts loading.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view exists before onCreateView or after onDestroyView, so lookups return null then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If the base class gives no view, show_pic_frag is inflated through wrapNav.
            contentView_ = wrapNav(inflater, R.layout.show_pic_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields lets the old view hierarchy be released while the fragment
        // instance remains.
        llLoading = null;
        ivImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShowPicFragment_.FragmentBuilder_ builder() {
        return new ShowPicFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        ivImage = ((ImageViewTouchResizeable) hasViews.internalFindViewById(R.id.ivImage));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, picUrl keeps its current value, which is null for a fresh fragment.
            if (args_.containsKey(PIC_URL_ARG)) {
                picUrl = args_.getString(PIC_URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShowPicFragment_.FragmentBuilder_, ShowPicFragment>
    {

        @Override
        public ShowPicFragment build() {
            ShowPicFragment_ fragment_ = new ShowPicFragment_();
            // args holds whatever picUrl(...) stored, so picUrl has to be called before build for
            // the image to have an address.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShowPicFragment_.FragmentBuilder_ picUrl(String picUrl) {
            args.putString(PIC_URL_ARG, picUrl);
            return this;
        }
    }
}
