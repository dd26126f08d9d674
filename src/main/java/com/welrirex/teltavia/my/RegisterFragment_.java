/*
 * Adds view binding, dependency setup and click wiring to RegisterFragment for a registration
 * screen. The required order starts in onCreate, which registers the fragment as a listener on its
 * own notifier. onCreateView then supplies the content view, and onViewCreated fires that
 * notifier. This runs onViewChanged, which looks up each widget by id through
 * internalFindViewById, attaches the two button handlers and finally calls init(). onDestroyView
 * drops every view reference, and the next view creation binds them again.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.CountDownButton;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragment_ extends RegisterFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier the current one means the registerOnViewChangedListener
        // call in init_ attaches to it; restoring the previous notifier afterwards leaves the
        // earlier one current again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so any lookup in those
        // windows returns null instead of throwing.
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; register_frag is inflated through wrapNav,
        // not attached to the container, only when the superclass returns null.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = wrapNav(inflater, R.layout.register_frag, container, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these after the superclass teardown lets the old view hierarchy be released
        // while the fragment lives on; onViewChanged assigns them again on the next view creation.
        this.contentView_ = null;
        this.llLoading = null;
        this.etMobileNo = null;
        this.etPassword = null;
        this.etPasswordAgain = null;
        this.etValidatingCode = null;
        this.btnRegister = null;
        this.llWholeLayout = null;
        this.btnGetValidatingCode = null;
        this.mActionBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The "input_method" string is the system service name for the input method manager.
        this.inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing this fragment as the HasViews source makes every lookup in onViewChanged search
        // contentView_.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        this.llLoading = hasViews.internalFindViewById(R.id.llLoading);
        this.etMobileNo = (MaterialEditText) hasViews.internalFindViewById(R.id.etMobileNo);
        this.etPassword = (MaterialEditText) hasViews.internalFindViewById(R.id.etPassword);
        this.etPasswordAgain = (MaterialEditText) hasViews.internalFindViewById(R.id.etPasswordAgain);
        this.etValidatingCode = (MaterialEditText) hasViews.internalFindViewById(R.id.etValidatingCode);
        this.btnRegister = (Button) hasViews.internalFindViewById(R.id.btnRegister);
        this.llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        this.btnGetValidatingCode = (CountDownButton) hasViews.internalFindViewById(R.id.btnGetValidatingCode);
        this.mActionBar = hasViews.internalFindViewById(R.id.mActionBar);
        // A lookup returns null when the id is not in the inflated layout, so each listener is
        // attached only if its button was found.
        if (this.btnGetValidatingCode != null) {
            this.btnGetValidatingCode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RegisterFragment_.this.getValidatingCode();
                }
            });
        }
        if (this.btnRegister != null) {
            this.btnRegister.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RegisterFragment_.this.register();
                }
            });
        }
        // init runs last, so it can rely on every field and both click handlers being set.
        init();
    }

    void afterSendValidatingCode() {
        // The superclass logic is handed to the UI thread executor under an empty id with zero
        // delay, so a call from a background thread still updates views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RegisterFragment_.super.afterSendValidatingCode();
            }
        }, 0);
    }

    void afterLogin() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RegisterFragment_.super.afterLogin();
            }
        }, 0);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RegisterFragment> {
        public RegisterFragment build() {
            RegisterFragment_ fragment = new RegisterFragment_();
            // The arguments collected by the builder are attached to a new RegisterFragment_, so
            // callers receive the wired subclass typed as RegisterFragment.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
