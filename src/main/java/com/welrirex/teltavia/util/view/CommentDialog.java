/*
 * Shows a star-rating popup in one of two modes, chosen by whether a saved appraisal is supplied.
 * With no saved appraisal the user picks stars, toggles tag chips drawn from a star-count-to-words
 * map, types text, and the button hands star, comma-joined tags and text to the listener. With a
 * saved appraisal the input controls are hidden and the saved stars, quoted text and tags are
 * shown, the tags three per row. setcommentInfo stores the appraisal and re-runs initView, so the
 * mode can change after construction. The tag map must be given through setTags or
 * setOrderCommentNewList before the user rates, or no chips appear.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.OrderCommentNewList;
import com.welrirex.teltavia.service.models.OrderDeliveryDetailsResponse;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentDialog extends PopupDialog {
    ImageView dialogclose;
    RatingBar rb;
    EditText etText;
    LaybelLayout laybelLayoutTag;
    Button btnComment;
    TextView tv_text;
    TextView tv_change;
    ImageView iv_rbHide;
    TextView tv_commnet;
    LinearLayout ll_myopintion;
    /**
     * Last whole-star count whose tags were built; compared with each new count so chips and
     * selections are rebuilt only when the count changes.
     */
    private int selectStar = 0;

    /**
     * Keyed by the star count as a string ("1" to "5"); null until a setter supplies it or the
     * first rating change puts in an empty map.
     */
    private Map<String,java.util.List<String>> commentTagList;
    /**
     * Used as a set: each selected tag text maps to itself, and the key set becomes the submitted
     * tags. Cleared whenever the chips are rebuilt.
     */
    private Map<String,String>selectedStarTag =new HashMap<>();
   public interface  CommentDialogListener{
       void comment(String rbStar, String tags, String etText);
   }
    OrderDeliveryDetailsResponse.CommentInfo commentInfo;

    /**
     * Re-running initView switches the dialog between entry and display mode to match the new
     * appraisal.
     */
    public void setcommentInfo(OrderDeliveryDetailsResponse.CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        initView(getContext());
    }

    OrderCommentNewList orderCommentNewList;
    CommentDialogListener  commentDialogListener;

    /**
     * The layout and root view id go to PopupDialog. A null appraisal gives entry mode.
     */
    public CommentDialog(Context context, AnimationType animationType, OrderDeliveryDetailsResponse.CommentInfo commentInfo) {
        super(context, animationType, R.layout.comment_new_dialog, R.id.llWholeDialog);
        setcommentInfo(commentInfo);
    }

    @Override
    public void initView(Context context) {
        rb= (RatingBar) findViewById(R.id.rb);
        tv_change=(TextView)findViewById(R.id.tv_change);
        etText= (EditText) findViewById(R.id.etText);
        btnComment= (Button) findViewById(R.id.btnComment);
        laybelLayoutTag= (LaybelLayout) findViewById(R.id.laybelLayoutTag);
        tv_text= (TextView) findViewById(R.id.tv_text);
        tv_commnet= (TextView) findViewById(R.id.tv_commnet);
        ll_myopintion= (LinearLayout) findViewById(R.id.ll_myopintion);
        iv_rbHide= (ImageView) findViewById(R.id.iv_rbHide);
        dialogclose= (ImageView) findViewById(R.id.dialogclose);
        etText.clearFocus();
        dialogclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if (commentInfo==null){
        tv_commnet.setVisibility(View.GONE);
            iv_rbHide.setVisibility(View.GONE);
            ll_myopintion.setVisibility(View.GONE);
            rb.setRating(0);
            rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A user drag can stop between stars; rounding snaps it, e.g. 3.6 becomes (int)
                // 4.1 = 4 and 3.4 becomes 3. The bar is then reset to the whole value.
                int starCount= (int) rating;
                if(fromUser){
                    starCount= (int) (rating+0.5f);
                    ratingBar.setRating(starCount);
                }
                // Guarantees a map, so the lookup in updateTagView cannot hit null.
                if(commentTagList==null)
                    commentTagList=new HashMap<String, java.util.List<String>>();
                if(selectStar!=starCount){
                    updateTagView(starCount);
                }
                // Visibility depends on the map having any entry at all, not on the current star
                // count having words.
                if(commentTagList.size()>0)
                    laybelLayoutTag.setVisibility(View.VISIBLE);
                else
                    laybelLayoutTag.setVisibility(View.GONE);

                selectStar=starCount;

            }
        });

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the selected tags with a trailing comma: {"A","B"} gives "A,B," and no
                // selection gives "". Order follows the HashMap key set, not click order.
                java.util.List<String> tagStr=new ArrayList<String>();
                if(selectedStarTag!=null&&selectedStarTag.size()>0)
                tagStr=new ArrayList<>(selectedStarTag.keySet());
                String tagStr1="";
                if(tagStr.size()>0) {
                    for (String tagStr2 : tagStr) {
                        tagStr1+=tagStr2+",";
                    }
                }
                LogUtil.loge("eeeee",rb.getRating()+"  "+tagStr1+"   "+etText.getText().toString());
                // The rating is truncated to an int before it becomes a string, e.g. 4.0 gives
                // "4".
                commentDialogListener.comment(""+(int)rb.getRating(),tagStr1,etText.getText().toString());
            }
        });}else{
            // Display mode: the edit text and submit button are hidden, and the saved text, if
            // any, is shown in quotes.
            tv_change.setText("已评价");
            tv_commnet.setVisibility(View.VISIBLE);
            ll_myopintion.setVisibility(View.VISIBLE);

            iv_rbHide.setVisibility(View.VISIBLE);
            etText.setVisibility(View.GONE);
            btnComment.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(commentInfo.getTextAppraisal())) {
                tv_commnet.setVisibility(View.VISIBLE);
                tv_commnet.setText("\"" + commentInfo.getTextAppraisal() + "\"");
            } else {
                tv_commnet.setVisibility(View.GONE);
            }
            LogUtil.loge("eeeee",commentInfo.getStarAppraisal());

            // The saved star string is parsed, then truncated, so 4.5 shows as 4 stars.
            int rbStar = (int) Tool.parseDouble(commentInfo.getStarAppraisal());
            rb.setRating(rbStar);
            // Clearing the listener stops later rating changes from rebuilding tag chips in
            // display mode.
            rb.setOnRatingBarChangeListener(null);
            laybelLayoutTag.setVisibility(View.GONE);

            // Saved tags are shown three per row
            for (int c = ll_myopintion.getChildCount() - 1; c >= 0; c--) {
                // Rows from an earlier pass carry the "savedTagRow" tag. They are removed, walking
                // backwards so indices stay valid, so that calling setcommentInfo again does not
                // stack duplicate rows.
                if ("savedTagRow".equals(ll_myopintion.getChildAt(c).getTag())) {
                    ll_myopintion.removeViewAt(c);
                }
            }
            if (!TextUtils.isEmpty(commentInfo.getTagAppraisal())) {
                String[] strings = commentInfo.getTagAppraisal().split(",");
                // Each pass fills one row from three consecutive tags. "a,b,c,d" gives a row at
                // i=0 with a, b and c, and a row at i=3 with d alone, its second and third cells
                // hidden.
                for (int i = 0; i < strings.length; i = i + 3) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.logitics_opintion_layout, null);
                    v.setTag("savedTagRow");
                    ViewGroup  rl_two= (ViewGroup) v.findViewById(R.id.rl_two);
                    ViewGroup rl_three= (ViewGroup) v.findViewById(R.id.rl_three);
                    TextView  tv_one= (TextView) v.findViewById(R.id.tv_one);
                    TextView tv_two= (TextView) v.findViewById(R.id.tv_two);
                    TextView tv_three= (TextView) v.findViewById(R.id.tv_three);
                    tv_one.setText(strings[i]);
                    if((i+1)<strings.length) {
                        tv_two.setText(strings[i+1]);
                    }else{
                        rl_two.setVisibility(View.GONE);
                    }
                    if((i+2)<strings.length) {
                        tv_three.setText(strings[i+2]);
                    }else{
                        rl_three.setVisibility(View.GONE);
                    }
                    ll_myopintion.addView(v);

                }

            }
        }
    }

    /**
     * Sets the label text and colour for counts 1 to 5, with a prompt in another colour for any
     * other count. It then empties the chips and the selection and adds one chip per word listed
     * for that count. It returns after the clearing when the count has no list.
     */
    private void updateTagView(int starCount) {
        tv_text.setTextColor(getContext().getResources().getColor(R.color.main_orange3));
        if (starCount == 1) {
            tv_text.setText("很差");
        } else if (starCount == 2) {
            tv_text.setText("小失落");
        } else if (starCount == 3) {
            tv_text.setText("一般");
        } else if (starCount == 4) {
            tv_text.setText("还不错");
        } else if (starCount == 5)
        {
            tv_text.setText("棒棒哒");
        } else {
            tv_text.setText("您的评价有助于Ta做的更好");
            tv_text.setTextColor(getContext().getResources().getColor(R.color.color_3A3A3A));

        }
        laybelLayoutTag.removeAllViews();
        selectedStarTag.clear();
         final  java.util.List<String>starTag= commentTagList.get(""+starCount);
        if(starTag==null)
            return;
        for (int i = 0; i < starTag.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(starTag.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are raw pixels, so chip spacing is not density-scaled.
            lp1.leftMargin = 15;
            lp1.rightMargin = 15;
            tv.setBackgroundResource(R.drawable.shape_tag_normal_2);
            tv.setTextColor(getContext().getResources().getColor(R.color.gray_text5));
            laybelLayoutTag.addView(tv, lp1);
            // Registered again on every pass with an equivalent closure over the same starTag
            // list; position indexes that list because chips are added in list order.
            laybelLayoutTag.setOnTagItemClickListener(new LaybelLayout.OnTagItemClickListener() {
                @Override
                public void onTagItemClick(View view, int position) {
                    if (view instanceof TextView) {
                        // Toggles the chip. When Tool.isEffective rejects the stored value (an
                        // unselected tag looks up null), the chip is selected and highlighted;
                        // otherwise it is removed and restored to normal.
                        if (!Tool.isEffective(selectedStarTag.get(starTag.get(position)))) {
                            selectedStarTag.put(starTag.get(position),starTag.get(position));
                            view.setBackgroundResource(R.drawable.shape_tag_select_2);
                            ((TextView)view).setTextColor(getContext().getResources().getColor(R.color.main_orange3));
                        }else{
                            selectedStarTag.remove(starTag.get(position));
                            view.setBackgroundResource(R.drawable.shape_tag_normal_2);
                            ((TextView)view).setTextColor(getContext().getResources().getColor(R.color.gray_text5));

                        }
                    }
                }
            });
        }
    }

    /**
     * The tag map is taken from getExpress_star2word only when the argument is non-null.
     */
    public void setOrderCommentNewList(OrderCommentNewList orderCommentNewList) {
        this.orderCommentNewList = orderCommentNewList;
        if(orderCommentNewList!=null)
            this.commentTagList=orderCommentNewList.getExpress_star2word();

    }

    /**
     * A null map is ignored and the previous map is kept.
     */
    public void setTags(Map<String,java.util.List<String>> commentTagList){
        if(commentTagList!=null)
        this.commentTagList= commentTagList;
    }

    public void setCommentDialogListener(CommentDialogListener commentDialogListener) {
        this.commentDialogListener = commentDialogListener;
    }

    @Override
    public void onItemClick(int position) {

    }
}
