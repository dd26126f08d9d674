/*
 * Renders an incoming chat entry of type "question": a prompt above a list of tappable numbered
 * choices. bind stores resources and calls showMsgbytype, which fills the prompt, rebuilds the
 * choice rows from the comma-separated getQuestion and getIds strings, and sizes the bubble from
 * the prompt's measured width in setChatDialogWidthTextNew. Tapping a choice calls the listener
 * given to setOnQuestionClickListener with the row index and a numbered copy of its text. View
 * fields are set by a subclass after inflation and must exist before bind.
 */
package com.welrirex.teltavia.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.chatview.Filestool;
import com.welrirex.teltavia.chat.chatview.ImageViewBychuanshao;
import com.welrirex.teltavia.chat.chatview.RelativeLayoutBychuanshao;
import com.welrirex.teltavia.chat.chatview.ScreenUtil;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chatquestion_left)
public class ChatLeftMessageItemQuestionView extends RelativeLayout implements ItemView<ChatMsgAdapter> {
    public ChatLeftMessageItemQuestionView(Context context) {
        super(context);
    }

    public ChatLeftMessageItemQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLeftMessageItemQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Views from item_chatquestion_left, assigned by the subclass's onViewChanged; null until
     * inflation.
     */
    @ViewById
    ImageView chat_arrow_left;

    @ViewById
    TextView item_chatmsg_textv;

    @ViewById
    RelativeLayoutBychuanshao item_chat_relayout;

    @ViewById
    ImageViewBychuanshao item_chatImage_imgv;

    @ViewById
    LinearLayout ll_questDetail;

    @ViewById
    TextView tv_questText;

    /**
     * Set on each bind; the width method reads chatMinLength from it.
     */
    private Resources r;

    private Paint paint = new Paint();

    public void bind(ChatMsgAdapter item) {
        Context context = getContext();
        r = context.getResources();
        showMsgbytype(item);
    }

    /**
     * 显示内容
     */
    private void showMsgbytype(final ChatMsgAdapter item) {

        String s = item.getMsgType();
        // Types other than "question" leave the views as the previous item left them.
        switch (s) {
            case "question":
                item_chatImage_imgv.setVisibility(View.GONE);
                item_chatmsg_textv.setVisibility(View.GONE);
                String[] question;
                if (!TextUtils.isEmpty(item.getMsg())) {
                    LogUtil.loge("LLL",item.getMsg());
                    tv_questText.setText(item.getMsg());
                }else{
                    // A null or empty message shows a single space instead.
                    tv_questText.setText(" ");
                    LogUtil.loge("LLL","lll");
                }
                // Set before measuring because setChatDialogWidthTextNew copies this size into the
                // paint.
                tv_questText.setTextSize(15);
                // Cleared first so rows from a previously bound item do not pile up on a reused
                // view.
                ll_questDetail.removeAllViews();
                if (!TextUtils.isEmpty(item.getQuestion())) {
                    question = item.getQuestion().split(",");
                    // ids is indexed by the same position, so it needs at least as many parts as
                    // question; e.g. question "A,B" with ids "3,7" shows rows "3." A and "7." B.
                    final String[] id = item.getIds().split(",");
                    LogUtil.loge("HHHH",question.length+"  82  "+item.getQuestion());
                    for(int i=0;i<question.length;i++){
                        // Copied into a final local so each row's listener keeps its own index.
                        final int j = i;
                        // Inflated without a parent, so the row gets default layout params when
                        // added to the LinearLayout.
                        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_chatquest_detail, null);
                        ((TextView) inflate.findViewById(R.id.stv_number)).setText(id[j]+".");
                        TextView stv_question = (TextView) inflate.findViewById(R.id.stv_question);
                        stv_question.setText(question[j]);
                        stv_question.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text passed is numbered from the position, not from ids: the
                                // second row sends 1 and "2.B" even when it shows 7.
                                onQuestionClickListener.onQuestionClick(j, (j+1)+"."+question[j]);

                            }
                        });
                        ll_questDetail.addView(inflate);
                    }
                }

                //根据展示文本内容设置展示框的长度
                setChatDialogWidthTextNew(item_chat_relayout,tv_questText);
                break;

        }
    }
    /**
     * Sizes the bubble from the prompt width, capped at 70% of the screen and clamped within each
     * band. E.g. minWidth 200, text 150, padding 60 per side: 150 + 120 = 270 exceeds 200, so the
     * width becomes 200 on one line. Any exception is swallowed and leaves the width unchanged.
     */
    private void setChatDialogWidthTextNew(RelativeLayout containerinner, TextView item_chatmsg_textv) {
        try {
            float minWidth = r.getDimension(R.dimen.chatMinLength);
            Activity activity = (Activity) getContext();
            int[] size = ScreenUtil.getScreenSize(activity);
            int width = size[0];
            float max = (float) (width * 0.7);
            String string = item_chatmsg_textv.getText().toString();

            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) containerinner.getLayoutParams();
            paint.setTextSize(item_chatmsg_textv.getTextSize());
            // Each [e]...[/e] span, shortest match, is measured as the two characters 哈哈.
            String tempStr = string.replaceAll("\\[e\\](.*?)\\[/e\\]", "哈哈");
            int currentLength = (int) paint.measureText(tempStr);

            if (minWidth > currentLength) { //比最小宽度还小
                // 修改外层布局的宽度
                para.width = currentLength + Filestool.Dip2Px(getContext(), 20) * 2;
                if (para.width > minWidth) {
                    para.width = (int) minWidth;
                }

                item_chatmsg_textv.setSingleLine(true);
            } else if (currentLength >= minWidth && currentLength < max) { //在最大和最小之内
                // 修改外层布局的宽度
                para.width = currentLength + Filestool.Dip2Px(getContext(), 20) * 2;
                if (para.width > max) {
                    para.width = (int) max;
                }
                item_chatmsg_textv.setSingleLine(true);
            } else { //比最大的宽度还大
                // 修改外层布局的宽度
                para.width = (int) max;
                item_chatmsg_textv.setSingleLine(false);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Empty body; rendering happens only through bind(ChatMsgAdapter).
     */
    @Override
    public void bind(ChatMsgAdapter data, int position) {

    }

    public interface OnQuestionClickListener{
        void onQuestionClick(int pos, String question);
    }
    /**
     * Must be set before a choice is tapped, since each row's click handler calls it directly.
     */
    OnQuestionClickListener onQuestionClickListener;
    public void setOnQuestionClickListener(OnQuestionClickListener l){
        this.onQuestionClickListener = l;
    }
}
