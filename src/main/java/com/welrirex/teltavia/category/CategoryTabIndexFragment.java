/*
 * Shows a grid of category choices in a RecyclerView, where each row is an ItemAdapter holding a
 * Title, an Item or a bare spacing marker, and its viewType picks both the view built in getView
 * and the data applied in bind. One of two bindData overloads flattens either a CategoryTopLevel
 * tree or a flat AssetCategoryItem list into that row list, marking the entry that matches the
 * current tab as selected. The list is stored in itemAdapterList and pushed to the adapter when
 * one exists. init, run once views are bound, sets a 4-column grid with full-width title and
 * spacing rows and hands the stored list to the adapter, so data bound before the view exists
 * still shows. Taps on item rows and on the root go to the listener given to
 * setOnTabClickListener.
 */
package com.welrirex.teltavia.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.anim.DefaultNoAnimator;
import com.welrirex.teltavia.common.anim.FragmentAnimator;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.AssetCategoryItem;
import com.welrirex.teltavia.service.models.CategoryTopLevel;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 分类tab详情
 */
@EFragment(R.layout.category_tab_index_frag)
public class CategoryTabIndexFragment extends FragmentBase {

    /**
     * Assigned by id in CategoryTabIndexFragment_.onViewChanged before init runs, and set back to
     * null when the view is destroyed.
     */
    @ViewById
    MyBaseRecyclerView recyclerView;

    /**
     * Created in onCreate and null before it, which is why both bindData overloads check it before
     * updating.
     */
    MySimpleRecyclerAdapter<ItemAdapter> mAdapter;

    /**
     * Last list built by bindData; init passes it to the adapter, so bindData may be called before
     * the views exist.
     */
    private List<ItemAdapter> itemAdapterList;

    /**
     * Receives item taps and root taps; both call sites do nothing while it is null.
     */
    private OnTabClickListener mOnTabClickListener;

    /**
     * 2dp converted to pixels once in onCreate and used as left and right padding on every item
     * button.
     */
    private int itemPaddingLR;

    //一级标题的样式：1    可选项的样式：2    间隔区的样式：3
    private interface ViewType {
        /**
         * These values also serve as the RecyclerView view types, since getItemViewType returns
         * them and getView branches on them.
         */
        int Title = 1;
        int Item = 2;
        int Spacing = 3;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemPaddingLR = Tool.dip2px(getContext(), 2);

        // getView builds an empty view for a type, and bind fills it for one row, so a recycled
        // view only ever receives rows of its own type.
        mAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {
            @Override
            protected View getView(int viewType) {
                LogUtil.logi(TAG, "getView  viewType:" + viewType);
                // For any viewType other than the three, for example the fallback type of a null
                // row, the method returns null.
                View view = null;
                if (viewType == ViewType.Title) {
                    view = new MyThickableTextView(getContext());
                    ((MyThickableTextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.
                            black13));
                    ((MyThickableTextView) view).setTextSize(18);
                    // Titles get 5dp vertical and 5.5dp horizontal padding.
                    int vertPadding = Tool.dip2px(getContext(), 5);
                    int horizPadding = Tool.dip2px(getContext(), 5.5f);
                    view.setPadding(horizPadding, vertPadding, horizPadding, vertPadding);
                } else if (viewType == ViewType.Item) {
                    // Item rows use the small white shadowed button layout, with a 5.5dp shadow
                    // radius and the shared horizontal text padding.
                    view = LayoutInflater.from(getContext()).inflate(R.layout.btn_shadow_white_small, null);
                    ShadowLayout slBtnOk = (ShadowLayout) view.findViewById(R.id.slBtnOk);
                    slBtnOk.setShadowRadius(Tool.dip2px(getContext(),5.5f));
                    MyThickableTextView btnOk = (MyThickableTextView) view.findViewById(R.id.btnOk);
                    btnOk.setPadding(itemPaddingLR, 0, itemPaddingLR, 0);
                } else if (viewType == ViewType.Spacing) {
                    // Spacing rows are empty views 25dp tall that fill the width.
                    view = new View(getContext());
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool
                            .dip2px(getContext(), 25)));
                }
                return view;
            }

            @Override
            protected void bind(ItemAdapter itemAdapter, View view, int position) {
                LogUtil.logi(TAG, "bind  position:" + position);
                switch (itemAdapter.getViewType()) {
                    case ViewType.Title:
                        MyThickableTextView tvTitle = (MyThickableTextView) view;
                        tvTitle.setThickText(itemAdapter.getTitle().getName());
                        break;
                    case ViewType.Item:
                        MyThickableTextView btnOk = (MyThickableTextView) view.findViewById(R.id.btnOk);
                        ShadowLayout shadowLayout = ((ShadowLayout) view.findViewById(R.id.slBtnOk));

                        Item item = itemAdapter.getItem();

                        btnOk.setThickText(item.getName());

                        //“id”为0时，name后面加上“全部”标识
                        if("0".equals(item.getId())){
                            btnOk.appendThickText("全部");
                        }

                        // Both branches set background, shadow and text colour, because a recycled
                        // view would otherwise keep the selected look on an unselected row.
                        if (item.isSelected()) {
                            btnOk.setBackgroundResource(R.drawable.bg_corner8_orange_gradient);
                            shadowLayout.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
                            btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        } else {
                            btnOk.setBackgroundResource(R.drawable.bg_corner8_white_solid);
                            shadowLayout.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_black_10p));
                            btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
                        }

                        // Set again on every bind so a recycled view reports the row it now shows;
                        // the listener field is read at click time, so a later
                        // setOnTabClickListener call still takes effect.
                        view.setOnClickListener(v -> {
                            if (mOnTabClickListener != null) {
                                mOnTabClickListener.onTabClick(itemAdapter.getItem());
                            }
                        });
                        break;
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Returns the row's stored type, so getView receives 1, 2 or 3; a null row falls
                // back to the superclass type.
                final ItemAdapter adapterItem = getItem(position);
                if (adapterItem != null) {
                    return adapterItem.getViewType();
                }
                return super.getItemViewType(position);
            }
        };
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    /**
     * Must run after recyclerView is assigned, since it dereferences it directly.
     */
    @AfterViews
    void init() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles and spacing take all 4 spans and so fill a row alone, while items take 1,
                // giving four buttons per row; a group of 6 items fills one row and puts 2 on the
                // next.
                return mAdapter.getItem(position).viewType == ViewType.Title || mAdapter.getItem(position).viewType
                        == ViewType.Spacing ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        // Shows whatever list bindData stored before the views existed.
        mAdapter.updateList(itemAdapterList);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    /**
     * A click on llRoot is reported as a blank click, not as an item.
     */
    @Click(R.id.llRoot)
    void onRootClick() {
        if (mOnTabClickListener != null)
            mOnTabClickListener.onBlankClick();
    }

    /**
     * For each non-null child: a class2Name adds a Spacing row and a Title row; a class2Name with
     * more than one class3 entry adds an "all" item with id "0"; then each class3 entry adds an
     * item. For group A with entries [b, c] this gives Spacing, Title A, A全部, b, c; with only [b]
     * it gives Spacing, Title A, b. When childrenList fails Tool.isEffective, nothing changes and
     * the previous list stays.
     */
    public void bindData(CategoryTopLevel res, CategoryTabFragment.Tab tab) {
        List<CategoryTopLevel.DataBean.ChildrenListBean> childrenList = res.getData().getChildrenList();
        if (Tool.isEffective(childrenList)) {

            List<ItemAdapter> itemAdapterList = new ArrayList<>();

            for (CategoryTopLevel.DataBean.ChildrenListBean childrenListBean : childrenList) {
                if (childrenListBean == null)
                    continue;

                CategoryTopLevel.DataBean.ChildrenListBean.Class2NameBean class2Name = childrenListBean
                        .getClass2Name();

                if (class2Name != null) {
                    //间隔区
                    itemAdapterList.add(new ItemAdapter(ViewType.Spacing));
                    //一级标题
                    itemAdapterList.add(new ItemAdapter(new Title(class2Name.getName(), class2Name.getId())));
                }

                List<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean> class3Group =
                        childrenListBean.getClass3Group();
                //“全部”按钮
                if (class2Name != null && class3Group != null && class3Group.size() > 1) {
                    Item item = new Item(class2Name.getName(), "0");
                    itemAdapterList.add(new ItemAdapter(item));

                    //tab匹配选中
                    if (tab != null && tab.getName().equals(class2Name.getName()))
                        item.setSelected(true);
                }

                // Each class3 entry is selected when its id equals the tab's class3 id, so an
                // "all" item and an entry can both be selected if both match.
                if (class3Group != null)
                    for (CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean classBean : class3Group) {
                        Item item = new Item(classBean.getName(), classBean.getId());
                        itemAdapterList.add(new ItemAdapter(item));

                        //tab匹配选中
                        if (tab != null && tab.getClass3Id().equals(classBean.getId()))
                            item.setSelected(true);
                    }
            }

            // Stored even when the adapter is still null, so init can show it later.
            CategoryTabIndexFragment.this.itemAdapterList = itemAdapterList;
            if (mAdapter != null)
                mAdapter.updateList(itemAdapterList);

        }
    }

    /**
     * Flat variant with no titles: one Spacing row, an "all" item with an empty name and id "0",
     * then one item per non-null category. For [x, y] with currentTabItem null the rows are
     * Spacing, 全部 (selected), x, y; when currentTabItem is given, the item whose category id
     * equals its id is selected instead.
     */
    public void bindData(ArrayList<AssetCategoryItem> tabList, Item currentTabItem) {
        if (Tool.isEffective(tabList)) {

            List<ItemAdapter> itemAdapterList = new ArrayList<>();

            //间隔区
            itemAdapterList.add(new ItemAdapter(ViewType.Spacing));

            //全部
            Item item = new Item("", "0");
            itemAdapterList.add(new ItemAdapter(item));

            if (currentTabItem == null)
                item.setSelected(true);

            for (AssetCategoryItem assetCategoryItem : tabList) {
                if (assetCategoryItem == null)
                    continue;

                Item item1 = new Item(assetCategoryItem.getName(), assetCategoryItem.getCategory_id());
                itemAdapterList.add(new ItemAdapter(item1));

                //tab匹配选中
                if (currentTabItem != null && assetCategoryItem.getCategory_id().equals(currentTabItem.getId()))
                    item1.setSelected(true);
            }

            CategoryTabIndexFragment.this.itemAdapterList = itemAdapterList;
            if (mAdapter != null)
                mAdapter.updateList(itemAdapterList);

        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.mOnTabClickListener = onTabClickListener;
    }

    /**
     * onTabClick receives the tapped row's Item, including the id "0" "all" entries; onBlankClick
     * comes from the root click.
     */
    public interface OnTabClickListener {
        void onTabClick(Item item);

        void onBlankClick();
    }

    /**
     * Row model: the Title and Item constructors each set one payload, and the int constructor
     * sets neither and is used for Spacing rows. bind reads title only for Title rows and item
     * only for Item rows.
     */
    public static class ItemAdapter {

        /**
         * Package-visible because the span lookup in init reads it directly.
         */
        int viewType;

        public ItemAdapter(Title title) {
            this.viewType = ViewType.Title;
            this.title = title;
        }

        public ItemAdapter(Item item) {
            this.viewType = ViewType.Item;
            this.item = item;
        }

        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        Item item;
        Title title;

        public int getViewType() {
            return viewType;
        }

        public Item getItem() {
            return item;
        }

        public Title getTitle() {
            return title;
        }
    }

    /**
     * Group heading; bind shows only its name, and the id is kept but not read here.
     */
    public static class Title {
        String name;
        String id;

        public Title(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Selectable entry; bindData sets selected, bind reads it for styling, and onTabClick hands
     * the same object to the listener.
     */
    public static class Item {
        String name;
        String id;

        public Item(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        boolean selected = false;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
