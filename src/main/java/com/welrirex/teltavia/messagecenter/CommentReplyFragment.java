/*
 * Shows a single reply to a user's comment, identified by article_id. Once views are bound, init
 * sends a MessageCommentReply request. On success, loadMessageReplyResponse runs on the UI thread
 * and fills, in order, the product view, the comment view with its own image grid, and the reply
 * box. A failed request only goes through the base listener's handling, so the views keep their
 * inflated state.
 */
package com.welrirex.teltavia.messagecenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.messagecenter.model.MessageReplyResponse;
import com.welrirex.teltavia.photo.ImageItem;
import com.welrirex.teltavia.photo.ImageItemView;
import com.welrirex.teltavia.product.PicCommentItemView4;
import com.welrirex.teltavia.product.PicCommentItemView4_;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.product.ProductItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.comment_reply_frag)
public class CommentReplyFragment extends FragmentBase {

    @ViewById
    View llReply;
    @ViewById
    PicCommentItemView4_ picCommentItemView;
    @ViewById
    ProductItemView_ productView;

    @ViewById
    View llLoading;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvContent;

    //评论消息id
    @FragmentArg
    String article_id;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        return "评价回复";
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  article_id:" + article_id);
        requestCommentReply();
    }

    private void bindProductView(Product product, ProductItemView productView) {
        // A null product leaves productView exactly as inflated.
        if(product == null){
            return;
        }
        productView.bind(product);
    }

    private void bindComment(final Comment comment, PicCommentItemView4 picCommentItemView) {
        LogUtil.logi(TAG, "bindComment :: comment:" + comment);
        if (comment != null) {
            // Both the reply flag and the image adapter are set before bind(comment), so the bind
            // sees this configuration.
            picCommentItemView.setShowReply(false);
            picCommentItemView.mAdapter = new MyArrayAdapter<ImageItem, ImageItemView>(getActivity()){
                @Override
                protected ImageItemView build(Context context) {
                    // build is not used, because getView below creates and recycles its own
                    // ImageViews without calling the superclass.
                    return null;
                }

                @Override
                public View getView(int position, View cover, ViewGroup parent) {
                    ImageView iv;
                    if(cover == null){
                        iv = new ImageView(parent.getContext());
                        int screen_width = HardWare.getScreenWidth(parent.getContext());
                        // Cell height is a quarter of the screen width minus the pixel value
                        // Tool.dip2px gives for 60. For example, with a 1080-pixel screen and 180
                        // for the margin, each cell is (1080 - 180) / 4 = 225 pixels tall.
                        iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (screen_width - Tool.dip2px(getContext(), 60)) /
                                4));
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }else{
                        iv = (ImageView) cover;
                    }

                    final ImageItem item = getItem(position);
                    CommentReplyFragment.this.displayImg(item.getThumbnailSrc(), iv, DisplayImageOptionsConfig.pic_item);
                    // The listener is reset on every call; otherwise a recycled view would open
                    // the item it showed before.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onImgClick(view, item);
                        }
                    });
                    return iv;
                }

                // Builds one map per entry of item.getListImg(), each carrying the same
                // description. The start index is the last entry equal to item.getImgSrc(), or 0
                // if none matches. With list [a, b, c] and image b, the viewer opens at index 1.
                public void onImgClick(View iv, ImageItem item) {
                    ArrayList<HashMap<String, String>> thumImages = new ArrayList<>();
                    int clickPosition = 0;
                    int i = 0;
                    for (String src : item.getListImg()) {
                        if (src.equals(item.getImgSrc())) {
                            clickPosition = i;
                        }
                        HashMap<String, String> s = new HashMap<>();
                        s.put("remote_url", src);
                        s.put("comment", item.getDescription());
                        thumImages.add(s);
                        i++;
                    }
                    RouteTo.multImageShow(CommentReplyFragment.this.getRoutoFrom(), thumImages, clickPosition, true);
                }

            };
            picCommentItemView.bind(comment);
            picCommentItemView.setVisibility(View.VISIBLE);

        } else {
            // A null comment hides the comment view instead of leaving stale content.
            picCommentItemView.setVisibility(View.GONE);
        }
    }

    @UiThread
    void bindReply(Comment.Reply reply) {
        // Only a GradientDrawable background is recolored; any other background type is left
        // unchanged.
        Drawable drawable = llReply.getBackground();
        LogUtil.logi(TAG, "bindReply :: background:" + drawable);
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.gray_text6));
        }
        tvTime.setText(reply.getTime());
        tvContent.setText(reply.getContent());
    }

    @Click(R.id.tvCustomerService)
    void onClickCustomerService() {
        RouteTo.customerservice(this);
    }

    private void requestCommentReply() {
        postReq(new MessageSevice.MessageCommentReply(article_id), new BaseRequestListener<MessageReplyResponse>() {
            @Override
            public void onSuccess(MessageReplyResponse messageReplyResponse) {
                loadMessageReplyResponse(messageReplyResponse);
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
            }
        }, true);

    }

    @UiThread
    void loadMessageReplyResponse(MessageReplyResponse messageReplyResponse) {
        // A null response binds nothing, leaving every view as inflated.
        if (messageReplyResponse == null) {
            return;
        }
        Product product = messageReplyResponse.getProduct();
        bindProductView(product, productView);

        Comment comment = messageReplyResponse.getComment();
        bindComment(comment, picCommentItemView);

        Comment.Reply reply = messageReplyResponse.getReply();
        // Although this method already runs on the UI thread, bindReply is also annotated, so its
        // body goes through the UI-thread executor again.
        bindReply(reply);


    }


}
