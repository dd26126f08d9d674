/*
 * Renders one user-center menu row from a UserCenterMenu: title, optional subtitle with arrow,
 * remote icon and title colour. The annotated view fields are filled by the subclass MenuView_
 * once the layout is inflated, so bind must run only after that, through a MenuView_ instance.
 * Clicks are forwarded to an optional listener together with the last bound menu.
 */
package com.welrirex.teltavia.my.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.service.models.UserConfig;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.my_orchard_menu_view)
public class MenuView extends FrameLayout {
    @ViewById ImageView ivIcon;
    @ViewById ImageView ivArrow;
    @ViewById TextView tvTitle;
    @ViewById TextView tvSubTitle;

    public MenuView(Context context) {
        super(context);
        init();
    }

    public MenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    /**
     * Read at click time rather than captured, so the listener always reports the most recent
     * bind.
     */
    private UserConfig.UserCenterMenu mMenu;

    public void bind(final UserConfig.UserCenterMenu menu){
        // Stored before the null check, so binding null clears the remembered menu and a later
        // click reports null while the old texts stay on screen.
        mMenu = menu;
        if(menu == null) return;
        tvTitle.setText(menu.getName());
        if(Tool.isEffective(menu.getSubtitle())){
            // The displayed subtitle comes from getSubtitleMax4, but the visibility test uses the
            // full subtitle.
            tvSubTitle.setText(menu.getSubtitleMax4());
            tvSubTitle.setVisibility(VISIBLE);
            ivArrow.setVisibility(VISIBLE);
        }else {
            // INVISIBLE keeps the subtitle's space so row heights stay equal, while the arrow is
            // removed entirely with GONE.
            tvSubTitle.setVisibility(INVISIBLE);
            ivArrow.setVisibility(GONE);
        }
        if(Tool.isEffective(menu.getIcon())){
            ImageLoaderAdapter.displayImage(getContext(), menu.getIcon(), ivIcon, DisplayImageOptionsConfig.none_with_no_fade, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false in both callbacks lets the image library go on with its
                    // normal handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // 图标加载完成后按配置着色
                    String color = menu.getImgColor();
                    if(Tool.isEffective(color)){
                        try {
                            ivIcon.setColorFilter(Color.parseColor(color));
                        }catch (Exception e){}
                    }
                    return false;
                }
            });
        }

        // Both a missing colour and an unparsable one end in the same gray_text5 default.
        String color = menu.getColor();
        if(Tool.isEffective(color)){
            try{
                tvTitle.setTextColor(Color.parseColor(color));
            }catch (Exception e){
                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
            }
        }else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
        }

        // The listener is installed on every bind and looks up mOnMenuClickListener only when
        // clicked, so setOnMenuClickListener may be called before or after bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnMenuClickListener != null){
                    mOnMenuClickListener.onMenuClick(mMenu);
                }
            }
        });
    }




    private OnMenuClickListener mOnMenuClickListener;

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    public interface OnMenuClickListener{
        void onMenuClick(UserConfig.UserCenterMenu menu);
    }
}
