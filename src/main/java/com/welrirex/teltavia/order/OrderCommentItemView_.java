/*
 * Turns an OrderCommentItemView into a view that fills itself from the
 * order_comment_viewpager_item layout, then stores each child view it looks up in the parent
 * class's fields and attaches three click handlers. Each constructor calls init_, which registers
 * this object with its own OnViewChangedNotifier. onFinishInflate inflates the layout and then
 * fires that notifier, which calls onViewChanged to bind the views before super.onFinishInflate
 * runs. Code that creates the view directly uses build, because no XML inflater will call
 * onFinishInflate for it.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.DottedLine;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;
import com.welrirex.teltavia.util.view.RatingItemView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderCommentItemView_
    extends OrderCommentItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen once, since onFinishInflate can be reached both from build and from
     * the framework when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderCommentItemView_(Context context) {
        super(context);
        init_();
    }

    public OrderCommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The view is not added to any parent here; the caller owns placing it.
     */
    public static OrderCommentItemView build(Context context) {
        OrderCommentItemView_ instance = new OrderCommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before notifyViewChanged, otherwise every lookup in
            // onViewChanged would return null.
            inflate(getContext(), R.layout.order_comment_viewpager_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is static, current-instance state, so the previous one is restored right
        // after registration and other views being built are not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrderCommentItemView build(Context context, AttributeSet attrs) {
        OrderCommentItemView_ instance = new OrderCommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * A field is left null when its id is absent from the inflated layout, which is why each
     * listener below is only attached after a null check.
     */
    public void onViewChanged(HasViews hasViews) {
        ivImageBig = ((ImageView) hasViews.internalFindViewById(R.id.ivImageBig));
        ivMask = ((ImageView) hasViews.internalFindViewById(R.id.ivMask));
        ivLogistic = ((ImageView) hasViews.internalFindViewById(R.id.ivLogistic));
        tvName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvName));
        cv = ((CircleImageView) hasViews.internalFindViewById(R.id.cv));
        rbTaste = ((RatingItemView) hasViews.internalFindViewById(R.id.rbTaste));
        rbEnsemble = ((RatingItemView) hasViews.internalFindViewById(R.id.rbEnsemble));
        tvHint = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvHint));
        rbLook = ((RatingItemView) hasViews.internalFindViewById(R.id.rbLook));
        dlComplaint = ((DottedLine) hasViews.internalFindViewById(R.id.dlComplaint));
        tvComplaint = ((TextView) hasViews.internalFindViewById(R.id.tvComplaint));
        ivComplaint = ((ImageView) hasViews.internalFindViewById(R.id.ivComplaint));
        rlComplaint = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlComplaint));
        gvUpload = ((MutiplePicUploadView) hasViews.internalFindViewById(R.id.gvUpload));
        etText = ((EditText) hasViews.internalFindViewById(R.id.etText));
        cardView = ((CardView) hasViews.internalFindViewById(R.id.cardView));
        llPublishToFind = hasViews.internalFindViewById(R.id.llPublishToFind);
        checkBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox));
        slCheckBox = ((ShadowLayout) hasViews.internalFindViewById(R.id.slCheckBox));
        btnOk = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnOk));
        tvPublishToFind = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvPublishToFind));
        if (rlComplaint != null) {
            // Each handler forwards to a method on the parent class with no arguments, so the
            // parent decides what the click does.
            rlComplaint.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    OrderCommentItemView_.this.rlComplaint();
                }

            }
            );
        }
        if (btnOk!= null) {
            btnOk.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    OrderCommentItemView_.this.btnComment();
                }

            }
            );
        }
        if (llPublishToFind!= null) {
            llPublishToFind.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    OrderCommentItemView_.this.onPublishToFind();
                }

            }
            );
        }
    }

    /**
     * The cast is unchecked, so a type mismatch appears as a ClassCastException at the assignment
     * in onViewChanged, not here.
     */
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
