/*
 * Image pager over the pictures attached to a list of product comments, which fetches more
 * comments from CommentService as the user nears the end. init adds a page listener and runs the
 * base setup. refreshImages then flattens commentList into one entry per image and updates the
 * pager and the page counter. When a selected page is within the last two, getPicCommentsAsync
 * requests the next batch after from_comment_id. loadData appends that batch and rebuilds, or sets
 * isNoMore on an empty reply to stop further requests.
 */
package com.welrirex.teltavia.main;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.service.models.CommentListResponse;
import com.welrirex.teltavia.service.requests.CommentService;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(com.welrirex.teltavia.R.layout.mult_image)
public class MultCommentImageFragment extends MultImageFragment {
	private static final boolean ENABLE_LOG = true;
	
	@FragmentArg
	ArrayList<Comment> commentList;
	
	@FragmentArg
	int productId;
	
	@FragmentArg
	String tagType;
	
	@FragmentArg
	String tagId;

	
	@Override
	void init() {
		// Without a bound pager nothing is set up, including the load-more listener.
		if (viewPager == null) {
			return;
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Once an empty reply has set isNoMore, no further requests go out.
				if (isNoMore) {
					return;
				}
				boolean isShouldLoadMore = isShouldLoadMore(position);
				if (isShouldLoadMore) {
					getPicCommentsAsync();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		super.init();
		refreshImages();
	}

	private void refreshImages() {
		// Rebuilds from the whole commentList each time, so appended comments show up after the
		// existing images, in order.
		imageInfos = makeData(commentList);
		imageAdapter.setAll(imageInfos);
		if (imageInfos != null) {
			size = imageInfos.size();
		}else{
			size = 0;
		}
		
		LogUtil.logi(TAG, "refreshImages :: size:" + size);
		
		// The counter is 1-based: selectedPosition 0 with 5 images shows 1/5.
		String sizeText = selectedPosition + 1 + "/" + size;
		tv_pagePosition.setText(sizeText);
		
		viewPager.setCurrentItem(selectedPosition);
	}

	/**
	 * Example: comments A with two images, B with none and C with one give three entries, each
	 * keyed remote_url and comment, and leave from_comment_id as C's id. A null input gives null,
	 * not an empty list.
	 */
	private ArrayList<HashMap<String, String>> makeData(ArrayList<Comment> commentList) {
		if (commentList == null) {
			return null;
		}
		LogUtil.logi(TAG     , "makeData  commentList.size:" + commentList.size());
		ArrayList<HashMap<String, String>> tempDataList = new ArrayList<HashMap<String, String>>();
		for (Comment comment : commentList) {
			List<String> imgs = comment.getImages();
			LogUtil.logi(TAG, "makeData  imgs:" + imgs);
			if (imgs != null) {
				for (String imgUrl : imgs) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("remote_url", imgUrl);
					map.put("comment", comment.getContent());
					tempDataList.add(map);
				}
			}
			// Set for every comment, with or without images, so after the loop it holds the last
			// comment's id.
			from_comment_id = comment.getId();   // 评论ID，用于后台分页
		}
		return tempDataList;
	}
	
	@Override
	protected int getStatusColor() {
		return getResources().getColor(com.welrirex.teltavia.R.color.back);
	}

	private String from_comment_id;  // 评论ID，用于后台分页
	private boolean isNoMore = false;

	private void getPicCommentsAsync() {
		LogUtil.logi(TAG     , "getPicCommentsAsync :: ");
		// The last argument joins productId, from_comment_id, tagType and tagId into one string,
		// so it changes with each paging cursor.
		postReq(new CommentService.ProductComments(productId, from_comment_id, tagType, tagId), new BaseRequestListener<CommentListResponse>() {
			@Override
			public void onSuccess(CommentListResponse result) {
				LogUtil.logd(TAG, "getPicCommentsAsync onSuccess :: response:" + result);
			    loadData(result);
			}
		}, true, productId + from_comment_id + tagType + tagId);
	}
	
	private void loadData(CommentListResponse response) {
		if (response == null) {
			return;
		}
		if (viewPager == null) {
			return;
		}
		// Nothing in this class resets isNoMore to false.
		if (response.isEmpty()) {
			isNoMore = true;
			return;
		}
		
		commentList.addAll(response.getData());
		// Keeps the user on the page being viewed, since refreshImages calls
		// setCurrentItem(selectedPosition).
		selectedPosition = viewPager.getCurrentItem();
		refreshImages();
	}

	private int getCurImageSize() {
		return imageInfos == null ? 0 : imageInfos.size();
	}

	public boolean isLastImage(int position) {
		return position == getCurImageSize() - 1;
	}

	/**
	 * True for the last two positions: with 10 images, positions 8 and 9. With no images the limit
	 * is -2, so any position triggers a load.
	 */
	public boolean isShouldLoadMore(int position) {
		LogUtil.logi(TAG     , "isShouldLoadMore  position:" + position + ", getCurImageSize():" + getCurImageSize());
		return position >= getCurImageSize() - 2;
	}
}
