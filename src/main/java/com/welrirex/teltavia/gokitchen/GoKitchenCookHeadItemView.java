/*
 * Shows one cook subject as a header row. bind loads the subject's main picture into the image
 * view through the shared image loader, using the home background display option, and fills the
 * description and title text views. The three view fields are assigned by the AndroidAnnotations
 * subclass after it inflates the layout, so bind must run only after that has happened.
 */
package com.welrirex.teltavia.gokitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.CookSubjectAdapter;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.go_kitchen_cook_head_item)
public class GoKitchenCookHeadItemView extends RelativeLayout  implements ItemView<CookSubjectAdapter> {


    @ViewById
    ImageView iv_head;

    @ViewById
    TextView tv_decs;

    @ViewById
    TextView tv_type;

    /* 自动注入  - 下面这三个构造函数为 AA 注入服务，请勿删除 */
    public GoKitchenCookHeadItemView(Context context) {super(context);}
    public GoKitchenCookHeadItemView(Context context, AttributeSet attrs) {super(context, attrs);}
    public GoKitchenCookHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}

    /**
     * All three values come from item.getSubjectInfo(), so both item and its subject info must be
     * non-null or this throws a NullPointerException.
     */
    public void bind(CookSubjectAdapter item) {
        ImageLoaderAdapter.displayImage(getContext(),item.getSubjectInfo().getMain_pic(),iv_head, DisplayImageOptionsConfig.colorBgHome);
        tv_decs.setText(item.getSubjectInfo().getDesc());
        tv_type.setText(item.getSubjectInfo().getTitle());
    }


    @Override
    public void bind(CookSubjectAdapter item, int pos) {

    }
}
