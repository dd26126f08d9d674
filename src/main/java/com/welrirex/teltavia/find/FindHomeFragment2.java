/*
 * Fragment that shows a fixed list of eighteen strings in a two-column vertical staggered grid,
 * each as a large centred TextView whose background cycles through four colours by position.
 * onCreate builds the adapter, and init, which runs once the views are bound, installs the layout
 * manager and adapter and then hands over the list. The overrides at the end report the loading
 * view, handler registration, a hidden action bar and an empty title to FragmentBase.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.find_home_frag2)
public class FindHomeFragment2 extends FragmentBase {

    /**
     * Backgrounds used by bind; the index is position % 4, so this list must keep at least four
     * entries.
     */
    private List<Integer> colorIds = new ArrayList<Integer>() {
        {
            add(R.color.gold);
            add(R.color.coupon_green);
            add(R.color.coupon_yellow);
            add(R.color.red);
        }
    };
    /**
     * Filled when the views are bound and cleared when they are destroyed, so it is usable only
     * between those two points.
     */
    @ViewById(R.id.recyclerView)
    MyBaseRecyclerView mRecyclerView;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;

    /**
     * Created in onCreate rather than in init, so it already exists when initRecyclerView attaches
     * it, and it outlives view recreation because onDestroyView does not clear it.
     */
    private MySimpleRecyclerAdapter<String> mRecyclerAdapter;
    private StaggeredGridLayoutManager mLinearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logi(TAG, "onCreate :: ");

        mRecyclerAdapter = new MySimpleRecyclerAdapter<String>(getContext()) {
            @Override
            public View getView(int viewType) {
                LogUtil.logi(FindHomeFragment2.this.TAG, "getView  viewType:" + viewType);
                // A new TextView is built for each view holder; its size and gravity are fixed
                // here, while its text and colour change in bind.
                TextView view = new TextView(FindHomeFragment2.this.getContext());
                view.setTextSize(30);
                view.setGravity(Gravity.CENTER);
                LogUtil.logi(FindHomeFragment2.this.TAG, "getView  view:" + view);
                return view;
            }

            @Override
            protected void bind(String item, View view, int position) {
                LogUtil.logi(FindHomeFragment2.this.TAG, "bind  view:" + view);
                ((TextView) view).setText(item);
                // For example, position 6 gives 6 % 4 = 2, which is coupon_yellow, and position 4
                // wraps back to gold.
                view.setBackgroundResource(colorIds.get(position % 4));
            }
        };
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init :: ");

        initRecyclerView();
        List<String> list = new ArrayList<>();
        list.add("测试1afs faf aklflk afa嘿");
        list.add("测试2");
        list.add("测试3saj fafjas ofasjf asif jaosf ajsfoj aosfjo wo1o oo嗯");
        list.add("测试4saj jasf ajfj ajfas f哈");
        list.add("测试5");
        list.add("测试6");
        list.add("测试1afs faf aklflk afa嘿");
        list.add("测试2");
        list.add("测试3saj fafjas ofasjf asif jaosf ajsfoj aosfjo wo1o oo嗯");
        list.add("测试4saj jasf ajfj ajfas f哈");
        list.add("测试5");
        list.add("测试6");
        list.add("测试1afs faf aklflk afa嘿");
        list.add("测试2");
        list.add("测试3saj fafjas ofasjf asif jaosf ajsfoj aosfjo wo1o oo嗯");
        list.add("测试4saj jasf ajfj ajfas f哈");
        list.add("测试5");
        list.add("测试6");
        // Hands the list to the adapter only after the adapter has been attached to the
        // RecyclerView.
        mRecyclerAdapter.updateList(list);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // A new manager is built on each call, so a recreated view gets its own instead of one
        // still tied to the old RecyclerView.
        mLinearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        //设置RecycleView布局管理
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * 需要返回loadingview
     */
    @Override
    public View getLoadingView() {
        // Null before the views are bound and after they are cleared, so callers get no loading
        // view outside that span.
        return llLoading;
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }
}
