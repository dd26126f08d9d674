/*
 * Shows tags from the find service as selectable chips in a LaybelLayout and returns the selected
 * ones through a listener. init sends the request. loadData collects the caller's selected tags
 * and creates one TextView per fetched tag. It pre-selects tags whose id matches, copies their
 * default flag, and installs a click handler that toggles non-default tags by position.
 * checkBtnCommentColor recolors the action-bar button and sets canBeClick from whether any tag in
 * rawTagList is selected. The completion click passes the selected tags on and goes back.
 */
package com.welrirex.teltavia.find;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Tag;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.LaybelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.find_tag_frag)
public class FindAddTagFragment extends FragmentBase {
    @ViewById
    LaybelLayout laybelLayout;

    @ViewById
    View llLoading;

    /**
     * Caller-supplied tags. Only entries whose isSelected is true are used to pre-select fetched
     * tags.
     */
    private List<Tag.DataBean> selectTagList;

    private OnTagSelectedListener onTagSelectListener;

    private List<Tag.DataBean> mList = new ArrayList<Tag.DataBean>();
    /**
     * Starts empty so checkBtnCommentColor can run before data arrives. loadData replaces it with
     * the fetched list.
     */
    private List<Tag.DataBean> rawTagList = new ArrayList<Tag.DataBean>();

    @AfterViews
    void init() {
        if (!Tool.isEffective(getActivity()))
            return;
        requestTagInfo();
    }

    public void setmListener(OnTagSelectedListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(List<Tag.DataBean> list);
    }

    private void loadData(Tag info) {
        if (getMainActivity() == null) {
            return;
        }
        // Filters the caller's list down to its selected entries first. For example, three passed
        // tags with one selected gives a one-item list.
        List<Tag.DataBean> seletTagList = new ArrayList<Tag.DataBean>();
        if (null != selectTagList) {
            for (int i = 0; i < selectTagList.size(); i++) {
                if (selectTagList.get(i).isSelected()) {
                    seletTagList.add(selectTagList.get(i));
                }
            }
        }
        rawTagList = info.getData();
        // With no tag data, nothing is drawn and the button state is not refreshed.
        if (rawTagList == null)
            return;
        for (int i = 0; i < rawTagList.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(rawTagList.get(i).getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal margins of 20 on each side. Layout margins are raw pixel values, not dp.
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            textView.setBackgroundResource(R.drawable.shape_tag_normal);
            textView.setTextColor(getResources().getColor(R.color.black13));
            // Ids are compared with Tool.stringEqual. The first match marks the fetched tag
            // selected, carries over the default flag and paints the selected style.
            if (seletTagList.size() > 0) {
                for (int j = 0; j < seletTagList.size(); j++) {
                    if (Tool.stringEqual(seletTagList.get(j).getId(), rawTagList.get(i).getId())) {
                        rawTagList.get(i).setSelected(true);
                        if (seletTagList.get(j).isDefault()) {
                            rawTagList.get(i).setDefault(true);
                        }
                        textView.setBackgroundResource(R.drawable.shape_tag_select);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        break;
                    }
                }
            }
            laybelLayout.addView(textView, layoutParams);
            // The handler looks up the tag by the clicked position. That position matches the
            // rawTagList index because the views are added in list order.
            laybelLayout.setOnTagItemClickListener(new LaybelLayout.OnTagItemClickListener() {
                @Override
                public void onTagItemClick(View v, int position) {
                    if (v instanceof TextView) {
                        // The size check ignores positions past the end of the list.
                        if (rawTagList != null && rawTagList.size() > position) {
                            // 系统标签不能按
                            if (!rawTagList.get(position).isDefault()) {
                                // Toggles the chip style and the tag's selected flag together, so
                                // the flag stays in step with what is shown.
                                if (!rawTagList.get(position).isSelected()) {
                                    v.setBackgroundResource(R.drawable.shape_tag_select);
                                    ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                                    rawTagList.get(position).setSelected(true);
                                } else {
                                    v.setBackgroundResource(R.drawable.shape_tag_normal);
                                    ((TextView) v).setTextColor(getResources().getColor(R.color.black13));
                                    rawTagList.get(position).setSelected(false);
                                }
                            }
                        }
                    }
                    // Runs after every click, even on default tags or out-of-range positions.
                    checkBtnCommentColor();
                }
            });
        }
        checkBtnCommentColor();
    }

    /**
     * Enables the button when any fetched tag is selected. For example, one default tag
     * pre-selected from the caller's list is enough on its own, since it counts as selected.
     */
    private void checkBtnCommentColor() {
        if (btnComment == null)
            return;
        boolean canBeEdite = false;
        for (int i = 0; i < rawTagList.size(); i++) {
            if (rawTagList.get(i).isSelected()) {
                canBeEdite = true;
                break;
            }
        }
        if (canBeEdite) {
            btnComment.setTextColor(getResources().getColor(R.color.actionbar_text_color));
            canBeClick = true;
        } else {
            btnComment.setTextColor(getResources().getColor(R.color.gray_unable_dcdcdc));
            canBeClick = false;
        }
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
    }

    private void requestTagInfo() {
        postReq(new FindService.FindAddTagList(), new BaseRequestListener<Tag>() {
            @Override
            public void onSuccess(Tag info) {
                loadData(info);
            }

            @Override
            public void onFailed(SpiceException err) {
            }
        });
    }

    private TextView btnComment;

    @Override
    protected View getActionBarRightView() {
        if (!Tool.isEffective(getActivity()))
            return null;
        // Kept in a field so checkBtnCommentColor can recolor it. Any check made before this runs
        // returns early.
        btnComment = new TextView(getActivity());
        btnComment.setText("完成");
        btnComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return btnComment;
    }

    private boolean canBeClick;

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks while no tag is selected.
                if (!canBeClick)
                    return;
                if (!Tool.isEffective(getActivity()))
                    return;
                if (rawTagList == null)
                    return;
                // Reused list, cleared and refilled so the listener gets only the tags selected at
                // click time, default ones included.
                mList.clear();
                for (Tag.DataBean tag : rawTagList) {
                    if (tag.isSelected()) {
                        mList.add(tag);
                    }
                }
                if (null != onTagSelectListener) {
                    onTagSelectListener.onTagSelected(mList);
                }
                // Leaves this screen after handing back the selection.
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public CharSequence getTitle() {
        return "添加标签";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    public void setSelectTagList(List<Tag.DataBean> selectTagList) {
        this.selectTagList = selectTagList;
    }

    @Override
    public HashMap<String, String> getCollectionData() {
        return null;
    }
}
