/*
 * Subclass of FlashCardAddFragment that supplies its view binding, preferences, input method
 * service and UI-thread dispatch. onCreate registers the fragment with its own notifier.
 * onCreateView inflates flash_card_add through wrapNav when the base class returns no view.
 * onViewCreated fires the notifier, so onViewChanged binds the fields, wires the register click
 * and runs init. onDestroyView clears the view references.
 */
package com.welrirex.teltavia.flashcard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlashCardAddFragment_
        extends FlashCardAddFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers both init_ and super.onCreate, so a listener registered during
        // either goes to this fragment's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null between onDestroyView and the next onCreateView, when no content view
        // exists.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the base class is used as is. The layout is inflated here only when
        // the base class returns null.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater,
                    R.layout.flash_card_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields stops the fragment holding views from a destroyed hierarchy. They
        // are bound again on the next onViewCreated.
        contentView_ = null;
        llLoading = null;
        llWholeLayout = null;
        etMobileNo = null;
        etName = null;
        etEnterpriseCode = null;
        btnRegister = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Uses getActivity, so this must run while the fragment is attached, which is the case
        // during onCreate.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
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
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llWholeLayout = hasViews.internalFindViewById(R.id.llWholeLayout);
        etMobileNo = hasViews.internalFindViewById(R.id.etMobileNo);
        etName = hasViews.internalFindViewById(R.id.etName);
        etEnterpriseCode = hasViews.internalFindViewById(R.id.etEnterpriseCode);
        btnRegister = hasViews.internalFindViewById(R.id.btnRegister);
        if (btnRegister != null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlashCardAddFragment_.this.register();
                }
            });
        }
        // init runs only after every field is bound, since it reads etMobileNo, etEnterpriseCode
        // and etName.
        init();
    }

    @Override
    void afterLogin(final GeneralResponse generalResponse) {
        // Posts the base afterLogin to the UI thread with zero delay, so a caller on a request
        // thread can invoke it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FlashCardAddFragment_.super.afterLogin(generalResponse);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FlashCardAddFragment> {

        @Override
        public FlashCardAddFragment build() {
            // Builds the subclass, so the returned fragment has its bindings. args holds the
            // arguments collected by FragmentBuilder.
            FlashCardAddFragment_ fragment_ = new FlashCardAddFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
