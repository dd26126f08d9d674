/*
 * Subclass of ReceiptTitleChoiceFragment that wires its annotated fields and click handlers
 * through AndroidAnnotations. onCreate registers this fragment with its own notifier, copies the
 * title argument and fetches the input method service. onCreateView keeps the inflated root.
 * onViewCreated fires the notifier, and onViewChanged then looks up each view by id, attaches four
 * click listeners and calls init. onDestroyView clears the root and the view fields so that no
 * views are held after the view is destroyed. FragmentBuilder_ creates instances with the title
 * argument set.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiptTitleChoiceFragment_
        extends ReceiptTitleChoiceFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key read by injectFragmentArguments_. It matches the literal key that the builder's
     * title method writes.
     */
    public final static String TITLE_ARG = "title";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ registers this fragment and restored after
        // super.onCreate, so the registration lands only on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView clears the root, there is nothing to search,
        // so every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        View view = (View) contentView_.findViewById(id);
        return (T) view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is used if it returns one. Only when it returns null is this
        // fragment's own layout inflated through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = wrapNav(inflater, R.layout.receipt_title_choice_frag, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ivPersonal = null;
        ivCorp = null;
        llPersonal = null;
        llCorp = null;
        tvHisTitle = null;
        etCorpName = null;
        llWholeLayout = null;
        lvList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Relies on getActivity, so the fragment has to be attached when onCreate runs.
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService("input_method"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base class has handled the new view, so the lookups in onViewChanged
        // search the inflated hierarchy through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivPersonal = (ImageView) hasViews.internalFindViewById(R.id.ivPersonal);
        ivCorp = (ImageView) hasViews.internalFindViewById(R.id.ivCorp);
        llPersonal = hasViews.internalFindViewById(R.id.llPersonal);
        llCorp = hasViews.internalFindViewById(R.id.llCorp);
        tvHisTitle = hasViews.internalFindViewById(R.id.tvHisTitle);
        etCorpName = (EditText) hasViews.internalFindViewById(R.id.etCorpName);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        lvList = (ListView) hasViews.internalFindViewById(R.id.lvList);
        View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        // Each listener is attached only if its view is found. A missing id is skipped without
        // error, and that click then does nothing.
        if (llPersonal != null) {
            llPersonal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReceiptTitleChoiceFragment_.this.choosePersonal();
                }
            });
        }
        if (llCorp != null) {
            llCorp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReceiptTitleChoiceFragment_.this.chooseCorp();
                }
            });
        }
        if (view_btnCancel != null) {
            view_btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReceiptTitleChoiceFragment_.this.cancel();
                }
            });
        }
        if (view_btnConfirm != null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReceiptTitleChoiceFragment_.this.confirm();
                }
            });
        }
        // init runs last, after every field is assigned, because it uses etCorpName, lvList and
        // the other views directly.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // title keeps its current value when there are no arguments or the bundle has no title
            // key.
            if (args.containsKey(TITLE_ARG)) {
                this.title = args.getString(TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReceiptTitleChoiceFragment> {

        @Override
        public ReceiptTitleChoiceFragment build() {
            ReceiptTitleChoiceFragment_ fragment_ = new ReceiptTitleChoiceFragment_();
            // args is the bundle the builder accumulates. title writes into it, and build attaches
            // it to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }
    }

}
