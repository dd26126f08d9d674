/*
 * Grid cell that shows one image as a square sized from the screen width, so that three cells with
 * 2dp margins fit in a row. The type, NORMAL by default, decides whether the full width is split
 * or the width less 85dp.
 */
package com.welrirex.teltavia.fruitarianism;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_grid_item_view)
public class FruitarianismGridItemView extends LinearLayout
	implements ItemView<String>
{

	@ViewById
	ResizableImageView rivImage;
	/**
	 * Every constructor sets this to NORMAL; setType changes it and takes effect on the next bind.
	 */
	private BIND_TYPE type;

	public FruitarianismGridItemView(Context context)
	{
		super(context);
		type = BIND_TYPE.NORMAL;
	}

	public FruitarianismGridItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		type = BIND_TYPE.NORMAL;
	}

	public FruitarianismGridItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		type = BIND_TYPE.NORMAL;
	}

	@TargetApi(21)
	public FruitarianismGridItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		type = BIND_TYPE.NORMAL;
	}

	public void setType(BIND_TYPE type)
	{
		this.type = type;
	}

	/**
	 * Position is ignored. Example with a 1080px screen and 2dp mapped to 6px: NORMAL gives 1080/3
	 * - 6 - 6 = 348. NEW, with 85dp mapped to 255px, gives (1080 - 255)/3 - 12 = 263. Integer
	 * division drops any remainder.
	 */
	public void bind(String imagepath, int position)
	{
		int margin = Tool.dip2px(getContext(), 2.0F);
		int size = 0;
		if (type == BIND_TYPE.NORMAL)
			size = (HardWare.getScreenWidth(getContext()) / 3 - margin) - margin;
		else
			size = (HardWare.getScreenWidth(getContext()) - Tool.dip2px(getContext(), 85F)) / 3 - margin - margin;
		rivImage.setOnMeasure(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		// Margins on all four sides mean that in NORMAL mode each cell takes size plus twice the
		// margin, which is exactly a third of the screen width.
		params.setMargins(margin, margin, margin, margin);
		rivImage.setLayoutParams(params);
		ImageLoaderAdapter.displayImage(getContext(), imagepath, rivImage, DisplayImageOptionsConfig.banner);
	}

	public static enum BIND_TYPE
	{
		NORMAL, NEW;
	}

}
