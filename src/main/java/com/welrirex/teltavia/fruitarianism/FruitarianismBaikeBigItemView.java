/*
 * Renders one FruitArianismBaikeItem as a list row and forwards taps to optional callbacks. bind
 * chooses between a compact pinned layout and a full layout with summary, image and counters. It
 * then attaches fresh click handlers that capture the current item, and finally loads the photo
 * with a fade-in. The listener fields are set through the setters and read only at click time, so
 * they may be set before or after bind. The @ViewById fields are filled by
 * FruitarianismBaikeBigItemView_ after inflation, so bind must not run before that.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.welrirex.teltavia.service.models.FruitArianismBaikeItem;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_baike_big_item)
public class FruitarianismBaikeBigItemView extends RelativeLayout implements ItemView<FruitArianismBaikeItem>{

	public FruitarianismBaikeBigItemView(Context context) {
		super(context);
	}	
	public FruitarianismBaikeBigItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public FruitarianismBaikeBigItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private final String TAG="FruitarianismBaikeItemView";
	OnFavouriteClickListener onFavouriteClickListener;
	OnCommentClickListener onCommentClickListener;
	OnDeleteClickListener onDeleteClickListener;
	OnShareClickListener onShareClickListener;
	OnImageClickListener onImageClickListener;
	OnDescriptionClickListener onDescriptionClickListener;
	OnDescriptionLongClickListener onDescriptionLongClickListener;
	OnItemClickListener onItemClickListener;

	@ViewById TextView tvTitle;
	@ViewById TextView tvTime;
	@ViewById TextView tvSummary;
	@ViewById TextView tvFavourite;
	@ViewById TextView tvSee;
	@ViewById TextView tvComment;
	@ViewById TextView tvTag1;
	@ViewById TextView tvTag2;
	@ViewById LinearLayout llBottom;
	@ViewById ImageView imageView;

	public void setOnFavouriteClickListener(
			OnFavouriteClickListener onFavouriteClickListener) {
		this.onFavouriteClickListener = onFavouriteClickListener;
	}

	public void setOnCommentClickListener(
			OnCommentClickListener onCommentClickListener) {
		this.onCommentClickListener = onCommentClickListener;
	}

	public void setOnDeleteClickListener(
			OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
		this.onShareClickListener = onShareClickListener;
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public void setOnDescriptionClickListener(
			OnDescriptionClickListener onDescriptionClickListener) {
		this.onDescriptionClickListener = onDescriptionClickListener;
	}



	public void setOnDescriptionLongClickListener(
			OnDescriptionLongClickListener onDescriptionLongClickListener) {
		this.onDescriptionLongClickListener = onDescriptionLongClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * fruitCategoryId is not read here.
	 */
	@Override
	public void bind(final FruitArianismBaikeItem item,int fruitCategoryId) {
		LogUtil.logi(TAG, "bind :: item = " + item);
		// The time text is computed from ctime and stime, but the view is then made INVISIBLE,
		// which hides it while keeping its space in the layout.
		tvTime.setText(Tool.getTimeLast(item.getCtime(), item.getStime()));
		tvTime.setVisibility(View.INVISIBLE);
		String title=item.getTitle();
		// Pinned items show tvTag1 and hide the bottom counters; the title is limited to one line
		// and falls back to the summary when the title is empty.
		if (item.isTop()) {
			tvTag1.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(title)) {
				// Seven spaces are prepended for each tag shown ahead of the title: one block for
				// the pinned tag and another below for type "1". Example: a pinned type-"1" item
				// titled "Mango" becomes 14 spaces plus "Mango".
				title="       "+title;
			}else {
				title="       "+item.getSummary();
			}
			if ("1".equals(item.getType())) {
				title="       "+title;
			}
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setMaxLines(1);
			tvSummary.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
		}else {
			// Unpinned items show the summary and image and allow two title lines; an empty title
			// hides tvTitle entirely, so no type "1" padding is added in that case.
			tvTag1.setVisibility(View.GONE);
			llBottom.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(title)) {
				if ("1".equals(item.getType())) {
					title="       "+title;
				}
				tvTitle.setText(title);
				tvTitle.setVisibility(View.VISIBLE);
			}else {
				tvTitle.setVisibility(View.GONE);
			}
			tvTitle.setMaxLines(2);
			tvSummary.setVisibility(View.VISIBLE);
			tvSummary.setText(item.getSummary());
			imageView.setVisibility(View.VISIBLE);
		}


		LogUtil.logi(TAG, "bind :: item getType() = "+item.getType());
		if ("1".equals(item.getType())) {
			tvTag2.setVisibility(VISIBLE);
		}else {
			tvTag2.setVisibility(GONE);
		}
		// is_worth equal to 1 selects the supported icon; any other value, including 0, selects
		// the plain one.
		int drawable=item.getIs_worth()==1?R.drawable.ic_supported:R.drawable.ic_support;
		tvFavourite.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		// Counts are turned into strings because TextView.setText(int) would treat the number as a
		// string resource id.
		tvFavourite.setText(item.getWorth_num()+"");
		tvComment.setText(item.getComment_num()+"");
		tvSee.setText(item.getPageview()+"");

		// Handlers are replaced on every bind, so a recycled row reports the item it currently
		// shows rather than an earlier one.
		tvFavourite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFavouriteClickListener!=null) {
					// Passes this view along with the item, so the callback receives the row that
					// was tapped.
					onFavouriteClickListener.onFavouriteClick(item,FruitarianismBaikeBigItemView.this);
				}
			}
		});
		tvComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onCommentClickListener!=null) {
					onCommentClickListener.onCommentClick(item);
				}
			}
		});

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener!=null) {
					// The page-view count is raised and redrawn only when an item listener is set,
					// and before the callback runs, so the callback sees the incremented value on
					// the item.
					item.setPageview(item.getPageview()+1);
					tvSee.setText(item.getPageview()+"");
					onItemClickListener.onItemClick(item);
				}
			}
		});
		ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), imageView,DisplayImageOptionsConfig.product_list_item, new RequestListener() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
				// Returning false leaves Glide's own failure handling in place.
				return false;
			}

			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
				//添加过渡效果
				Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
				// The fade-in starts once the image is ready; returning false still lets Glide set
				// the image on the view.
				imageView.setAnimation(a);
				a.start();
				return false;
			}
		});

	}

	public interface OnShareClickListener{
		void onShareClick(FruitArianismBaikeItem item);
	}
	public interface OnCommentClickListener{
		void onCommentClick(FruitArianismBaikeItem item);
	}
	public interface OnFavouriteClickListener{
		/**
		 * Unlike the other callbacks, this one also receives the view that raised it.
		 */
		void onFavouriteClick(FruitArianismBaikeItem item,FruitarianismBaikeBigItemView itemView);
	}
	public interface OnItemClickListener{
		void onItemClick(FruitArianismBaikeItem item);
	}
	public interface OnDeleteClickListener{
		void onDeleteClick(FruitArianismBaikeItem item);
	}
	public interface OnContentClickListener{
		void onContentClick(FruitArianismBaikeItem item);
	}
	public interface OnDescriptionClickListener{
		void onDescriptionClick(FruitArianismBaikeItem item);
	}
	public interface OnImageClickListener{
		void onImageClick(FruitArianismBaikeItem item);
	}
	public interface OnDescriptionLongClickListener{
		/**
		 * 内容长按事件
		 */
		void onDescriptionLongClick(FruitArianismBaikeItem item, TextView message);
	}

	boolean isCommentVisible=true;
	public void setCommemtVisible(boolean visible) {
		this.isCommentVisible=visible;
	}
	/**
	 * 查看更多显示效果
	 */
	Spanned getContentMore() {
		// Parses the more-link string resource as HTML with no image getter or tag handler, so
		// only the markup Html supports by default is rendered.
		return Html
				.fromHtml(
						getResources().getString(
								R.string.fruitarianism_listitem_content_more),
								null, null);
	}


}
