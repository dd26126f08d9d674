/*
 * Header row for one store in a buy list. When a clear listener is set, bind shows the clear
 * button wired to it and a fixed column title in place of the store name. Without one, bind hides
 * the button and shows the store's name. The listener must be set before bind to affect the row.
 */
package com.welrirex.teltavia.offline.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.offline.Model.OfflineStore;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.offline_buylist_store_header) public class OfflineBuyListHeaderView
    extends RelativeLayout
    implements ItemView<OfflineStore> {

    public OfflineBuyListHeaderView(Context context) {
        super(context);
    }

    public OfflineBuyListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfflineBuyListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @ViewById TextView tvClear;
    @ViewById TextView tvName;

    public void bind(OfflineStore item) {
        bind(item, -1);
    }

    /**
     * item is used only in the no-listener branch or on a click, but there it must not be null.
     * Changing the listener after bind has no effect on the row until the next bind.
     */
    @Override public void bind(final OfflineStore item, int position) {
        if (mOnClearListener != null) {
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Checked again at click time because the listener field may have been set to
                    // null after bind.
                    if (mOnClearListener != null) {
                        mOnClearListener.onClear(item);
                    }
                }
            });
            tvClear.setVisibility(VISIBLE);
            // A fixed title replaces the store name whenever clearing is offered.
            tvName.setText("商品名称");
        } else {
            tvClear.setVisibility(GONE);
            tvName.setText(item.getName());
        }
    }

    private OnClearListener mOnClearListener;

    public interface OnClearListener {
        void onClear(OfflineStore item);
    }

    public void setOnClearListener(OnClearListener mOnClearListener) {
        this.mOnClearListener = mOnClearListener;
    }
}
