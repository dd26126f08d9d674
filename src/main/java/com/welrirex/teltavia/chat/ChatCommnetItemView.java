/*
 * A chat-list item that collects a star rating, one of five tags and an opinion text. All of this
 * state is kept in the bound ChatMsgAdapter through score, eid and proposal, so a recycled view
 * restores it in bind. The tag row container is shown only for scores 1 to 3. The submit text is
 * grey and ignored at score 0. Clicking it passes the score, and for low scores also the tag and
 * opinion, to the CommentListener. setListener must be called before the user can submit.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chatlist_commnet)
public class ChatCommnetItemView extends RelativeLayout implements ItemView<ChatMsgAdapter> {
    @ViewById
    TextView tv_tagOne, tv_tagTwo, tv_tagThree, tv_tagFour, tv_tagFive, tv_commnet;
    @ViewById
    LinearLayout ll_needHide;
    @ViewById
    RatingBar rb;
    @ViewById
    EditText et_opinion;
    /**
     * Kept so that the previous item's watcher can be removed on rebind. Otherwise the setText in
     * bind would write the new item's text into the old adapter, and watchers would pile up.
     */
    TextWatcher opinionWatcher;
    /**
     * The item currently bound. The listeners read this field when they fire, so they always act
     * on the latest bound item.
     */
    ChatMsgAdapter chatMsgAdapter;
    /**
     * Receives the score, the tag number and the opinion as strings; the tag and opinion are empty
     * strings when the score is above 3.
     */
    interface CommentListener {
        void onCommnet(ChatMsgAdapter chatMsgAdapter, String level, String tag, String userMsg);
    }

    public ChatCommnetItemView(Context context) {
        super(context);
    }

    public ChatCommnetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCommnetItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until setListener is called, and commentClick uses it without a check for any nonzero
     * score.
     */
    CommentListener commentListener;

    public void bind(ChatMsgAdapter chatMsgAdapter) {
        this.chatMsgAdapter = chatMsgAdapter;
        // The listener is replaced on each bind, so only the current adapter is written to.
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv_commnet.setBackgroundResource(R.drawable.bg_solid_orange);
                // Changes from code are truncated. A user change is rounded to the nearest whole
                // star and the bar snaps to it, so 2.6 becomes 3 and 0.4 becomes 0, which greys
                // the button.
                int getNum = (int) rating;

                if (fromUser) {
                    getNum = (int) (rating + 0.5F);
                    ratingBar.setRating(getNum);
                }
                if (getNum == 0) {
                    tv_commnet.setBackgroundResource(R.drawable.bg_solid_gray);
                }

                // The visibility is updated only when the score actually changes.
                if (ChatCommnetItemView.this.chatMsgAdapter.getScore() != getNum) {
                    updateView(getNum);
                }
                ChatCommnetItemView.this.chatMsgAdapter.setScore(getNum);
            }
        });
        // Restoring a different rating can call the listener just set, with fromUser false. The
        // saved score is whole, so truncating it gives the same value back.
        rb.setRating(chatMsgAdapter.getScore());//恢复
        // Removed before setText, so the restored text is not written back through an old watcher.
        if (opinionWatcher != null) {
            et_opinion.removeTextChangedListener(opinionWatcher);
        }
        et_opinion.setText(chatMsgAdapter.getProposal());
        et_opinion.addTextChangedListener(opinionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ChatCommnetItemView.this.chatMsgAdapter.setProposal(s.toString());
            }
        });
        // Set here directly because the rating listener does not fire when a recycled bar already
        // shows the saved rating.
        if (chatMsgAdapter.getScore() == 0) {
            tv_commnet.setBackgroundResource(R.drawable.bg_solid_gray);
        } else {
            tv_commnet.setBackgroundResource(R.drawable.bg_solid_orange);
        }
        tv_tagOne.setOnClickListener(myClickListener);
        tv_tagTwo.setOnClickListener(myClickListener);
        tv_tagThree.setOnClickListener(myClickListener);
        tv_tagFour.setOnClickListener(myClickListener);
        tv_tagFive.setOnClickListener(myClickListener);
        // Called directly for the same reason: the listener only updates the visibility when the
        // score changes.
        updateView(chatMsgAdapter.getScore());
        // A saved eid outside 1 to 5 leaves every tag in its normal style.
        updatetagview(chatMsgAdapter.getEid());


    }

    /**
     * The container is visible only for scores 1, 2 and 3. For example, 2 shows it, while 0 or 4
     * hides it.
     */
    private void updateView(int getNum) {
        if (getNum > 3 || getNum <= 0) {
            ll_needHide.setVisibility(View.GONE);
        } else {
            ll_needHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the clicked tag's id to a number from 1 to 5, stores it in the adapter and repaints the
     * tags; any other id is ignored.
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tagOne:
                    chatMsgAdapter.setEid(1);
                    updatetagview(1);
                    break;
                case R.id.tv_tagTwo:
                    chatMsgAdapter.setEid(2);
                    updatetagview(2);
                    break;
                case R.id.tv_tagThree:
                    chatMsgAdapter.setEid(3);
                    updatetagview(3);
                    break;
                case R.id.tv_tagFour:
                    chatMsgAdapter.setEid(4);
                    updatetagview(4);
                    break;
                case R.id.tv_tagFive:
                    chatMsgAdapter.setEid(5);
                    updatetagview(5);
                    break;

            }
        }
    };

    /**
     * Resets all five tags to the normal style first, so at most the tag matching eid stays
     * highlighted.
     */
    private void updatetagview(int eid) {
        tv_tagOne.setBackgroundResource(R.drawable.shape_tag_normal_878787);
        tv_tagTwo.setBackgroundResource(R.drawable.shape_tag_normal_878787);
        tv_tagThree.setBackgroundResource(R.drawable.shape_tag_normal_878787);
        tv_tagFour.setBackgroundResource(R.drawable.shape_tag_normal_878787);
        tv_tagFive.setBackgroundResource(R.drawable.shape_tag_normal_878787);

        tv_tagOne.setTextColor(getContext().getResources().getColor(R.color.gray_text5));
        tv_tagTwo.setTextColor(getContext().getResources().getColor(R.color.gray_text5));
        tv_tagThree.setTextColor(getContext().getResources().getColor(R.color.gray_text5));
        tv_tagFour.setTextColor(getContext().getResources().getColor(R.color.gray_text5));
        tv_tagFive.setTextColor(getContext().getResources().getColor(R.color.gray_text5));
        if (eid == 1) {
            tv_tagOne.setBackgroundResource(R.drawable.shape_tag_select_2);
            tv_tagOne.setTextColor(getContext().getResources().getColor(R.color.main_orange3));
        }
        if (eid == 2) {
            tv_tagTwo.setBackgroundResource(R.drawable.shape_tag_select_2);
            tv_tagTwo.setTextColor(getContext().getResources().getColor(R.color.main_orange3));
        }
        if (eid == 3) {
            tv_tagThree.setBackgroundResource(R.drawable.shape_tag_select_2);
            tv_tagThree.setTextColor(getContext().getResources().getColor(R.color.main_orange3));
        }
        if (eid == 4) {
            tv_tagFour.setBackgroundResource(R.drawable.shape_tag_select_2);
            tv_tagFour.setTextColor(getContext().getResources().getColor(R.color.main_orange3));
        }
        if (eid == 5) {
            tv_tagFive.setBackgroundResource(R.drawable.shape_tag_select_2);
            tv_tagFive.setTextColor(getContext().getResources().getColor(R.color.main_orange3));
        }
    }

    public void setListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Click(R.id.tv_commnet)
    void commentClick() {
        // A score of 0 means no rating yet, so the click is ignored to match the grey button.
        if (chatMsgAdapter.getScore() == 0) return;
        // A score of 5 sends ("5", "", ""). A score of 2 with tag 3 sends ("2", "3", the current
        // opinion text).
        if (chatMsgAdapter.getScore() > 3) {
            commentListener.onCommnet(chatMsgAdapter, "" + chatMsgAdapter.getScore(), "", "");
        } else {
            LogUtil.loge("chatcomment", chatMsgAdapter.getScore() + "  " + chatMsgAdapter.getEid() + " " + et_opinion.getText().toString());
            commentListener.onCommnet(chatMsgAdapter, "" + chatMsgAdapter.getScore(), "" + chatMsgAdapter.getEid(), et_opinion.getText().toString());
        }

    }

    /**
     * Does nothing; only the one-argument bind sets up the listeners and restores state.
     */
    @Override
    public void bind(ChatMsgAdapter adapter, int position) {
    }
}
