/*
 * Renders one post row from a FruitArianismAble and routes taps to optional listeners. bind fills
 * a title and a description whose first #...# topic becomes clickable or green. It then lays the
 * row out compactly for pinned items, or fully with avatar, relative time, name badge, image grid,
 * counts and a delete button. A ptype "2" item is afterwards forced back into the compact form,
 * type "1" shows the third tag pair, and the latest comment is drawn as name, badge and gray text.
 * Listeners are read while bind runs, so they must be set before bind for their handlers to be
 * attached.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.VerticalImageSpan;
import com.welrirex.teltavia.service.models.FruitArianismComment;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_article_item_new)
public class FruitarianismArticleItemView extends RelativeLayout implements ItemView<FruitArianismAble> {

    /**
     * Log tag used by bind and setUserNameAndRank.
     */
    private final String TAG = "FruitarianismArticleItemView";

    @ViewById
    CircleImageView ivUserPhoto;                //用户头像

    @ViewById
    LinearLayout llTopName;

    @ViewById
    RelativeLayout rlRightContent;

    @ViewById
    TextView tvName;                            //名称

    @ViewById
    TextView tvDescription;                     //描述信息

    @ViewById
    NoScrollGridView gridView;                  //图片预览框区域

    @ViewById
    ViewGroup llBottom;                         //评论个数、点赞个数显示区域

    @ViewById
    TextView tvTime;                            //文章创建时间

    @ViewById
    TextView tvFavourite;                       //点赞个数 和 按钮

    @ViewById
    TextView tvComment;                         //评论个数

    @ViewById
    TextView tvReply;                           //最后回复

    @ViewById
    TextView tvTitle;                           //文章标题

    @ViewById
    LinearLayout llTitle_1;
    @ViewById
    TextView tvTitle_1;
    @ViewById
    TextView tvTag1_1;
    @ViewById
    TextView tvTag2;
    @ViewById
    TextView tvTag2_1;
    @ViewById
    TextView tvTag3;
    @ViewById
    TextView tvTag3_1;



    @ViewById
    TextView tvDelete;                           //删除按钮

    /**
     * Each listener is optional. bind attaches a tap handler only for those that are non-null at
     * that moment, and every handler checks its listener again when tapped.
     */
    OnFavouriteClickListener onFavouriteClickListener;
    OnCommentClickListener onCommentClickListener;
    OnDeleteClickListener onDeleteClickListener;
    OnShareClickListener onShareClickListener;
    OnImageClickListener onImageClickListener;
    OnDescriptionClickListener onDescriptionClickListener;
    OnDescriptionLongClickListener onDescriptionLongClickListener;
    OnItemClickListener onItemClickListener;
    OnTopicClickListener mOnTopicClickListener;

    public FruitarianismArticleItemView(Context context) {
        super(context);
    }

    public FruitarianismArticleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FruitarianismArticleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFavouriteClickListener(OnFavouriteClickListener onFavouriteClickListener) {
        this.onFavouriteClickListener = onFavouriteClickListener;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnDescriptionClickListener(OnDescriptionClickListener onDescriptionClickListener) {
        this.onDescriptionClickListener = onDescriptionClickListener;
    }

    public void setOnDescriptionLongClickListener(OnDescriptionLongClickListener onDescriptionLongClickListener) {
        this.onDescriptionLongClickListener = onDescriptionLongClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        mOnTopicClickListener = listener;
    }

    /**
     * The blocks run in a fixed order and later ones override earlier ones: the ptype "2" block,
     * the tags, the latest comment and the item click all run after the pinned-or-full branch has
     * set visibilities.
     */
    @Override
    public void bind(final FruitArianismAble fruitArianismAble, int position) {
        LogUtil.logi(TAG,"bind :: item = " + fruitArianismAble);

        String title = fruitArianismAble.getTitle();
        // A null or zero-length title hides tvTitle.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        }else{
            tvTitle.setVisibility(GONE);
        }

        //描述信息
        String description = fruitArianismAble.getDescription();
        if(Tool.isEffective(description)) {
            // The lazy group takes the shortest #...# pair: in "a #x# b #y#" the first find
            // matches "#x#" with group "x", start 2 and end 5.
            Pattern pattern = Pattern.compile("#(.*?)#");
            Matcher m = pattern.matcher(description);
            // Highlighting needs both a non-empty topic title on the item and a match. Only the
            // first #...# pair is used, and its text comes from the description, not from
            // getTopicTitle.
            if (!TextUtils.isEmpty(fruitArianismAble.getTopicTitle()) && m.find()) {
                String topicTitle = m.group(1);
                // Rebuilding "#" + group + "#" reproduces the matched text exactly, so the new
                // string equals the description and m.start() and m.end() stay valid offsets into
                // it.
                StringBuffer topicTitleBuffer = new StringBuffer();
                topicTitleBuffer.append("#");
                topicTitleBuffer.append(topicTitle);
                topicTitleBuffer.append("#");

                // The cut is taken at the match, so the highlighted range is the #...# pair
                // wherever it sits, e.g. "#fruit#nice": "#fruit#" spans 0 to 7 and the rest is "nice".
                String subDescription = description.substring(m.end());
                SpannableString spannableString = new SpannableString(description.substring(0, m.start()) + topicTitleBuffer.toString() + subDescription);

                // With a topic listener the match becomes a FruitTopicClickableSpan carrying
                // getTopicId; without one it is only colored main green through the application's
                // resources.
                if (mOnTopicClickListener != null) {
                    FruitTopicClickableSpan topicClickableSpan = new FruitTopicClickableSpan(getContext());
                    topicClickableSpan.setOnTopicClickListener(new FruitTopicClickableSpan.OnTopicClickListener() {
                        @Override
                        public void onTopicClick(String topicId) {
                            mOnTopicClickListener.onTopicClick(topicId);
                        }
                    });
                    topicClickableSpan.setTopicId(fruitArianismAble.getTopicId());
                    spannableString.setSpan(topicClickableSpan,
                            m.start(), m.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A ClickableSpan only receives taps when the TextView uses
                    // LinkMovementMethod; the method stays set on tvDescription for later binds.
                    tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(
                                    MyTinkerApplicationLike.getInstance().getApplication().getResources().getColor(R.color.main_green)),
                            m.start(),
                            m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvDescription.setText(spannableString);
            } else {
                tvDescription.setText(description);
            }
            // Handlers are attached when at least one description listener exists. Each checks its
            // own listener at tap time, so either of the two may be null.
            if (onDescriptionClickListener != null || onDescriptionLongClickListener != null) {
                tvDescription.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDescriptionClickListener != null)
                            onDescriptionClickListener.onDescriptionClick(fruitArianismAble);
                    }
                });

                tvDescription.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onDescriptionLongClickListener != null)
                            onDescriptionLongClickListener.onDescriptionLongClick(fruitArianismAble, (TextView) v);
                        // Returning true consumes the long press, so no click is delivered after
                        // it.
                        return true;
                    }
                });
            }
            tvDescription.setVisibility(VISIBLE);
        }else{
            tvDescription.setVisibility(GONE);
        }

        // Pinned items collapse to the compact title row and hide the avatar, name, description,
        // grid and bottom bar.
        if(fruitArianismAble.isTop()){//如果固定在前面的文章
            llTitle_1.setVisibility(VISIBLE);
            rlRightContent.setVisibility(GONE);
            tvTag1_1.setVisibility(VISIBLE);
            // With an empty title the compact row shows tvDescription's current text, including
            // any topic span set above.
            if(!TextUtils.isEmpty(fruitArianismAble.getTitle())){
                tvTitle_1.setText(fruitArianismAble.getTitle());
            }else {
                tvTitle_1.setText(tvDescription.getText());
            }

            tvDescription.setVisibility(GONE);
            gridView.setVisibility(GONE);
            llBottom.setVisibility(GONE);
            llTopName.setVisibility(GONE);
            ivUserPhoto.setVisibility(GONE);
        }else {
            llTitle_1.setVisibility(GONE);
            rlRightContent.setVisibility(VISIBLE);

            // Shows the description again when both title and description are present; with only a
            // description its visibility stays as set above.
            if (!TextUtils.isEmpty(fruitArianismAble.getTitle()) && Tool.isEffective(description)) {//根据标题是否为空来显示描述是否显示
                tvDescription.setVisibility(VISIBLE);
            }

            llBottom.setVisibility(VISIBLE);
            llTopName.setVisibility(VISIBLE);
            ivUserPhoto.setVisibility(VISIBLE);
            //用户头像
            ImageLoaderAdapter.displayImage(getContext(), fruitArianismAble.getUserFace(), ivUserPhoto, DisplayImageOptionsConfig.userface_withcache);

            //文章创建时间
            tvTime.setText(Tool.getTimeLast(fruitArianismAble.getCurtime(), fruitArianismAble.getstime()));

            //名称
            if (Tool.isEffective(fruitArianismAble.getUserName())){
                tvName.setText(fruitArianismAble.getUserName());
                tvName.setVisibility(VISIBLE);

                // Compound drawables are cleared first so a badge from an earlier bind does not
                // remain when this item has none.
                tvName.setCompoundDrawables(null, null, null, null);
                // ptype "1" gets the official badge with 5dp padding; ptype "0" with a rank gets a
                // rank badge with 6dp padding.
                if(("1").equals(fruitArianismAble.getPtype())){
                    Drawable waterDrawable = getResources().getDrawable(R.drawable.lag_official);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size here; without bounds nothing would be drawn.
                    waterDrawable.setBounds(0, 0, waterDrawable.getMinimumWidth(), waterDrawable.getMinimumHeight());
                    tvName.setCompoundDrawables(null, null, waterDrawable, null);
                    tvName.setCompoundDrawablePadding(Tool.dip2px(getContext(), 5));
                }else if("0".equals(fruitArianismAble.getPtype()) && Tool.isEffective(fruitArianismAble.getUserRank())){
                    // A result of 0 is treated as no rank badge, so the name is left plain.
                    int drawableId = Util.getDrawableIdByRank(fruitArianismAble.getUserRank());
                    if(drawableId != 0){
                        Drawable waterDrawable = getResources().getDrawable(drawableId);
                        waterDrawable.setBounds(0, 0, waterDrawable.getMinimumWidth(), waterDrawable.getMinimumHeight());
                        tvName.setCompoundDrawables(null, null, waterDrawable, null);
                        tvName.setCompoundDrawablePadding(Tool.dip2px(getContext(), 6));
                    }
                }
            }else{
                tvName.setVisibility(GONE);
            }

            //图片
            if(fruitArianismAble.getImagesThumbs() != null && (fruitArianismAble.getImagesThumbs().size() > 1 || (fruitArianismAble.getImagesThumbs().size() == 1 && Tool.isEffective(fruitArianismAble.getImagesThumbs().get(0))))){
                // A new adapter is built on each bind. Every cell gets its own click handler,
                // which closes over this bind's item.
                MyArrayAdapter<String, FruitarianismGridItemView> fruitarianismArticleItemAdapter = new MyArrayAdapter<String, FruitarianismGridItemView>(getContext()) {
                    @Override
                    protected FruitarianismGridItemView build(Context context) {
                        final FruitarianismGridItemView fruitarianismGridItemView = FruitarianismGridItemView_.build(context);
                        fruitarianismGridItemView.setType(FruitarianismGridItemView.BIND_TYPE.NEW);
                        if(onImageClickListener != null){
                            fruitarianismGridItemView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onImageClickListener != null)
                                        onImageClickListener.onImageClick(fruitArianismAble, gridView.getPositionForView(fruitarianismGridItemView));
                                }
                            });
                        }
                        return fruitarianismGridItemView;
                    }
                };
                gridView.setAdapter(fruitarianismArticleItemAdapter);
                fruitarianismArticleItemAdapter.addAll(fruitArianismAble.getImagesThumbs());
                // The grid itself is made non-clickable and disabled, so image taps reach the
                // listener only through the per-cell handlers set in build.
                gridView.setClickable(false);
                gridView.setEnabled(false);
                gridView.setVisibility(VISIBLE);
            }else{
                gridView.setVisibility(GONE);
            }

            //点赞的个数
            tvFavourite.setText("" + fruitArianismAble.getWorthNum());
            //评论个数
            tvComment.setText("" + fruitArianismAble.getCommentNum());

            // Items that cannot be commented on hide the comment count and its tap target.
            if (fruitArianismAble.isCanComment()) {
                tvComment.setVisibility(VISIBLE);
            } else {
                tvComment.setVisibility(GONE);
            }

            // Delete shows only when the item allows it and a delete listener is set.
            if (fruitArianismAble.isCanDelete()) {
                if (onDeleteClickListener != null) {
                    tvDelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onDeleteClickListener != null)
                                onDeleteClickListener.onDeleteClick(fruitArianismAble);
                        }
                    });
                    tvDelete.setVisibility(VISIBLE);
                } else {
                    tvDelete.setVisibility(GONE);
                }
            } else {
                tvDelete.setVisibility(GONE);
            }

            if (onFavouriteClickListener != null) {
                tvFavourite.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFavouriteClickListener != null)
                            onFavouriteClickListener.onFavouriteClick(fruitArianismAble, FruitarianismArticleItemView.this);
                    }
                });
            }

            if(onCommentClickListener != null){
                tvComment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onCommentClickListener != null)
                            onCommentClickListener.onCommentClick(fruitArianismAble);
                    }
                });
            }
        }

        LogUtil.logi(TAG,"bind :: item getPtype() = " + fruitArianismAble.getPtype());
        // Runs after the pinned-or-full branch and overrides it: a ptype "2" item always gets the
        // compact row, with tvTag2_1 shown and tvTag1_1 hidden.
        if("2".equals(fruitArianismAble.getPtype())){
            tvTag2_1.setVisibility(VISIBLE);
            llTitle_1.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(fruitArianismAble.getTitle())){
                tvTitle_1.setText(fruitArianismAble.getTitle());
            }else {
                tvTitle_1.setText(tvDescription.getText());
            }

            rlRightContent.setVisibility(GONE);
            tvTag1_1.setVisibility(GONE);

            tvDescription.setVisibility(GONE);
            gridView.setVisibility(GONE);
            llBottom.setVisibility(GONE);
            llTopName.setVisibility(GONE);
            ivUserPhoto.setVisibility(GONE);
        }else {
            tvTag2.setVisibility(GONE);
            tvTag2_1.setVisibility(GONE);
        }

        LogUtil.logi(TAG,"bind :: item getType() = " + fruitArianismAble.getType());
        // Type "1" shows both tvTag3 and tvTag3_1; any other type hides both, independent of the
        // branches above.
        if("1".equals(fruitArianismAble.getType())){
            tvTag3.setVisibility(VISIBLE);
            tvTag3_1.setVisibility(VISIBLE);
        }else {
            tvTag3.setVisibility(GONE);
            tvTag3_1.setVisibility(GONE);
        }


        //最后评论
        FruitArianismComment fruitArianismComment = fruitArianismAble.getLastestComment();
        // With no latest comment the reply line is hidden; otherwise setUserNameAndRank decides
        // its visibility from the user name.
        if (fruitArianismComment != null) {
            setUserNameAndRank(tvReply,
                    fruitArianismComment.getUserName(),
                    fruitArianismComment.getUserRank(),
                    fruitArianismComment.getUid(),
                    fruitArianismComment.getContent());
        } else {
            tvReply.setVisibility(GONE);
        }

        // The handler covers the whole row and, like the others, is only attached when a listener
        // exists at bind time.
        if(onItemClickListener != null){
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null)
                        onItemClickListener.onItemClick(fruitArianismAble);
                }
            });
        }
    }

    /**
     * Builds "name [图片]：content". The 4-character placeholder right after the name is replaced by
     * a badge image. E.g. "Amy" gives sub "Amy " of length 4, so the span covers 4 to 8. When
     * there is no badge, only the name is shown.
     */
    private void setUserNameAndRank(TextView tv, String userName, String userRank, String uid, String content) {
        // If the user name fails Tool.isEffective, the whole reply line is hidden, content
        // included.
        if (Tool.isEffective(userName)) {
            String sub = userName + " ";
            SpannableString spannableString = new SpannableString(sub + "[图片]");
            LogUtil.logi(TAG,"setUserNameAndRank :: uid = " + uid);

            int drawableId = 0;
            // uid "0" always gets the official badge, and the rank is only consulted for other
            // uids.
            if ("0".equals(uid)) {
                drawableId = R.drawable.lag_official;
            } else if (Tool.isEffective(userRank)) {
                drawableId = Util.getDrawableIdByRank(userRank);
            }

            if(drawableId != 0)
                spannableString.setSpan(new VerticalImageSpan(getContext(), drawableId), sub.length(), sub.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                spannableString = new SpannableString(userName);
            tv.setText(spannableString);

            // The content follows a full-width colon and is drawn at 12 dip (the true flag) in
            // gray. append keeps the name and badge set above.
            sub = "：" + content;
            SpannableString contentSpanString = new SpannableString(sub);
            contentSpanString.setSpan(new AbsoluteSizeSpan(12, true), 0, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(contentSpanString);
            tv.setVisibility(VISIBLE);
        } else {
            tv.setVisibility(GONE);
        }
    }

    public interface OnFavouriteClickListener {

        /**
         * Also receives this row view, so the caller can refresh the favourite display in place.
         */
        void onFavouriteClick(FruitArianismAble item, FruitarianismArticleItemView fruitarianismArticleItemView);
    }

    public interface OnCommentClickListener{
        void onCommentClick(FruitArianismAble item);
    }

    public interface OnDeleteClickListener {

        void onDeleteClick(FruitArianismAble item);

    }

    public interface OnShareClickListener {

        void onShareClick(FruitArianismAble item);
    }

    public interface OnContentClickListener {

        void onContentClick(FruitArianismAble item);
    }


    public interface OnDescriptionClickListener {

        void onDescriptionClick(FruitArianismAble item);
    }

    public interface OnDescriptionLongClickListener {
        void onDescriptionLongClick(FruitArianismAble item, TextView v);
    }

    public interface OnImageClickListener {

        /**
         * position is the tapped thumbnail's index, taken from the grid.
         */
        void onImageClick(FruitArianismAble item, int position);
    }
    public interface OnItemClickListener{
        void onItemClick(FruitArianismAble item);
    }

    public interface OnTopicClickListener {
        /**
         * Receives the item's getTopicId, routed through FruitTopicClickableSpan when the topic
         * text is tapped.
         */
        void onTopicClick(String topicId);
    }

}
