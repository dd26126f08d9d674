/*
 * Extends VatPhotoFragment and uses the AndroidAnnotations runtime to bind its views, the submit
 * click and the "type" argument. In onCreate it makes its own notifier current, registers itself
 * and reads the arguments. onCreateView keeps the root view. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up views in that root, hook tvSubmit and run init().
 * onDestroyView drops the view references, and FragmentBuilder_ creates instances with their
 * argument Bundle.
 */
package com.welrirex.teltavia.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VatPhotoFragment_
        extends VatPhotoFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key written by FragmentBuilder_.type and read back in injectFragmentArguments_, so
     * both sides must use this same key.
     */
    public static final String TYPE_ARG = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during init_ go to whichever notifier is current. This instance's
        // notifier is therefore swapped in first, and the earlier one is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so type already holds the argument value when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups at those
        // times yield null instead of throwing.
        return (contentView_ == null)
               ? null
               : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view wins; the vat_photo layout is used only when the parent returns none.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.vat_photo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super leaves no references into the destroyed hierarchy. onViewChanged
        // assigns these fields again for the next view.
        contentView_ = null;
        llLoading = null;
        gvUpload = null;
        tvSubmit = null;
        llContent = null;
        llBottom = null;
        llSuccess = null;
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

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, VatPhotoFragment> {


        @Override
        public VatPhotoFragment build() {
            VatPhotoFragment_ fragment_ = new VatPhotoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Example: builder().type(2).build() stores 2 under "type", and onCreate later copies it
         * into the type field.
         */
        public FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        gvUpload = ((MutiplePicUploadView) hasViews.internalFindViewById(R.id.gvUpload));
        tvSubmit = ((TextView) hasViews.internalFindViewById(R.id.tvSubmit));
        llContent = ((LinearLayout) hasViews.internalFindViewById(R.id.llContent));
        llBottom = ((LinearLayout) hasViews.internalFindViewById(R.id.llBottom));
        llSuccess = ((LinearLayout) hasViews.internalFindViewById(R.id.llSuccess));
        if (tvSubmit != null) {
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VatPhotoFragment_.this.onSubmitClick();
                }
            });
        }
        // Called last, so init() sees the looked-up views and the attached click listener.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, type keeps whatever value VatPhotoFragment gives it.
            if (args.containsKey(TYPE_ARG)) {
                type = args.getInt(TYPE_ARG);
            }
        }
    }

}
