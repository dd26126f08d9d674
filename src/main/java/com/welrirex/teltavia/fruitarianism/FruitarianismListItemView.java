/*
 * List row for a FruitArianismItem. It shows the title, the author's avatar, name, elapsed time
 * and rank badge, then one image or a grid of thumbnails, a description whose first #topic# tag is
 * highlighted, a "more" link and a photo count. bind resets every part it touches so that a reused
 * row shows only the new item. The user and topic listeners must be set before bind, because bind
 * checks them once. The image, content and description listeners are read only when a click
 * happens.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.service.models.FruitArianismItem;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_list_item)
public class FruitarianismListItemView extends RelativeLayout
		implements ItemView<FruitArianismItem>
{

	@ViewById
	CircleImageView civUserIcon4User;
	@ViewById
	CircleImageView civUserIcon4Office;
	@ViewById
	RelativeLayout rl4User;
	@ViewById
	RelativeLayout rl4Office;
	@ViewById
	ImageView ivImage;
	@ViewById
	NoScrollGridView gridView;
	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvDescription;
	@ViewById
	TextView tvOfficeDescription;
	@ViewById
	TextView tvName4User;
	@ViewById
	TextView tvName4Office;
	@ViewById
	TextView tvTime4Office;
	@ViewById
	ResizableImageView rivTag4Office;
	@ViewById
	TextView tvContent;
	@ViewById
	TextView tvImageCount;
	/**
	 * Checked during bind: if null at that moment, no user click handlers are attached for that
	 * item.
	 */
	OnUserClickListener onUserClickListener;
	/**
	 * Checked during bind to choose between a clickable topic span and a plain colour span.
	 */
	OnTopicClickListener mOnTopicClickListener;

	public FruitarianismListItemView(Context context)
	{
		super(context);
	}

	public FruitarianismListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FruitarianismListItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * These four are read inside the click handlers, so they may be set after bind; a null
	 * listener makes the click do nothing.
	 */
	OnImageClickListener onImageClickListener;
	OnContentClickListener onContentClickListener;
	OnDescriptionClickListener onDescriptionClickListener;
	OnDescriptionLongClickListener onDescriptionLongClickListener;

	public void setOnImageClickListener(OnImageClickListener onImageClickListener)
	{
		this.onImageClickListener = onImageClickListener;
	}

	public void setOnContentClickListener(OnContentClickListener onContentClickListener)
	{
		this.onContentClickListener = onContentClickListener;
	}

	public void setOnDescriptionClickListener(OnDescriptionClickListener onDescriptionClickListener)
	{
		this.onDescriptionClickListener = onDescriptionClickListener;
	}

	public void setOnDescriptionLongClickListener(OnDescriptionLongClickListener onDescriptionLongClickListener)
	{
		this.onDescriptionLongClickListener = onDescriptionLongClickListener;
	}

	public void setOnUserClickListener(OnUserClickListener onUserClickListener)
	{
		this.onUserClickListener = onUserClickListener;
	}

	public void setOnTopicClickListener(OnTopicClickListener mOnTopicClickListener) {
		this.mOnTopicClickListener = mOnTopicClickListener;
	}

	public void bind(FruitArianismItem item)
	{
		// Delegates with position -1; the two-argument bind does not use the position.
		bind(item, -1);
	}

	public void bind(final FruitArianismItem item, int position)
	{
		if (Tool.isEffective(item.getTitle())){
			tvTitle.setText(item.getTitle());
			tvTitle.setVisibility(View.VISIBLE);
		}else {
			tvTitle.setVisibility(View.GONE);
		}
		// Receives the description text and its listeners; which view it is depends on ptype
		// below.
		final TextView tvOffice;
		// Comparing from the literal handles a null ptype. Only "1" shows the office tag and
		// office description; any other value, null included, uses tvDescription.
		if ("1".equals(item.getPtype()))
		{
			rivTag4Office.setVisibility(View.VISIBLE);
			tvOfficeDescription.setVisibility(View.VISIBLE);
			tvDescription.setVisibility(View.GONE);
			tvOffice = tvOfficeDescription;
		}
		else
		{
			tvDescription.setVisibility(View.VISIBLE);
			rivTag4Office.setVisibility(View.GONE);
			tvOfficeDescription.setVisibility(View.GONE);
			tvOffice = tvDescription;
		}
		civUserIcon4Office.setBorderWidth(0);
		ImageLoaderAdapter.displayImage(getContext(), item.getUserFace(), civUserIcon4Office, DisplayImageOptionsConfig.userface_withcache);
		civUserIcon4Office.setBorderWidth(4);
		tvName4Office.setText(item.getUserName());
		tvTime4Office.setText(Tool.getTimeLast(item.getCurtime(), item.getstime()));
		// Cleared first so a badge from the previous item bound to this row does not remain when
		// the new item has no rank or an unknown rank.
		tvName4Office.setCompoundDrawables(null, null, null, null);
		if (Tool.isEffective(item.getUserRank())) {
			// A result of 0 means no drawable, and the name is left without a badge.
			int drawableId = Util.getDrawableIdByRank(item.getUserRank());
			if (drawableId != 0) {
				Drawable drawable = getResources().getDrawable(drawableId);
				// setCompoundDrawables draws using the drawable's own bounds, so without setBounds
				// the badge would have zero size and not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tvName4Office.setCompoundDrawables(null, null, drawable, null);
				tvName4Office.setCompoundDrawablePadding(Tool.dip2px(getContext(), 6F));
			}
		}
		
		// Thumbnails are preferred; photos are used only when the thumbnail list is null, not when
		// it is empty.
		List<String> images = item.getImagesThumbs();
		if (images == null)
			images = item.getPhotos();
		if (images != null)
		{
			int size = images.size();
			// One usable path goes to the single ImageView. A single unusable path, or an empty
			// list, falls to the last branch and hides both views.
			if (size == 1 && Tool.isEffective(images.get(0)))
			{
				ImageLoaderAdapter.displayImage(getContext(), images.get(0), ivImage, DisplayImageOptionsConfig.Fruitarianism_product);
				ivImage.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				ivImage.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						if (onImageClickListener != null)
							onImageClickListener.onImageClick(item);
					}
				});
			}
			else
			if (size > 1)
			{
				// A new adapter is made on every bind. Each cell comes from
				// FruitarianismGridItemView_.build, so its layout and rivImage are ready, and it
				// keeps the NORMAL size.
				MyArrayAdapter<String, FruitarianismGridItemView> adapter = new MyArrayAdapter<String, FruitarianismGridItemView>(getContext()) {

					protected FruitarianismGridItemView build(Context context)
					{
						return FruitarianismGridItemView_.build(context);
					}
				};
				gridView.setAdapter(adapter);
				adapter.addAll(images);
				// Any cell reports the whole item; the tapped position is not passed on.
				gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id)
					{
						if (onImageClickListener != null)
							onImageClickListener.onImageClick(item);
					}


				});
				gridView.setVisibility(View.VISIBLE);
				ivImage.setVisibility(View.GONE);
			}
			else
			{
				ivImage.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
			}
		}
		else
		{
			ivImage.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}
		if (Tool.isEffective(item.getDescription())) {
			// The lazy group matches up to the first closing hash. For "#Mango# is sweet", group 1
			// is "Mango", start is 0 and end is 7.
			Pattern pattern = Pattern.compile("#(.*?)#");
			Matcher matcher = pattern.matcher(item.getDescription());
			// The tag is styled only if a tag is found and the item has a non-empty topic title;
			// otherwise the raw description is shown.
			if (matcher.find() && !TextUtils.isEmpty(item.getTopicTitle())) {
				String topictitle = matcher.group(1);
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("#");
				stringBuffer.append(topictitle);
				stringBuffer.append("#");
				// This rebuilds the same text; the span then covers the matched tag, e.g. indices
				// 0 to 7 for a leading "#Mango#".
				String leftString = item.getDescription().substring(0, matcher.start());
				// The offsets taken from the original description still fit this string, because
				// it holds the same characters.
				leftString = leftString + stringBuffer.toString() + item.getDescription().substring(matcher.end());
				SpannableString spannableString = new SpannableString(leftString);
				// A ClickableSpan only gets taps when the TextView has LinkMovementMethod, which
				// is set just below.
				if (mOnTopicClickListener != null) {
					FruitTopicClickableSpan clickableSpan = new FruitTopicClickableSpan(getContext());
					clickableSpan.setOnTopicClickListener(new FruitTopicClickableSpan.OnTopicClickListener() {
						@Override
						public void onTopicClick(String topicId) {
							mOnTopicClickListener.onTopicClick(topicId);
						}
					});
					clickableSpan.setTopicId(item.getTopicId());
					spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvOffice.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					// Without a topic listener, the tag is only coloured main_green and is not
					// clickable.
					ForegroundColorSpan topicSpan = new ForegroundColorSpan(MyTinkerApplicationLike.getInstance().getApplication().getResources().getColor(R.color.main_green));
					spannableString.setSpan(topicSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tvOffice.setText(spannableString);
			} else {
				tvOffice.setText(item.getDescription());
			}
		} else {
			// An empty description clears text left over from an earlier bind.
			tvOffice.setText("");
		}
		
			// Attached whatever the text is, so tapping an empty description still reports the
			// item.
			tvOffice.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v)
				{
					if (onDescriptionClickListener != null)
						onDescriptionClickListener.onDescriptionClick(item);
				}
			});
			tvOffice.setOnLongClickListener(new android.view.View.OnLongClickListener() {

				public boolean onLongClick(View v)
				{
					if (onDescriptionLongClickListener != null)
						onDescriptionLongClickListener.onDescriptionLongClick(item, tvOffice);
					// Returning true consumes the long press, so the normal click handler does not
					// also fire.
					return true;
				}
			});
		// Only whether content exists is checked; the text shown is the fixed "more" resource, not
		// the content itself.
		if (TextUtils.isEmpty(item.getContent()))
		{
			tvContent.setVisibility(View.GONE);
		}
		else
		{
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(getContentMore());
			tvContent.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v)
				{
					if (onContentClickListener != null)
						onContentClickListener.onContentClick(item);
				}
			});
		}
		// The count uses photos, not thumbnails. When photos is null the text is not changed.
		if (item.getPhotos() != null)
			tvImageCount.setText((new StringBuilder()).append("").append(item.getPhotos().size()).toString());
		civUserIcon4User.setBorderWidth(4);
		ImageLoaderAdapter.displayImage(getContext(), item.getUserFace(), civUserIcon4User, DisplayImageOptionsConfig.userface_withcache);
		civUserIcon4User.setBorderWidth(4);
		// Each handler checks the listener field again when clicked, so setting it to null after
		// bind turns these clicks off.
		if (onUserClickListener != null)
		{
			if (civUserIcon4User != null)
				civUserIcon4User.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						if (onUserClickListener != null)
							onUserClickListener.onUserClick(item.getUserId());
					}
				});
			if (civUserIcon4Office != null)
				civUserIcon4Office.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						if (onUserClickListener != null)
							onUserClickListener.onUserClick(item.getUserId());
					}
				});
			if (tvName4User != null)
				tvName4User.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						if (onUserClickListener != null)
							onUserClickListener.onUserClick(item.getUserId());
					}
				});
			if (tvName4Office != null)
				tvName4Office.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v)
					{
						if (onUserClickListener != null)
							onUserClickListener.onUserClick(item.getUserId());
					}
				});
		}
		// The author's name is shown in the user header as well as the office header set above.
		tvName4User.setText(item.getUserName());
		if (!"0".equals(item.getState()))
			"2".equals(item.getState());
	}

	/**
	 * Parses the HTML in the string resource into styled text. It has no image getter and no tag
	 * handler, so only tags that Html handles itself are styled.
	 */
	Spanned getContentMore()
	{
		String more = getResources().getString(R.string.fruitarianism_listitem_content_more);
		return Html.fromHtml(more, null, null);
	}

	public static interface OnDeleteClickListener
	{

		public abstract void onDeleteClick(FruitArianismItem fruitarianismitem);
	}

	public static interface OnShareClickListener
	{

		public abstract void onShareClick(FruitArianismItem fruitarianismitem);
	}

	public static interface OnCommentClickListener
	{

		public abstract void onCommentClick(FruitArianismItem fruitarianismitem);
	}

	public static interface OnFavouriteClickListener
	{

		public abstract void onFavouriteClick(FruitArianismItem fruitarianismitem, FruitarianismListItemView fruitarianismlistitemview);
	}

	/**
	 * Receives the item's user id from any of the avatar or name views wired up in bind.
	 */
	public static interface OnUserClickListener
	{

		public abstract void onUserClick(String s);
	}

	/**
	 * Also receives the TextView that holds the description, which is the one chosen by ptype.
	 */
	public static interface OnDescriptionLongClickListener
	{

		public abstract void onDescriptionLongClick(FruitArianismItem fruitarianismitem, TextView textview);
	}

	public static interface OnDescriptionClickListener
	{

		public abstract void onDescriptionClick(FruitArianismItem fruitarianismitem);
	}

	public static interface OnContentClickListener
	{

		public abstract void onContentClick(FruitArianismItem fruitarianismitem);
	}

	public static interface OnImageClickListener
	{

		public abstract void onImageClick(FruitArianismItem fruitarianismitem);
	}

	/**
	 * Receives the item's topic id, passed through FruitTopicClickableSpan when the tag is tapped.
	 */
	public static interface OnTopicClickListener {
		public abstract void onTopicClick(String topicId);
	}

}
