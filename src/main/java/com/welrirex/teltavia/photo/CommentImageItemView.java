/*
 * Renders one image tile in a list of comment images. bind either turns the tile into an add
 * button with a camera icon, or shows the item's thumbnail from the web or from a local path and
 * routes taps on the image and the delete icon to a listener. The two @ViewById fields are
 * assigned by the CommentImageItemView_ subclass, and bind needs them set. The source flag, the
 * delete flag and the listeners must be set before bind, because bind reads them then.
 */
package com.welrirex.teltavia.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.comment_imageitem)
public class CommentImageItemView extends RelativeLayout implements ItemView<ImageItem> {

	@ViewById
	ImageView ivIssueReport;

	@ViewById
	ImageView ivDelete;
	public static final int TYPE_WEB = 1;
	public static final int TYPE_LOCAL = 2;
	/**
	 * Picks the thumbnail source in bind; only TYPE_WEB and TYPE_LOCAL are handled, and any other
	 * value leaves whatever image the view last showed.
	 */
	private int webOrLocal = TYPE_WEB;
	/**
	 * Affects only non-add tiles; the add tile hides the delete icon whatever this holds.
	 */
	private boolean showDeleteBtn = false;

	public boolean getShowDeleteBtn() {
		return showDeleteBtn;
	}

	public void setShowDeleteBtn(boolean showDeleteBtn) {
		this.showDeleteBtn = showDeleteBtn;
	}



	public int getWebOrLocal() {
		return webOrLocal;
	}

	public void setWebOrLocal(int webOrLocal) {
		this.webOrLocal = webOrLocal;
	}

	public CommentImageItemView(Context context) {
		super(context);
	}

	public CommentImageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentImageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private OnItemClickListener mOnItemClickListener = null;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	@Override
	public void bind(final ImageItem item, int position) {
		// A thumbnail source equal to "add" marks the placeholder tile; a null source goes to the
		// image branch, since equals is called on the literal.
		if ("add".equals(item.getThumbnailSrc())) {
			ivDelete.setVisibility(INVISIBLE);
			ivIssueReport.setImageResource(R.drawable.vector_ic_camera_in_rect);
			// Click listeners are replaced on every bind, so a reused view reports the item it
			// shows now and not an earlier one.
			ivIssueReport.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				    if(mOnAddClickListener != null){
						mOnAddClickListener.onAddClick();
					}
				}
			});
		} else {
			switch (webOrLocal) {
			case TYPE_WEB:
				// Web sources go to the shared image loader with the list-item display options.
				ImageLoaderAdapter.displayImage(getContext(),
						item.getThumbnailSrc(), ivIssueReport,DisplayImageOptionsConfig.pic_item);
				break;
			case TYPE_LOCAL:
				// Local sources are treated as a file path and decoded through
				// Tool.getLocalBitmap.
				ivIssueReport.setImageBitmap(Tool
						.getLocalBitmap(item.getThumbnailSrc()));
				LogUtil.loge("set thumbnailSrc is " + item.getThumbnailSrc());
				break;
			}
			// item is final so each click reports the item captured by this bind call.
			ivIssueReport.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onImgClick(v, item);
					}

				}
			});
			// With the flag off the icon is made INVISIBLE, so it still takes up its space in the
			// layout but receives no taps.
			if (showDeleteBtn) {
				ivDelete.setVisibility(VISIBLE);
				ivDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onDeleteBtnClick(v, item);
						}

					}
				});
			} else {
				ivDelete.setVisibility(INVISIBLE);
			}
		}

	}

	/**
	 * Tap callbacks for non-add tiles; v is the tapped ImageView and info is the bound item.
	 */
	public interface OnItemClickListener {

		void onImgClick(View v, ImageItem info);

		void onDeleteBtnClick(View v, ImageItem info);
	}

	private OnAddClickListener mOnAddClickListener = null;

	public void setOnAddClickListener(OnAddClickListener l) {
		this.mOnAddClickListener = l;
	}

	/**
	 * Tap callback for the add tile, kept apart from OnItemClickListener so either can be set on
	 * its own.
	 */
	public interface OnAddClickListener {
		void onAddClick();
	}
}
