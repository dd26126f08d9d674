/*
 * Shows up to three experts from a list of FocusFindFansInfo in three fixed ExpertView slots and
 * passes taps on to listeners set by the host. The layout and the fields marked @ViewById are
 * filled in by the AndroidAnnotations subclass HomeExpertsView_, so bind needs those views in
 * place first. The item click listener is handed to each slot when it is bound, and the change
 * button reports through OnChangeClickListener.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.util.LogUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_experts_view)
public class HomeExpertsView extends LinearLayout implements ItemView<List<FocusFindFansInfo>> {
    private final String TAG = "HomeExpertsView";
    private OnChangeClickListener mOnChangeClickListener;
    private ExpertView.OnItemClickListener onItemClickListener;

    @ViewById
    ImageView ivImage;
    @ViewById
    ExpertView evExpert1;
    @ViewById
    ExpertView evExpert2;
    @ViewById
    ExpertView evExpert3;

    @AfterViews
    void afterViews() {

    }

    public HomeExpertsView(Context context) {
        super(context);
    }

    public HomeExpertsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeExpertsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes -1 as parentPosition.
     */
    public void bind(List<FocusFindFansInfo> list) {
        bind(list, -1);
    }

    /**
     * Slot n shows list entry n for n up to three, and further entries are ignored. A slot with no
     * entry is made INVISIBLE so it keeps its space: for a list of two, slots one and two are
     * bound and shown while slot three is hidden. A null list changes nothing, so the slots keep
     * what they showed before.
     */
    @Override
    public void bind(List<FocusFindFansInfo> list, int parentPosition) {
        LogUtil.logi(TAG, "bind :: list = " + list);
        if (list != null) {
            if (list.size() > 0) {
                FocusFindFansInfo focusFindFansInfo = list.get(0);
                bind(evExpert1, focusFindFansInfo);
            } else {
                evExpert1.setVisibility(View.INVISIBLE);
            }

            if (list.size() > 1) {
                FocusFindFansInfo focusFindFansInfo = list.get(1);
                bind(evExpert2, focusFindFansInfo);
            } else {
                evExpert2.setVisibility(View.INVISIBLE);
            }

            if (list.size() > 2) {
                FocusFindFansInfo focusFindFansInfo = list.get(2);
                bind(evExpert3, focusFindFansInfo);
            } else {
                evExpert3.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * The listener is read at this moment, so setOnItemClickListener must come before bind to
     * reach the slots. Visibility is restored because an earlier bind with a shorter list may have
     * hidden this slot.
     */
    private void bind(ExpertView evExpert, FocusFindFansInfo expert) {
        evExpert.setOnItemClickListener(onItemClickListener);
        evExpert.bind(expert);
        evExpert.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until setOnChangeClickListener has been called.
     */
    @Click(R.id.tvChange)
    void onChangeClick() {
        if (mOnChangeClickListener != null) {
            mOnChangeClickListener.onClickChange();
        }
    }

    public void setOnItemClickListener(ExpertView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnChangeClickListener(OnChangeClickListener onChangeClickListener) {
        this.mOnChangeClickListener = onChangeClickListener;
    }

    public interface OnChangeClickListener {
        void onClickChange();
    }
}
