/*
 * Shows the comments-and-likes message list in a pull-to-refresh ListView, fetching 10 rows per
 * page under category "3". init sets up the empty tips, a bottom-sheet clear dialog whose cancel
 * dismisses it, and an adapter whose rows open the related article. It then wires pull-down to
 * reload page 1 and pull-up to load the next page. getMessageAsync posts the request, and loadData
 * replaces or extends the adapter content, turning off pull-up once a page comes back short.
 * onFragResume reloads from page 1.
 */
package com.welrirex.teltavia.messagecenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.messagecenter.model.MessageCommentAndSupportInfo;
import com.welrirex.teltavia.messagecenter.model.MessageCommentAndSupportResult;
import com.welrirex.teltavia.messagecenter.view.MessageCommentItemView;
import com.welrirex.teltavia.messagecenter.view.MessageCommentItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.ClearDialog;
import com.welrirex.teltavia.util.view.PopupDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 *评论与赞
 */
@EFragment(R.layout.comment_support_frag)
public class CommentAndSupportFragment extends FragmentBase {
	@ViewById
    PullToRefreshListView listView;
	@ViewById View llEmpty, llLoading;
	@ViewById
	ImageView imgEmptyTips;
	@ViewById
	TextView tvEmptyTips;
	@Pref
	MyPref_ myPref;
	ClearDialog clearDialog;
	/**
	 * Current page, starting at 1; pull-up raises it before requesting, and a failed pull-up
	 * lowers it again.
	 */
	private int mPageIndex = 1;
	private View headView;
	MyArrayAdapter<MessageCommentAndSupportInfo, MessageCommentItemView> messageCommentAndSupportInfoAdapter;

	String type = "3"; // 归属类型

	@Override
	public View getLoadingView() {
		return llLoading;
	}

	@AfterViews
	void init() {
		if (!Tool.isEffective(getActivity())) return;

		imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_comment);
		tvEmptyTips.setText("暂时没有消息哦~");

		clearDialog = new ClearDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM,this);

		clearDialog.setListener(new ClearDialog.ItemClickListener() {
			@Override
			public void onClear() {

			}

			@Override
			public void onCancel() {
				clearDialog.dismiss();
			}
		});

		messageCommentAndSupportInfoAdapter = new MyArrayAdapter<MessageCommentAndSupportInfo, MessageCommentItemView>(getActivity()) {
			@Override
			protected MessageCommentItemView build(Context context) {
				MessageCommentItemView commentItemView = MessageCommentItemView_.build(context);
				commentItemView.setListener(new MessageCommentItemView.onRouTeListener() {
					@Override
					public void routeDetail(MessageCommentAndSupportInfo info) {
						// The article id arrives as a string and is parsed here; a non-numeric id
						// throws NumberFormatException.
						RouteTo.article(CommentAndSupportFragment.this, Integer.parseInt(info.getArticle_id()));
					}
				});
				return commentItemView;
			}
		};
		listView.setAdapter(messageCommentAndSupportInfoAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex = 1;
				getMessageAsync(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex++;
				getMessageAsync(false);
			}

		});
		getMessageAsync(true);
	}

	private void getMessageAsync(final boolean requestCloud) {
		// requestCloud is true for first-page loads (initial, pull-down, resume) and false for
		// pull-up; it is handed to postReq and also decides whether a failure rolls back the page.
		postReq(new MessageSevice.MessageCommnetList(type+"",mPageIndex, 10), new BaseRequestListener<MessageCommentAndSupportResult>() {

			@Override
			public void onSuccess(MessageCommentAndSupportResult result) {
				loadData(result);
			}

			@Override
			public void onFailed(SpiceException spiceException) {
				super.onFailed(spiceException);
				// Only a pull-up failure undoes its increment, e.g. a failed page 3 returns
				// mPageIndex to 2 so the next pull-up asks for 3 again; the refresh spinner is
				// ended either way.
				if (!requestCloud && mPageIndex > 1) mPageIndex--;
				if (listView != null) listView.onRefreshComplete();
			}
		}, requestCloud, "type:"+type+",mPageIndex:"+mPageIndex);
	}

	private void loadData(MessageCommentAndSupportResult allData) {
		// Drops the answer if the views were destroyed or the fragment is detached.
		if (listView == null || getActivity() == null) return;

		listView.onRefreshComplete();
		listView.setEmptyView(llEmpty);
		// Both pull directions are reopened on each answer, then narrowed below when this page
		// shows the end was reached.
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 放开
		// Empty page: on page 1 the list is cleared and the empty view set above shows; on a later
		// page the existing rows and both pull directions are left as they are.
		if (allData.getData() == null || allData.getData().size() < 1) {
			if (mPageIndex == 1) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				messageCommentAndSupportInfoAdapter.clear();
			}
			return;
		}
		// Fewer than 10 rows, e.g. 4, marks the last page, so only pull-down stays available.
		if (allData.getData().size() < 10) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		// Page 1 replaces the content; later pages append to it.
		if (mPageIndex == 1) {
			messageCommentAndSupportInfoAdapter.clear();
		}
		messageCommentAndSupportInfoAdapter.addAll(allData.getData());

		if (headView != null)
			headView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFragResume() {
		super.onFragResume();
		// Every resume reloads from page 1.
		mPageIndex = 1;
		getMessageAsync(true);
	}

	@Override
	protected TextView getActionBarRightTextView() {
		TextView tvRight = new TextView(getContext());
		tvRight.setText("清空");
		tvRight.setTextColor(getResources().getColor(R.color.main_green));
		tvRight.setTextSize(14);
		return null;
	}

	@Override
	protected View.OnClickListener getRightViewListener() {

		return null;
	}

	@Override
	protected CharSequence getTitle() {
		return "评论与赞";
	}
}
