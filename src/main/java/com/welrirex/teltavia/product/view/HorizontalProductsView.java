/*
 * Shows products in a RecyclerView, either as a horizontal strip through bind or as a two-column
 * grid through bindWithGrid; both paths share one ImagesAdapter that reads the product list held
 * by the view. The constructors create the adapter and the horizontal layout manager, but
 * recyclerView is set only after layout inflation, so binding must come after that. Each item
 * shows name, price, volume, cart tag, image, add button and delivery tag, and passes root and add
 * clicks to the listeners the host sets. setData swaps the list and refreshes the adapter without
 * touching the layout manager.
 */
package com.welrirex.teltavia.product.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.horizontal_products_view)
public class HorizontalProductsView extends RelativeLayout implements ItemView<List<Product>>
{
    private static final String TAG = "HorizontalProductsView";
    /**
     * Held by reference and read by the adapter while binding items; replacing it through setData
     * tells the adapter about the change.
     */
    private List<Product> mProducts;
    @ViewById
    MyBaseRecyclerView recyclerView;
    private ImagesAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private OnItemClickListener mOnImageClickListener;
    private OnAddClickListener mOnAddClickListener;
    /**
     * Chooses the item layout in onCreateViewHolder; bindWithGrid sets it and nothing in this
     * class clears it, so a later bind still inflates grid items.
     */
    private boolean isGrid = false;
    /**
     * Passed to MyViewTool.setProductPlusPrice2 each time an item is bound.
     */
    private boolean isPlus = false;
    /**
     * Only logs scroll state changes.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            LogUtil.logi(TAG, "onScrollStateChanged  newState:" + newState);

        }
    };


    public HorizontalProductsView(Context context)
    {
        super(context);
        init(context);
    }

    public HorizontalProductsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    public void bind(List<Product> products)
	{
		bind(products, -1);
	}


	@Override
	public void bind(List<Product> products, int countdown)
	{
		this.mProducts = products;


        // Reuses the single horizontal manager created in init.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // Removing the listener before adding it keeps repeated binds from stacking the same
        // scroll listener.
        recyclerView.removeOnScrollListener(mScrollListener);
        recyclerView.addOnScrollListener(mScrollListener);

	}

    public void bindWithGrid(List<Product> products)
    {
        isGrid = true;
        this.mProducts = products;
        // Each call creates a new two-column manager, and nested scrolling is turned off for the
        // grid.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.removeOnScrollListener(mScrollListener);
        recyclerView.addOnScrollListener(mScrollListener);

    }

    public void setData(List<Product> products)
    {
        this.mProducts = products;
        // Only refreshes the items; the current layout manager and display mode stay as they are.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged()
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs from both constructors, so the adapter exists before any bind; the layout manager is
     * attached later, in bind.
     */
    private void init(Context context)
    {
        setBackgroundColor(Color.WHITE);

        mAdapter = new ImagesAdapter();
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


    }

    /**
     * These three overrides only log and return the superclass result unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil.logi(TAG, "onInterceptTouchEvent ");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtil.logi(TAG, "onTouchEvent ");
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.logi(TAG, "dispatchKeyEvent ");
        return super.dispatchKeyEvent(event);
    }

    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder>
	{

		@Override
		public ImagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view;
            // Grid items are inflated into a new RelativeLayout, which becomes the item view. List
            // items are inflated against the parent to get layout params but are not attached,
            // because RecyclerView attaches them itself.
            if (isGrid)
            {
                view = new RelativeLayout(getContext());
                LayoutInflater.from(getContext()).inflate(R.layout.home_list_two_product_item_view, (ViewGroup)view, true);
            }
            else
                view = LayoutInflater.from(getContext()).inflate(R.layout.product_similarly_item_view, parent, false);

			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position)
		{
			// The position indexes mProducts directly, so the list must not change size without a
			// notify.
			Product product = mProducts.get(position);

			// Holders are recycled, so every view this method changes is set on both branches
			// rather than left over from a previous product.
			holder.llMore.setVisibility(GONE);
			holder.imageView.setVisibility(VISIBLE);

            holder.tvName.setThickText(product.getProduct_name());


            // A view looked up by id can be missing from one of the two item layouts and is then
            // null, hence these checks.
            if (holder.tvSubTitle != null)
            {
                holder.tvSubTitle.setVisibility(GONE);
            }

            holder.tvPrice.setThickText(MyViewTool.getSymbolRMB() + product.getPrice());

            // A volume such as "500g" is shown as "/500g"; otherwise the spec view goes INVISIBLE
            // and keeps its space.
            if (Tool.isEffective(product.getVolume()))
            {
                holder.tvSpec.setThickText("/" + product.getVolume());
                holder.tvSpec.setVisibility(VISIBLE);
            }
            else
                holder.tvSpec.setVisibility(INVISIBLE);

            String tag = product.getCart_tag();

            LogUtil.logi(TAG, "onBindViewHolder  tag:" + tag);

            if (holder.tvTag != null)
            {
                if (Tool.isEffective(tag))
                {
                    holder.tvTag.setText(tag);
                    Drawable background = holder.tvTag.getBackground();
                    // Only a GradientDrawable background is recoloured, with the colour that
                    // AppConfig maps to the tag text.
                    if (background instanceof GradientDrawable)
                    {
                        ((GradientDrawable)background).setColor(AppConfig.getColorByProductTag(tag));
                    }
                    holder.tvTag.setVisibility(VISIBLE);
                }
                else
                {
                    holder.tvTag.setVisibility(INVISIBLE);
                }
            }

            if (holder.llRight != null)
            {
                holder.llRight.setVisibility(VISIBLE);
            }

            bindImage(holder.imageView, product, R.drawable.no_pic_3);


			// A stock of 0 or less disables the add button; otherwise a click passes this product
			// and its image view to the add listener.
			if (product.getStock() <= 0 ) {

                holder.ivAdd.setEnabled(false);
            }else {
                holder.ivAdd.setEnabled(true);
                holder.ivAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnAddClickListener != null) {
                            mOnAddClickListener.onAddClick(product, holder.imageView);
                        }
                    }
                });

            }
            holder.ivAdd.setVisibility(VISIBLE);

			// 图片点击
			holder.llRoot.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mOnImageClickListener != null)
					{
						mOnImageClickListener.onClick(product);
					}
				}
			});


            // Runs after the price and spec text are set, so the plus-price helper, using isPlus,
            // works on and may change those views.
            Banner plusTag = Banner.makeBanner(product);
            MyViewTool.setProductPlusPrice2(getContext(), plusTag, holder.tvPrice, holder.tvSpec, holder.tvPlusTag, isPlus, false);

        // The deliver type is parsed to an int before the delivery tag is styled.
        Tool.setHomeDeliverTypeTagStyle(getContext(), Tool.parseInt(product.getDeliverType()), holder.tvDeliveryType, holder.llDeliveryType);

        }

		@Override
		public int getItemCount()
		{
			// A null list shows no items.
			if (mProducts == null)
				return 0;

			return mProducts.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder
		{
			ViewGroup llRoot;
			ImageView imageView;
			MyThickableTextView tvName;
			MyThickableTextView tvPrice;
			MyThickableTextView tvSpec;
			ViewGroup llMore;
			TextView tvMore;
            TextView tvTag;
            TextView tvSubTitle;
            ViewGroup llRight;
            ImageView ivAdd;
            ViewGroup llDeliveryType;
            TextView tvDeliveryType;
            TextView tvPlusTag;


            public MyViewHolder(View itemView)
			{
				super(itemView);
				// When the layout has no item_root, the item view itself takes clicks, as with the
				// grid's wrapper layout.
				this.llRoot = itemView.findViewById(R.id.item_root);
                if (this.llRoot == null)
                {
                    this.llRoot = (ViewGroup)itemView;
                }
				this.imageView = itemView.findViewById(R.id.imageView);
				this.tvName = itemView.findViewById(R.id.tvTitle);
				this.tvPrice = itemView.findViewById(R.id.tvPrice);
				this.tvSpec = itemView.findViewById(R.id.tvSpec);
				this.llMore = itemView.findViewById(R.id.llMore);
				this.tvMore = itemView.findViewById(R.id.tvMore);
                this.tvTag = itemView.findViewById(R.id.tvTag);
                this.tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
                this.llRight = itemView.findViewById(R.id.llRight);
                this.ivAdd = itemView.findViewById(R.id.ivAdd);
                this.llDeliveryType = itemView.findViewById(R.id.llDeliveryType);
                this.tvDeliveryType = itemView.findViewById(R.id.tvDeliveryType);
                this.tvPlusTag = itemView.findViewById(R.id.tvPlusTag);
            }


		}
	}

	private void bindImage(ImageView imageView, Product product, int empty)
	{
		// A null product shows the given placeholder; otherwise the white-background photo is
		// loaded through ImageLoaderAdapter. The view is made visible in both cases.
		if (product != null)
		{
			ImageLoaderAdapter.displayImage(getContext(), product.getPhoto_whitebg(), imageView, DisplayImageOptionsConfig.colorBgHome);
		}
		else
		{
			imageView.setImageResource(empty);
		}

		imageView.setVisibility(View.VISIBLE);
	}

    /**
     * Listeners are checked at click time, so they can be set before or after binding; setting
     * null turns the callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnImageClickListener = listener;
    }

    public void setOnAddClickListener(OnAddClickListener listener)
    {
        this.mOnAddClickListener = listener;
    }


    public interface OnItemClickListener
	{
		void onClick(Product product);
	}


    public interface OnAddClickListener
    {
        void onAddClick(Product product, View view);
    }
}
