/*
 * Shows the choice of what to do when an order has out-of-stock items: a title, a tag with the
 * chosen option, a toggle icon and a collapsible list. bind fills the list, picks the first item
 * flagged as selected and wires the item and overlay clicks. showList and hideList switch between
 * the expanded list and the collapsed tag, and clicks on the icon, title or tag toggle between
 * them. An optional parent container takes the visibility changes meant for the whole component,
 * and an optional overlay is shown with the list so a tap on it closes the list.
 */
package com.welrirex.teltavia.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.order.OrderMissProductItemView;
import com.welrirex.teltavia.order.OrderMissProductItemView_;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.order_edit_missproduct_choice)
public class OrderEditMissProductChoiceView extends ConstraintLayout {
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvTag;

    @ViewById
    ImageView ivSelect;

    @ViewById
    ListView lvChoice;
    //遮盖用的视图
    RelativeLayout rlTransparent4OrderMissProduct;
    //显示/隐藏时代替本视图切换可见性的容器
    ViewGroup parent;

    public OrderEditMissProductChoiceView(Context context) {
        super(context);
    }


    public OrderEditMissProductChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderEditMissProductChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before bind, because bind attaches the close-on-tap listener only if the
     * overlay is already set.
     */
    public void setRlTransparent4OrderMissProduct(RelativeLayout rlTransparent4OrderMissProduct) {
        this.rlTransparent4OrderMissProduct = rlTransparent4OrderMissProduct;
    }

    /**
     * When set, bind hides or shows this container instead of the view itself.
     */
    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * 已选择的缺货商品
     * 数据来源: 1 首次界面初始化, 此时默认为服务端所配置的默认值 / 2 点击时由用户手动操作选择
     */
    private OrderEditMissProductItem selectItem;

    public OrderEditMissProductItem getSelectItem() {
        return selectItem;
    }

    /**
     * A null item clears the selection but leaves tvTag showing the previous text; a non-null item
     * needs tvTag already bound.
     */
    public void setSelectItem(OrderEditMissProductItem selectItem) {
        if (selectItem != null) {
            String text = selectItem.getText();
            tvTag.setText(text);
        }
        this.selectItem = selectItem;
    }

    private MyArrayAdapter<OrderEditMissProductItem, OrderMissProductItemView> adapter;

    /**
     * 设置整个选项条的值
     *
     * @param items
     */
    public void bind(List<OrderEditMissProductItem> items) {
        // Null or empty input hides the component, or its parent, and clears the selection; it
        // returns without touching the list or its adapter.
        if (items == null || items.size() == 0) {
            //数据为空, 隐藏整个组件
            if (parent != null) {
                parent.setVisibility(View.GONE);
            } else {
                setVisibility(View.GONE);
            }

            setSelectItem(null);

            return;
        }
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
        //标题
        tvTitle.setText("若订单出现缺货商品，我希望:");
        // Takes the first item whose is_select flag is set; if none is flagged, selectItem keeps
        // whatever it held before this call.
        for (OrderEditMissProductItem item : items) {
            //查找服务端所配置的默认值
            if (item.isIs_select()) {
                setSelectItem(item);
                break;
            }
        }
        //listview
        adapter = getAdapter();
        lvChoice.setAdapter(adapter);
        adapter.addAll(items);

        //设置item的点击监听
        lvChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderEditMissProductItem item = (OrderEditMissProductItem) parent.getItemAtPosition(position);
                // Clearing the old flag before setting the new one leaves only the tapped item
                // marked, whether or not it was already the selection.
                if (OrderEditMissProductChoiceView.this.selectItem != null) {
                    OrderEditMissProductChoiceView.this.selectItem.setIs_select(false);
                }
                if (item != null) {
                    item.setIs_select(true);
                }

                //列表选择后关闭选择
                setSelectItem(item);
                hideList();

                //刷新adapter
                adapter.notifyDataSetChanged();
            }
        });

        //设置透明按钮点击
        if (rlTransparent4OrderMissProduct != null) {
            rlTransparent4OrderMissProduct.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideList();
                }
            });
        }

    }

    @NonNull
    private MyArrayAdapter<OrderEditMissProductItem, OrderMissProductItemView> getAdapter() {
        return new MyArrayAdapter<OrderEditMissProductItem, OrderMissProductItemView>(getContext()) {
            @Override
            protected OrderMissProductItemView build(Context context) {
                return OrderMissProductItemView_.build(getContext());
            }
        };
    }


    /**
     * 显示选项列表
     */
    public void showList() {
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // Makes the view itself visible even when the parent was handled above, so opening works
        // whichever of the two is hidden.
        setVisibility(View.VISIBLE);
        tvTag.setVisibility(View.GONE);
        ivSelect.setImageResource(R.drawable.vector_ic_close_cartoon);
        lvChoice.setVisibility(View.VISIBLE);

        if (rlTransparent4OrderMissProduct != null) {
            rlTransparent4OrderMissProduct.setVisibility(VISIBLE);
        }

    }

    /**
     * 关闭选项列表
     */
    public void hideList() {
        // Collapsing keeps the component visible; only the list and overlay are hidden, and the
        // tag shows again in place of the list.
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }


        tvTag.setVisibility(View.VISIBLE);
        ivSelect.setImageResource(R.drawable.vector_ic_arrow_right_cartoon);
        lvChoice.setVisibility(View.GONE);

        if (rlTransparent4OrderMissProduct != null) {
            rlTransparent4OrderMissProduct.setVisibility(GONE);
        }

    }


    /**
     * 切换展开/关闭
     */
    @Click({R.id.ivSelect,R.id.tvTitle,R.id.tvTag})
    void ivSelect() {
        // The list's own visibility serves as the open or closed state; no separate flag is kept.
        if (lvChoice.getVisibility() == View.VISIBLE) {
            hideList();
        } else {
            showList();
        }
    }
}
