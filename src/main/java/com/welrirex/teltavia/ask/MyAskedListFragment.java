/*
 * Pages through the questions returned by AskService.myAsked, ten per request, and shows them in a
 * vertical RecyclerView. It shows an empty layout when the first page has no rows, and adds a
 * footer row once a short page marks the end. init builds the adapter and scroll listener and then
 * calls refresh; reaching the bottom calls requestNextPage, and each response goes through
 * loadAskList, which replaces the list on page 1 and appends otherwise. pageNum and isNoMore are
 * the shared paging state: refresh resets both, requestNextPage advances pageNum before the
 * request, pageFailed steps it back, and loadAskList sets isNoMore. An item's more button opens a
 * popup whose delete entry, after a confirm dialog, calls deleteAsk, which reloads from page 1 on
 * success.
 */
package com.welrirex.teltavia.ask;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.ask.view.MyAskedItemView;
import com.welrirex.teltavia.ask.view.MyAskedItemView_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.AskService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The my_coupon_list_frag layout must hold views with the ids recyclerView, llEmpty, llLoading,
 * tvEmptyTips and imgEmptyTips, which are bound by id below.
 */
@EFragment(R.layout.my_coupon_list_frag)
public class MyAskedListFragment extends FragmentBase {
  @ViewById
  MyBaseRecyclerView recyclerView;
  @ViewById
  View llEmpty;
  @ViewById
  View llLoading;
  /**
   * productId is used only in a log line and in the string passed with each list request; it is
   * not given to AskService.myAsked.
   */
  @FragmentArg
  String productId;
  @Pref
  MyPref_ myPref;
  @ViewById
  MyThickableTextView tvEmptyTips;
  @ViewById
  ImageView imgEmptyTips;

  /**
   * Holds rows of two kinds, questions and one footer. It is created in init, so it is null until
   * the views are bound.
   */
  private MySimpleRecyclerAdapter<ItemAdapter> mAdapter;
  /**
   * Page most recently requested, starting at 1; refresh, requestNextPage and pageFailed are the
   * only places that write it.
   */
  private int pageNum = 1;
  /**
   * Set to true once a page returns fewer than 10 rows; this stops scroll paging until refresh
   * clears it.
   */
  private boolean isNoMore = false;

  @AfterViews
  void init() {
    // Turns on the options menu callback, which this class overrides with an empty body.
    setHasOptionsMenu(true);

    // Sets the empty-state text and image before any request can reveal the empty layout.
    initEmptyView();

    mAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {
      @Override
      protected View getView(int viewType) {
        LogUtil.logi(TAG, "getView  viewType:" + viewType);

        View v = null;
        // viewType comes from getItemViewType below, so it is one of the ViewType constants stored
        // in the row's ItemAdapter.
        switch (viewType) {
          case ViewType.Ask:
            v = MyAskedItemView_.build(getContext());
            ((MyAskedItemView) v).setOnItemClickListener(new MyAskedItemView.OnItemClickListener() {
              @Override
              public void onItemClick(AskBean bean) {
                // A deleted question only shows a tip; any other question opens the answer screen
                // for that bean.
                if (bean.isDeleted()) {
                  showDeleteAlert();
                } else {
                  RouteTo.askAnswer(getRoutoFrom(), bean);
                }

              }

              @Override
              public void onMoreClick(AskBean bean, View anchor) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ask_more_popwindow, null);
                // The final true makes the popup focusable, so it takes input while it is shown.
                final PopupWindow popupWindow = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
                // A background drawable is set so that, on older platform versions, touching
                // outside the popup can dismiss it.
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));

                popupWindow.showAsDropDown(anchor);

                contentView.findViewById(R.id.llDelete).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // Closes the popup before the confirm dialog opens, so the two are never on
                    // screen together.
                    popupWindow.dismiss();

                    // Only the confirm button calls deleteAsk; the cancel callback does nothing
                    // here.
                    showAlertDialog("确定要删除该提问吗？", "确定", "取消", new DialogL.ClickListener() {
                      @Override
                      public void onConfirmClick() {
                        deleteAsk(bean);
                      }

                      @Override
                      public void onCancelClick() {

                      }
                    });

                  }
                });
              }
            });
            break;
          // Footer row. Its text is set once here from getBottomText, so bind has nothing to do
          // for it.
          case ViewType.Bottom:
            MyThickableTextView tv = new MyThickableTextView(getContext());
            tv.setThickText(getBottomText());
            tv.setTextSize(11);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
            tv.setGravity(Gravity.CENTER);
            // 10dp of top and bottom padding, converted to pixels for the current screen density.
            int vHeight = Tool.dip2px(getContext(), 10);
            tv.setPadding(0, vHeight, 0, vHeight);

            v = tv;
            break;
        }
        // -1 is MATCH_PARENT, so every row spans the list width and wraps its height to its
        // content.
        v.setLayoutParams(new RecyclerView.LayoutParams(-1, RecyclerView.LayoutParams.WRAP_CONTENT));

        return v;
      }

      @Override
      protected void bind(ItemAdapter itemAdapter, View v, int position) {
        // Only question rows carry an AskBean; footer rows are left as they were built.
        switch (itemAdapter.getViewType()) {
          case ViewType.Ask:
            ((MyAskedItemView) v).bind(itemAdapter.getAskBean());
            break;
        }
      }

      @Override
      public int getItemViewType(int position) {
        ItemAdapter itemAdapter = getItem(position);
        // Falls back to the base type when there is no item at this position.
        if (itemAdapter != null) {
          return itemAdapter.getViewType();
        }
        return super.getItemViewType(position);
      }
    };

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Paging runs only on a scroll-state change at the bottom, when isShowLoading() is false
        // and isNoMore is false.
        if (((MyBaseRecyclerView) recyclerView).isBottom()) {
          if (!isShowLoading() && !isNoMore) {
            requestNextPage();
          }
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

    // Loads page 1 as soon as the list is set up.
    refresh();
  }

  /**
   * 展示已被删除提示
   */
  protected void showDeleteAlert() {
    showTips("该问题已经被删除了");
  }

  /**
   * 初始化空布局
   */
  protected void initEmptyView() {
    tvEmptyTips.setThickText("聪明的我木有问题");
    imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_account_msg);
  }

  @Override
  protected CharSequence getTitle() {
    return null;
  }

  @Override
  public View getLoadingView() {
    return llLoading;
  }

  /**
   * pageNum is advanced before the response arrives, and stepped back if the request fails.
   * loadAskList reads it to choose between replacing and appending.
   */
  private void requestNextPage() {
    pageNum++;
    requestList(pageNum);
  }

  /**
   * Requests one page of 10 rows for page. On success the response goes to loadAskList; on failure
   * it goes to the base listener first and then to pageFailed with the same page number.
   */
  protected void requestList(int page) {
    LogUtil.logi(TAG, "requestList  productId:" + productId);
    AskService.myAsked service = new AskService.myAsked(10, page);
    postReq(service, new BaseRequestListener<AskProductResponse>() {
      @Override
      public void onSuccess(AskProductResponse response) {
        LogUtil.logi(TAG, "requestList  onSuccess  response:" + response);
        loadAskList(response);
      }

      @Override
      public void onFailed(SpiceException e) {
        super.onFailed(e);
        pageFailed(page);
      }
    }, true, "myAsked" + productId);
  }

  /**
   * Steps back so the next scroll asks for the same page again.
   */
  protected void pageFailed(int page) {
    // Steps back only if no newer request has moved pageNum. Example: page 3 fails while pageNum
    // is still 3, so pageNum becomes 2 and the next bottom scroll asks for page 3 again. Page 1 is
    // never stepped back.
    if (page > 1 && pageNum == page) {
      pageNum = page - 1;
    }
  }

  /**
   * 请求删除提问
   */
  protected void deleteAsk(final AskBean bean) {
    // Deletes by the bean's id. There is no onFailed override, so a failed delete is handled only
    // by BaseRequestListener.
    AskService.doDeleteAsk service = new AskService.doDeleteAsk(bean.getId());
    postReq(service, new BaseRequestListener<GeneralResponse>() {
      @Override
      public void onSuccess(GeneralResponse response) {
        LogUtil.logi(TAG, "deleteAsk  onSuccess  response:" + response);
        // Shows the message text that comes back in the response.
        showTips(response.msg);

        //重新请求第一页
        refresh();
      }
    }, true, "doDeleteAsk" + bean.getId());
  }

  /**
   * Restarts paging: with pageNum at 1, loadAskList replaces the list instead of appending, and
   * clearing isNoMore turns scroll paging back on.
   */
  protected void refresh() {
    pageNum = 1;
    isNoMore = false;
    requestList(pageNum);
  }

  @UiThread
  void loadAskList(AskProductResponse response) {
    // Returns without touching any view when there is no data, or when recyclerView is null, as it
    // is after the view is destroyed. The loading view is not hidden on this path.
    if (response == null || response.getData() == null || recyclerView == null) {
      return;
    }

    List<AskBean> rows = response.getData().getRows();

    hideLoadingView();

    // The empty layout is shown only for page 1; an empty later page keeps the list visible.
    if (pageNum == 1 && rows.isEmpty()) {
      llEmpty.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      llEmpty.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }

    List<ItemAdapter> list = new ArrayList<>();
    for (AskBean bean : rows) {
      list.add(new ItemAdapter(bean));
    }

    //最后一页
    if (rows.size() < 10) {
      isNoMore = true;

      //有数据或者已经有数据，添加底部提示
      if (rows.size() > 0 || mAdapter.getItemCount() > 0) {
        list.add(new ItemAdapter(ViewType.Bottom));
      }
    }

    // Reads pageNum as it stands when the response arrives, not the page passed to requestList.
    if (pageNum == 1) {
      mAdapter.updateList(list);
    } else {
      mAdapter.addList(list);
    }

    LogUtil.logi(TAG, "loadAskList  rows.size():" + rows.size());
    LogUtil.logi(TAG, "loadAskList  list.size():" + list.size());
  }

  /**
   * Text of the footer row built in getView.
   */
  protected String getBottomText() {
    return "没有更多提问啦";
  }

  /**
   * Empty body, so this fragment adds no menu items.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
  }

  /**
   * Row types returned by getItemViewType and switched on in getView and bind.
   */
  private interface ViewType {
    int Ask = 1;
    int Bottom = 2;
  }

  /**
   * One list row: either a question holding its AskBean, or the footer, whose askBean stays null.
   */
  public static class ItemAdapter {
    int viewType;

    AskBean askBean;

    public ItemAdapter(int viewType) {
      this.viewType = viewType;
    }

    public ItemAdapter(AskBean bean) {
      this.askBean = bean;
      this.viewType = ViewType.Ask;
    }

    public int getViewType() {
      return viewType;
    }

    public AskBean getAskBean() {
      return askBean;
    }
  }

}
