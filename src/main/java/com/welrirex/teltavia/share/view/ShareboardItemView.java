/*
 * A list item view that shows one ShareIconBean as an icon with a title and forwards clicks to a
 * single settable listener. Its layout and the ivLogo and tvTitle fields are filled in by the
 * ShareboardItemView_ subclass. bind must therefore run only after that subclass has inflated the
 * view, or the fields are still null.
 */
package com.welrirex.teltavia.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.share.model.ShareIconBean;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.shareboard_item_view)
public class ShareboardItemView extends LinearLayout implements ItemView<ShareIconBean> {

    @ViewById
    ImageView ivLogo;
    @ViewById
    MyThickableTextView tvTitle;

    public ShareboardItemView(Context context) {
        super(context);
    }

    public ShareboardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final ShareIconBean bean) {
        // Passes -1 when the caller has no list position.
        bind(bean, -1);
    }

    @Override
    public void bind(final ShareIconBean bean, final int position) {
        ivLogo.setImageResource(bean.getPicRes());
        tvTitle.setThickText(bean.getTitle());
        // The listener field is read when the click happens, not when bind runs, so a listener set
        // after bind still gets clicks. With no listener set, clicks are ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLinstener != null) {
                    mOnItemClickLinstener.onItemClick(bean);
                }
            }
        });
    }

    public void setOnItemClickLinstener(OnItemClickLinstener mOnItemClickLinstener) {
        this.mOnItemClickLinstener = mOnItemClickLinstener;
    }

    private OnItemClickLinstener mOnItemClickLinstener;

    public interface OnItemClickLinstener {
        void onItemClick(ShareIconBean bean);
    }


}
