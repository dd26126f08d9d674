/*
 * Shows a product card with a rounded background image and a two-column staggered grid of tag
 * buttons. Tapping a tag sends the bound product and that tag's text to the registered listener.
 * Every constructor calls init, which computes the corner radius and builds the adapter and layout
 * manager once. bind later attaches these to the recycler view, replaces the tag list and loads
 * the image. mProduct is shared with the button click handlers, which read it at tap time, so a
 * tap reports the product bound most recently.
 */
package com.welrirex.teltavia.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_search_card)
public class HomeListSearchCardView extends RelativeLayout implements ItemView<Product> {

    @ViewById
    ImageView ivBackground;
    @ViewById
    RecyclerView recyclerView;
    /**
     * Cardview圆角弧度
     */
    private int radius;
    /**
     * Created in init but only attached in bind, because the injected view fields are still null
     * while the constructor runs.
     */
    private RecyclerView.LayoutManager layoutManager;
    private MySimpleRecyclerAdapter mAdapter;
    private Product mProduct;
    private OnItemClickListener mOnItemClickListener;



    public HomeListSearchCardView(Context context) {
        super(context);
        init(context);
    }

    public HomeListSearchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeListSearchCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeListSearchCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // 12 dp converted to pixels for the background's corner radius; on a screen with density
        // 3.0 this is roughly 36 px.
        radius = Tool.dip2px(context, 12.0F);

        mAdapter = new MySimpleRecyclerAdapter<String>(getContext()) {

            @Override
            protected View getView(int position) {
                // With a null parent, the inflated root's XML layout attributes are not turned
                // into LayoutParams here.
                View view = LayoutInflater.from(HomeListSearchCardView.this.getContext()).inflate(R.layout.btn_shadow_white_small, null);
                ShadowLayout sl = view.findViewById(R.id.slBtnOk);
                // Each tag button gets a 5 dp shadow, converted to pixels with the current
                // context.
                sl.setShadowRadius(Tool.dip2px(HomeListSearchCardView.this.getContext(), 5.0F));
                return view;
            }

            @Override
            protected void bind(String tag, View view, int position) {
                // Captured for the lambda so that a tap reports the tag bound to this row, not a
                // later one.
                final String s = tag;
                TextView tv = view.findViewById(R.id.btnOk);
                tv.setText(s);
                // The listener is replaced on every bind, so a recycled button always reports its
                // current tag.
                tv.setOnClickListener(v -> {
                    // The listener is read at tap time, so one set after bind still takes effect;
                    // with none, taps do nothing.
                    if (HomeListSearchCardView.this.mOnItemClickListener != null) {
                        HomeListSearchCardView.this.mOnItemClickListener.onItemClick(HomeListSearchCardView.this.mProduct, s);
                    }
                });
            }
        };

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void bind(Product item, int position) {
        // A null item returns early and leaves the previous product, tags and image on screen.
        if (item == null) {
            return;
        }
        this.mProduct = item;
        ArrayList<String> tagList = item.getTag_list();

        // This happens on each bind because recyclerView is only assigned once the layout has been
        // inflated.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.updateList(tagList);

        LogUtil.logi("Carl", "HomeListSearchCardView  bind  item.getBackground():" + item.getBackground());
        // The same pixel radius rounds all four corners of the background image.
        ImageLoaderAdapter.displayRoundImage(getContext(), item.getBackground(),
                ivBackground,
                DisplayImageOptionsConfig.none,
                MyRoundedCornersTransformation.CornerType.ALL, radius);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the card's product together with the text of the tapped tag.
     */
    public interface OnItemClickListener {
        void onItemClick(Product item, String tag);
    }

}
