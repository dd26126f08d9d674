/*
 * Card view that holds the views of the postprivilege_card layout for one UserScore. Its view
 * fields are filled by the PostPrivilegeCardView_ subclass once the layout is inflated, and that
 * subclass then calls init(), so instances should be created through PostPrivilegeCardView_.build.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.UserScore;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.postprivilege_card)
public class PostPrivilegeCardView extends RelativeLayout implements ItemView<UserScore> {

    /**
     * The view fields are package-private because the subclass assigns them from the inflated
     * layout. Each stays null until onFinishInflate has run the lookups.
     */
    @ViewById
    RelativeLayout rlPostCard;

    @ViewById
    CircleImageView civSmileface2;

    @ViewById
    TextView tvPhone2;

    @ViewById
    TextView llTest;

    @ViewById
    LinearLayout llUser;

    @ViewById
    TextView tvCount;

    @ViewById
    LinearLayout llCount;

    @ViewById
    TextView tvStartDate;

    @ViewById
    TextView tvEndDate;

    public PostPrivilegeCardView(Context context) {
        super(context);
    }

    public PostPrivilegeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostPrivilegeCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the subclass's onViewChanged only after every view field has been looked up.
     */
    @AfterViews
    void init() {
    }

    @Override
    public void bind(UserScore item, int position) {
    }

}
