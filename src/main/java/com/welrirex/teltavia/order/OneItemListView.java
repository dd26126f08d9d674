/*
 * List row that shows a string in tvTitle; it is created through OneItemListView_.build, which
 * inflates one_item_list_view and binds tvTitle before bind is called.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.one_item_list_view)
public class OneItemListView extends LinearLayout implements ItemView<String> {
    @ViewById
    TextView tvTitle;

    public OneItemListView(Context context) {
        super(context);
    }

    @Override
    public void bind(String s, int position) {
        tvTitle.setText(s);
    }
}
