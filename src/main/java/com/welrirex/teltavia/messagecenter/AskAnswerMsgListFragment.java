/*
 * Shows a paged list of question-and-answer invitation messages in a RecyclerView, reusing the
 * coupon list layout for its empty and loading views. init builds an adapter with two row types,
 * adds a scroll listener that asks for the next page at the bottom, and requests page 1. Each
 * response goes through loadMsgList, which merges it with earlier pages kept in mItems, shows the
 * empty view for an empty first page, and appends a footer row once a page comes back short.
 * pageNum and isNoMore are the shared paging state, and a failed request rolls pageNum back.
 */
package com.welrirex.teltavia.messagecenter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ask.view.AskInvitedItemView;
import com.welrirex.teltavia.ask.view.AskInvitedItemView_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionInfo;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionResults;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 问答消息列表
 */
@EFragment(R.layout.my_coupon_list_frag)  // 借用我的代金卷的布局
public class AskAnswerMsgListFragment extends FragmentBase {
	
	private MySimpleRecyclerAdapter<ItemAdapter> mAdapter;
	@ViewById MyBaseRecyclerView recyclerView;
	@ViewById View llEmpty, llLoading;
	@ViewById MyThickableTextView tvEmptyTips;
	@ViewById ImageView imgEmptyTips;
	@Pref MyPref_ myPref;
	
	private int pageNum = 1;
	private boolean isNoMore = false;
	private List<ItemAdapter> mItems = new ArrayList<ItemAdapter>();
	
	@AfterViews
	void init(){
		// Reset because init runs each time the views are injected, so paging starts over from
		// page 1 whenever the view is rebuilt.
		pageNum = 1;
		isNoMore = false;
		setHasOptionsMenu(true);
		LogUtil.logi(TAG, "init  :");
		
		initEmptyView();
		
		mAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {
			@Override
			protected View getView(int viewType) {
				LogUtil.logi(TAG, "getView  viewType:" + viewType);
				View v = null;
				// Ask rows are invitation item views whose clicks route to the answer screen with
				// the clicked info; Bottom rows are a centred "no more" text line with 10dp
				// vertical padding.
				switch (viewType) {
					case ViewType.Ask:{
						AskInvitedItemView v2 = AskInvitedItemView_.build(getContext());
						v = v2;
						v2.setOnItemClickListener(new AskInvitedItemView.OnItemClickListener() {
							@Override
							public void onItemClick(Object obj) {
								RouteTo.askAnswer(getRoutoFrom(), (MessagePromotionInfo) obj);
								
							}
						});
						break;
					}
					case ViewType.Bottom:{
						MyThickableTextView v2 = new MyThickableTextView(getContext());
						v2.setThickText("没有更多邀请我问答的问题了");
						v2.setTextSize(11);
						v2.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
						v2.setGravity(Gravity.CENTER);
						int padding = Tool.dip2px(getContext(), 10);
						v2.setPadding(0, padding, 0, padding);
						v = v2;
						break;
					}
				}
				v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				return v;
			}

			@Override
			protected void bind(ItemAdapter obj, View view, int position) {
				// Only Ask rows carry data; the footer row needs no binding.
				switch (obj.getViewType()) {
					case ViewType.Ask:{
						AskInvitedItemView v = (AskInvitedItemView) view;
						v.bind(obj.getInfo());
						break;
					}
				}
			}
			
			// Passes each item's own type on to getView; when getItem returns null the parent's
			// default type is used.
			public int getItemViewType(int position) {
				ItemAdapter itemAdapter = getItem(position);
				if(itemAdapter != null)
					return itemAdapter.getViewType();
				else
					return super.getItemViewType(position);
			}
		};
		
		
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				MyBaseRecyclerView myBaseRecyclerView = (MyBaseRecyclerView) recyclerView;
				// Asks for the next page only at the bottom, while no load is shown and the last
				// page has not been reached, so scroll events during a pending load don't start
				// another request.
				if ( myBaseRecyclerView.isBottom() && !isShowLoading() && !isNoMore) {
					requestNextPage();
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(mAdapter);
		requestMsgList();
		
	}
	
	private void initEmptyView(){
		tvEmptyTips.setThickText("还没有被随机邀请到回答");
		imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_account_msg);
	}

	@Override
	public View getLoadingView() {
		return llLoading;
	}

	/**
	 * pageNum is raised before the request so the request carries the new page; onFailed lowers it
	 * again so a retry asks for the same page.
	 */
	private void requestNextPage() {
		pageNum ++;
		requestMsgList();
	}

	void requestMsgList() {
		LogUtil.logi(TAG, "requestMsgList  :");

		// Requests message category "9", 10 rows per page; the last argument tags the request with
		// its page number.
		postReq(new MessageSevice.MessageList("9", pageNum, 10), new BaseRequestListener<MessagePromotionResults>() {

			@Override
			public void onSuccess(MessagePromotionResults messagePromotionResult) {
				loadMsgList(messagePromotionResult);
			}

			@Override
			public void onFailed(SpiceException spiceException) {
				super.onFailed(spiceException);
				// Never drops below 1, so a failed first page retries page 1.
				if(pageNum > 1) pageNum --;
			}
		}, true, "requestMsgList:" + pageNum);
	}
	
	@UiThread
	void loadMsgList(MessagePromotionResults result){
		// A null result or null data returns before the loading view is hidden.
		if(result == null || result.getData() == null) return;
		ArrayList<MessagePromotionInfo> rows = result.getData();
		hideLoadingView();
		// The answer can arrive after the view is destroyed, when the injected views have been
		// cleared.
		if(recyclerView == null) return ;
		
		// The empty view shows only for an empty first page; an empty later page keeps the
		// existing list visible.
		if(pageNum == 1 && rows.isEmpty()){
			llEmpty.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}else {
			llEmpty.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}

		// 没有更多了
		if(rows.size() < 10){
			isNoMore = true;
		}
		
		List<ItemAdapter> list = new ArrayList<ItemAdapter>();
		// Later pages build on the earlier rows; page 1 starts fresh and discards anything shown
		// before.
		if(pageNum > 1) list.addAll(mItems);
		for (MessagePromotionInfo row : rows) {
			list.add(new ItemAdapter(row));
		}
		// mItems keeps only data rows, so the footer added next is never carried into the
		// following merge.
		mItems = new ArrayList<ItemAdapter>(list);
		
		// The footer is appended once no more pages remain.
		if(isNoMore) list.add(new ItemAdapter(ViewType.Bottom));
		
		mAdapter.updateList(list);
		
		LogUtil.logi(TAG, "loadAskList  rows.size():" + rows.size());
		LogUtil.logi(TAG, "loadAskList  list.size():" + list.size());
	}


	/**
	 * One list row: either a message (type Ask) or the footer (type Bottom, with null info).
	 */
	public static class ItemAdapter {
		int viewType;
		MessagePromotionInfo info;

		public ItemAdapter(MessagePromotionInfo info) {
			this.info = info;
			viewType = ViewType.Ask;
		}

		public ItemAdapter(int viewType) {
			this.viewType = viewType;
		}

		public int getViewType() {
			return viewType;
		}

		public MessagePromotionInfo getInfo() {
			return info;
		}
	}

	/**
	 * Row types for the adapter; the values only need to differ from each other.
	 */
	private interface ViewType{
		int Ask = 1;
		int Bottom = 2;
	}

	@Override
	protected CharSequence getTitle() {
		return "问答";
	}

	/**
	 * 归属类型　12:问答,13:点赞,14:回答问答
	 */
	public interface Type{
		int Ask = 12;
		int Like = 13;
		int Answer = 14;
	}
}
