/*
 * Extends the phone-number change fragment with the wiring its annotations ask for. It reads the
 * action type argument, creates the preferences helper and the input method manager, binds views
 * by id, and queues each response callback on the main thread. During onCreate the instance's own
 * notifier is made current, so init_ registers this object as its view listener. onViewCreated
 * later fires that notifier, which binds every view field and then calls init(). onDestroyView
 * drops the content view and every bound field, so lookups return null until the next
 * onCreateView.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.my.model.CheckChangePhoneNum;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePhoneNumFragment_
    extends ChangePhoneNumFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ACTION_TYPE_ARG = "actionType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration inside init_ lands on it; the
        // notifier that was active before is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPref, actionType and inputMethodManager are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view to search, so every
        // binding would come out null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the base class wins; only when it returns null is the change_phone_num
        // layout built through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.change_phone_num, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view tree be released while the fragment instance
        // lives on.
        contentView_ = null;
        llLoading = null;
        llWholeLayout = null;
        mActionBar = null;
        tvDeclare = null;
        loginModelView = null;
        tvStep1Tag = null;
        tvStep1 = null;
        tvStep2Tag = null;
        tvStep2 = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is read during onCreate, while the fragment is attached.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inputMethodManager = (android.view.inputmethod.InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChangePhoneNumFragment_.FragmentBuilder_ builder() {
        return new ChangePhoneNumFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when its id is absent from the layout; init() is called only after
        // all ten fields are assigned.
        llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        mActionBar = ((View) hasViews.internalFindViewById(R.id.mActionBar));
        tvDeclare = ((TextView) hasViews.internalFindViewById(R.id.tvDeclare));
        loginModelView = ((LoginModelView_) hasViews.internalFindViewById(R.id.loginModelView));
        tvStep1Tag = ((TextView) hasViews.internalFindViewById(R.id.tvStep1Tag));
        tvStep1 = ((TextView) hasViews.internalFindViewById(R.id.tvStep1));
        tvStep2Tag = ((TextView) hasViews.internalFindViewById(R.id.tvStep2Tag));
        tvStep2 = ((TextView) hasViews.internalFindViewById(R.id.tvStep2));
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, actionType keeps the superclass field's value; a present key
            // overwrites it, even with null.
            if (args.containsKey(ACTION_TYPE_ARG)) {
                actionType = ((ChangePhoneNumFragment.ActionType) args.getSerializable(ACTION_TYPE_ARG));
            }
        }
    }

    @Override
    void afterSendValidatingCode() {
        // Queued on the main thread with no delay and an empty task id, so the superclass body may
        // touch views even when called from a network thread; the four response methods below do
        // the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneNumFragment_.super.afterSendValidatingCode();
            }
        }, 0);
    }

    @Override
    void respChangeOldMobileCode(final GeneralResponse generalResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneNumFragment_.super.respChangeOldMobileCode(generalResponse);
            }
        }, 0);
    }

    @Override
    void respCheckChangeOldMobileCode(final CheckChangePhoneNum generalResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneNumFragment_.super.respCheckChangeOldMobileCode(generalResponse);
            }
        }, 0);
    }

    @Override
    void respChangeNewMobileCode(final GeneralResponse generalResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneNumFragment_.super.respChangeNewMobileCode(generalResponse);
            }
        }, 0);
    }

    @Override
    void respChangeMobile(final GeneralResponse generalResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePhoneNumFragment_.super.respChangeMobile(generalResponse);
            }
        }, 0);
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<ChangePhoneNumFragment_.FragmentBuilder_, ChangePhoneNumFragment>
    {


        @Override
        public ChangePhoneNumFragment build() {
            ChangePhoneNumFragment_ fragment_ = new ChangePhoneNumFragment_();
            // The bundle filled by the setters is attached before the fragment is returned, so
            // injectFragmentArguments_ finds it in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ChangePhoneNumFragment_.FragmentBuilder_ actionType(ChangePhoneNumFragment.ActionType actionType) {
            // Stored as a Serializable under the same key that injectFragmentArguments_ reads back
            // with getSerializable.
            args.putSerializable(ACTION_TYPE_ARG, actionType);
            return this;
        }

    }

}
