/*
 * List row for one exclusive promotion. bind shows the title, description and formatted online
 * time, and loads the photo through ImageLoaderAdapter with rounded corners and an entry
 * animation; without a usable photo it hides the image area. An item with is_over 0 forwards row
 * clicks to the OnDetailListener. Any other value shows the over label and makes clicks do
 * nothing. The child fields are supplied by MessagePromotionItemView_ after inflation, and
 * setOnDetailListener must be called before a live item is clicked.
 */
package com.welrirex.teltavia.messagecenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionInfo;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 专享促销
 */
@EViewGroup(R.layout.message_promotion_item)
public class MessagePromotionItemView extends RelativeLayout implements ItemView<MessagePromotionInfo> {

    @ViewById
    TextView big_title;
    @ViewById
    TextView context_text;
    @ViewById
    TextView center_image_over;
    @ViewById
    TextView tvTime;
    @ViewById
    ImageView center_image;
    @ViewById
    ImageView right_image;
    @ViewById
    RelativeLayout rlImage;
    @ViewById
    RelativeLayout rlbig;

    /**
     * Holds the last item passed to bind; the click handlers capture the bind parameter instead.
     */
    MessagePromotionInfo mItem;

    public MessagePromotionItemView(Context context) {
        super(context);
    }

    public MessagePromotionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagePromotionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(final MessagePromotionInfo item, int position) {
        mItem = item;
        big_title.setText(item.getTitle());
        context_text.setText(item.getDesc());
        LogUtil.logi("MessagePromotionItemView", "bind item.getOnline_time():" + item.getOnline_time());
        tvTime.setText(Tool.checkTime(item.getOnline_time()));
        String photo = item.getPhoto();
        // Tool.isEffective decides whether the photo string is worth loading; when it fails, the
        // whole rlImage container is hidden rather than just the image.
        if (Tool.isEffective(photo)) {
            ImageLoaderAdapter.displayImage(getContext(), photo, center_image,
                    DisplayImageOptionsConfig.product_small_in_three, new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Only a BitmapDrawable exposes a Bitmap that can be given rounded
                            // corners; any other drawable falls through to return false.
                            if (drawable instanceof BitmapDrawable) {
                                // The corner radius is 5 dp, converted to pixels for the current
                                // screen by Tool.dip2px.
                                Bitmap bitmap = Tool.toRoundCorner(((BitmapDrawable) drawable).getBitmap(), Tool.dip2px(getContext(), 5.0F));
                                center_image.setImageBitmap(bitmap);
                                // The animation is loaded only while both the context and the
                                // image view are present.
                                if (getContext() != null && center_image != null) {
                                    Animation animation = AnimationUtils.loadAnimation(getContext(),
                                            R.anim.image_in);
                                    center_image.setAnimation(animation);
                                    animation.start();
                                }
                                // Returning true tells Glide that the listener has already set the
                                // image, so the target does not overwrite the rounded bitmap with
                                // the raw drawable.
                                return true;
                            }
                            // Returning false lets Glide hand a non-bitmap drawable to the target
                            // and display it unmodified.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's own target and
                            // request options.
                            return false;
                        }
                    });
            rlImage.setVisibility(View.VISIBLE);
        } else {
            rlImage.setVisibility(View.GONE);
        }
        // is_over 0 means the promotion is still open: the over label is hidden and the row opens
        // the detail. Any other value shows the label.
        if (item.getIs_over() == 0) {
            center_image_over.setVisibility(View.GONE);
            rlbig.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Throws NullPointerException if setOnDetailListener was never called or was
                    // given null.
                    onDetailListener.onTodetail(item);
                }
            });
        } else {
            center_image_over.setVisibility(View.VISIBLE);
            // An empty listener is set, rather than none, so that a reused row does not keep the
            // detail listener from a previous open item.
            rlbig.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public interface OnDetailListener {
        void onTodetail(MessagePromotionInfo messagePromotionInfo);
    }

    /**
     * Receives the detail request for open promotions; it is set through setOnDetailListener.
     */
    private OnDetailListener onDetailListener;

    public void setOnDetailListener(OnDetailListener onDetailListener) {
        this.onDetailListener = onDetailListener;
    }

}
