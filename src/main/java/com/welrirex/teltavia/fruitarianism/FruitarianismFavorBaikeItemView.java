/*
 * Shows one favourited encyclopedia entry from a FruitArianismBaikeItem: section icon and name,
 * image, date, title and summary. The @ViewById fields come from the
 * fruitarianism_favor_baike_item layout, so bind needs that layout inflated first. Of the
 * listeners it holds, bind wires only the item click, which passes the bound item to
 * onItemClickListener.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.FruitArianismBaikeItem;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_favor_baike_item)
public class FruitarianismFavorBaikeItemView extends RelativeLayout implements ItemView<FruitArianismBaikeItem> {

    private final String TAG = "FavorBaikeItemView";
    @ViewById
    TextView tvSection, tvTitle, tvDescription, tvTime;
    @ViewById
    ImageView imgSection, imageView;


    OnImageClickListener onImageClickListener;
    OnDescriptionClickListener onDescriptionClickListener;
    OnDescriptionLongClickListener onDescriptionLongClickListener;
    OnItemClickListener onItemClickListener;

    public FruitarianismFavorBaikeItemView(Context context) {
        super(context);
    }

    public FruitarianismFavorBaikeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FruitarianismFavorBaikeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void bind(final FruitArianismBaikeItem item, int position) {
        // The section icon and the main image load with different DisplayImageOptionsConfig option
        // sets.
        ImageLoaderAdapter.displayImage(getContext(), item.getSecPhoto(), imgSection, DisplayImageOptionsConfig.baikeSection_loading);
        ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), imageView, DisplayImageOptionsConfig.Fruitarianism_product);
        tvSection.setText(item.getSecName());
        // stime is treated as seconds and multiplied by 1000L to get milliseconds. If stime is an
        // int, the long literal keeps the product from overflowing: for example, 3,000,000 seconds
        // gives 3,000,000,000 ms, which is above the int maximum of 2,147,483,647.
        tvTime.setText(Tool.getTime(item.getStime() * 1000L, "yyyy-MM-dd"));
        tvTitle.setText(item.getTitle());
        tvDescription.setText(item.getSummary());

        // A handler is installed only if a listener is already set at bind time, so one set later
        // gets no clicks until the next bind. A handler installed earlier stays on the view and
        // still checks for null at click time.
        if (onItemClickListener!=null){
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }

    }


    /**
     * Parses the fruitarianism_listitem_content_more string resource as HTML, with no image getter
     * and no tag handler.
     */
    Spanned getContentMore() {
        return Html.fromHtml(getResources().getString(R.string.fruitarianism_listitem_content_more), null, null);

    }


    public interface OnFavouriteClickListener {
        void onFavouriteClick(FruitArianismBaikeItem fruitArianismBaikeItem, FruitarianismFavorBaikeItemView view);
    }

    public interface OnCommentClickListener {
        void onCommentClick(FruitArianismBaikeItem item);
    }

    public interface OnContentClickListener {
        void onContentClick(FruitArianismBaikeItem item);
    }

    public interface OnShareClickListener {
        void onShareClick(FruitArianismBaikeItem item);
    }

    public interface OnImageClickListener {
        void onImageClick(FruitArianismBaikeItem item);
    }

    public interface OnDescriptionClickListener {
        void onDescriptionClick(FruitArianismBaikeItem item);
    }

    public interface OnDescriptionLongClickListener {
        void onDescriptionLongClick(FruitArianismBaikeItem item, TextView tvDescription);
    }

    /**
     * The row click in bind calls this with the item most recently bound.
     */
    public interface OnItemClickListener {
        void onItemClick(FruitArianismBaikeItem item);
    }
}
