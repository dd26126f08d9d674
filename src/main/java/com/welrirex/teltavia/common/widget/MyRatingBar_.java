/*
 * Turns a MyRatingBar into a five-image widget by inflating my_rating_bar_layout into itself,
 * binding image1 through image5 to the inherited fields and routing each image's click to its
 * matching handler. The constructors only register this object as a listener on its own notifier.
 * Binding happens later, when onFinishInflate inflates the layout and fires that notifier, which
 * calls back into onViewChanged. Inflating from XML makes the framework call onFinishInflate,
 * while the build factories call it by hand so that views created in code end up bound the same
 * way.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRatingBar_ extends MyRatingBar implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflating and binding and only reach
     * the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier whose only registered listener is this view; firing it is what runs
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyRatingBar_(Context context) {
        super(context);
        init_();
    }

    public MyRatingBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyRatingBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructing a view in code does not make the framework call onFinishInflate, so each
     * factory calls it at once to inflate and bind before returning the instance.
     */
    public static MyRatingBar build(Context context) {
        MyRatingBar_ instance = new MyRatingBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children under this view; they must exist before the notifier
            // fires, since onViewChanged looks them up by id.
            inflate(getContext(), R.layout.my_rating_bar_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after binding, so the superclass's onFinishInflate already sees the image fields
        // set.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so the instance
        // notifier is swapped in for that call and the previous one is put back, leaving any outer
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller uses
        // the result, not here.
        return (T)findViewById(id);
    }

    public static MyRatingBar build(Context context, AttributeSet attrs) {
        MyRatingBar_ instance = new MyRatingBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyRatingBar build(Context context, AttributeSet attrs, int defStyle) {
        MyRatingBar_ instance = new MyRatingBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; the blocks below test for null and skip wiring a
        // listener to such a view, while the fields are assigned either way.
        image1 = ((ImageView) hasViews.internalFindViewById(R.id.image1));
        image2 = ((ImageView) hasViews.internalFindViewById(R.id.image2));
        image3 = ((ImageView) hasViews.internalFindViewById(R.id.image3));
        image4 = ((ImageView) hasViews.internalFindViewById(R.id.image4));
        image5 = ((ImageView) hasViews.internalFindViewById(R.id.image5));
        {
            // Each block wires one image to the handler with the same index, for example a click
            // on image1 calls onImage1Click.
            View view = hasViews.internalFindViewById(R.id.image1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyRatingBar_.this.onImage1Click();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyRatingBar_.this.onImage2Click();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image3);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyRatingBar_.this.onImage3Click();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image4);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyRatingBar_.this.onImage4Click();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image5);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyRatingBar_.this.onImage5Click();
                    }

                }
                );
            }
        }
    }

}
