/*
 * Concrete fragment that wires PostPrivilegeFragment's view fields and callbacks. onCreate
 * registers this fragment on its own OnViewChangedNotifier, and onCreateView keeps the root view.
 * onViewCreated fires the notifier, and onViewChanged then looks up every field from that root,
 * attaches the tvPrivilegeDeclare click and calls init(). onDestroyView clears the root and every
 * field, responseUserScore is redirected to the UI thread, and instances come from builder().
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.UserScore;
import com.welrirex.teltavia.util.view.CircleImageView;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostPrivilegeFragment_
    extends PostPrivilegeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. Every field lookup searches under it, and it is null
     * outside the created-view period.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers on it, then restores the
        // previous notifier once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own view. Only when it returns null is postprivilege
        // inflated here, wrapped through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.postprivilege, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view hierarchy. onViewCreated reassigns all of
        // them if a new view is created.
        contentView_ = null;
        llLoading = null;
        civSmileface = null;
        tvPhone = null;
        tvAction = null;
        llUserInfo = null;
        cardViewStub = null;
        tvPrivilegeDeclare = null;
        tvMoney = null;
        tvMoneyAction = null;
        tvJf = null;
        tvJfAction = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView, which stored contentView_; otherwise every lookup in
        // onViewChanged would return null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        civSmileface = ((CircleImageView) hasViews.internalFindViewById(R.id.civSmileface));
        tvPhone = ((TextView) hasViews.internalFindViewById(R.id.tvPhone));
        tvAction = ((TextView) hasViews.internalFindViewById(R.id.tvAction));
        llUserInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.llUserInfo));
        cardViewStub = ((ViewStub) hasViews.internalFindViewById(R.id.cardViewStub));
        tvPrivilegeDeclare = ((TextView) hasViews.internalFindViewById(R.id.tvPrivilegeDeclare));
        tvMoney = ((TextView) hasViews.internalFindViewById(R.id.tvMoney));
        tvMoneyAction = ((TextView) hasViews.internalFindViewById(R.id.tvMoneyAction));
        tvJf = ((TextView) hasViews.internalFindViewById(R.id.tvJf));
        tvJfAction = ((TextView) hasViews.internalFindViewById(R.id.tvJfAction));
        // The click handler is attached only when the layout contains that id. Clicks call the
        // parent's tvPrivilegeDeclare method.
        if (tvPrivilegeDeclare != null) {
            tvPrivilegeDeclare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostPrivilegeFragment_.this.tvPrivilegeDeclare();
                }

            });
        }
        // Called last so init() can use cardViewStub and the other fields already set above.
        init();
    }

    @Override
    void responseUserScore(final List<UserScore> scores) {
        // Runs the parent's body on the main thread after a zero delay, whichever thread delivered
        // the response.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostPrivilegeFragment_.super.responseUserScore(scores);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PostPrivilegeFragment>
    {


        @Override
        public PostPrivilegeFragment build() {
            // Sets the arguments collected by the builder on the new fragment before returning it.
            PostPrivilegeFragment_ fragment_ = new PostPrivilegeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
