/*
 * Paints a list divider row with the background colour returned by the item's getSpaceColor.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.find.model.FindHomeInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_home_list_divider_item_view)
public class FindHomeListDividerView extends RelativeLayout implements ItemView<FindHomeInfo.ItemDataAdapter> {

	/**
	 * Only a Context constructor exists, so instances are made in code, through build, rather than
	 * inflated from XML.
	 */
	public FindHomeListDividerView(Context context) {
		super(context);
	}

	@ViewById
	View item_root;

	public void bind(FindHomeInfo.ItemDataAdapter data) {
		bind(data, -1);
	}

	@Override
	public void bind(FindHomeInfo.ItemDataAdapter data, int pos) {
		
		// item_root stays null until the layout is bound, so an earlier bind changes nothing; the
		// position is ignored.
		if(item_root!=null)
		item_root.setBackgroundColor(data.getSpaceColor());
	}
}
