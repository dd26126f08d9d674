/*
 * Extends the edit-text fragment with AndroidAnnotations wiring. It reads title, hint and button
 * text from the argument bundle, looks up the input method service, and inflates edittext_frag
 * when the base class returns no view. Once the view exists it binds views and click handlers.
 * onCreate runs the argument and service setup before the base onCreate, and onViewCreated then
 * triggers onViewChanged, which binds the views and calls afterViews last. The nested builder
 * writes the same three keys that the injection reads back.
 */
package com.welrirex.teltavia.ask;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTextFragment_ extends EditTextFragment implements HasViews, OnViewChangedListener {

    public static final String TITLE_ARG = "title";
    public static final String HINT_ARG = "hint";
    public static final String BTN_TEXT_ARG = "btnText";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped into a static slot so that registerOnViewChangedListener inside
        // init_ registers this instance on its own notifier. The previous notifier is put back
        // afterwards, so later registrations go where they went before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so title, hint, btnText and inputMethodManager are
        // already set when the base onCreate runs. getActivity() must be non-null at this point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and also for any id missing
        // from the layout; onViewChanged null-checks before attaching listeners.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating edittext_frag through wrapNav only when the base onCreateView
        // returns null.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.edittext_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references means the fragment no longer holds the destroyed view tree
        // while the instance lives on. The next onViewChanged binds fresh views.
        contentView_ = null;
        btnOk = null;
        tvTitle = null;
        editText = null;
        llTop = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only on this fragment's own notifier, after the base onViewCreated
        // has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        editText = ((EditText) hasViews.internalFindViewById(R.id.editText));
        llTop = hasViews.internalFindViewById(R.id.llTop);
        // ivClose gets no field because it is only needed to attach its click listener.
        View view_ivClose = hasViews.internalFindViewById(R.id.ivClose);
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextFragment_.this.onOkClick();
                }
            });
        }
        if (view_ivClose != null) {
            view_ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTextFragment_.this.onCloseClick();
                }
            });
        }
        // afterViews runs last, so it sees every bound view, or null for any id the layout lacks.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // A missing key leaves the field at its existing value, while a key present with a null
        // value sets the field to null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(HINT_ARG)) {
                hint = args.getString(HINT_ARG);
            }
            if (args.containsKey(BTN_TEXT_ARG)) {
                btnText = args.getString(BTN_TEXT_ARG);
            }
        }
    }

    @Override
    void showSoftInput(){
        // Defers the base showSoftInput by 200 ms and runs it on the main thread through
        // UiThreadExecutor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EditTextFragment_.super.showSoftInput();
            }
        }, 200);
    }

    /**
     * build always creates this subclass, although its declared return type is EditTextFragment,
     * so the wiring above is in place. Each setter writes one key into the shared args bundle and
     * returns the builder for chaining, e.g. builder().title(t).hint(h).btnText(b).build().
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EditTextFragment> {

        @Override
        public EditTextFragment build() {
            EditTextFragment_ fragment_ = new EditTextFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public FragmentBuilder_ hint(String hint) {
            args.putString(HINT_ARG, hint);
            return this;
        }

        public FragmentBuilder_ btnText(String btnText) {
            args.putString(BTN_TEXT_ARG, btnText);
            return this;
        }

    }
}
