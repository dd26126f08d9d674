/*
 * A five-star rating row. AndroidAnnotations generates the subclass that inflates the layout,
 * binds the five images by id and wires their clicks. Clicking star n calls setRating(n), which
 * shows n filled stars and then notifies the listener. The current value is stored and returned by
 * getRating.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.my_rating_bar_layout)
public class MyRatingBar extends LinearLayout {

    /**
     * These fields are filled by generated code after inflation. setRating dereferences them, so
     * it must not run before they are bound.
     */
    @ViewById
    ImageView image1;
    @ViewById
    ImageView image2;
    @ViewById
    ImageView image3;
    @ViewById
    ImageView image4;
    @ViewById
    ImageView image5;

    /**
     * Stays 0 until setRating is first called.
     */
    private int mRating;
    private OnRatingBarChangeListener mOnRatingBarChangeListener;

    public MyRatingBar(Context context) {
        super(context);
        init(context);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * Each star's click sets the rating to that star's position.
     */
    @Click(R.id.image1)
    void onImage1Click() {
        setRating(1);
    }

    @Click(R.id.image2)
    void onImage2Click() {
        setRating(2);
    }

    @Click(R.id.image3)
    void onImage3Click() {
        setRating(3);
    }

    @Click(R.id.image4)
    void onImage4Click() {
        setRating(4);
    }

    @Click(R.id.image5)
    void onImage5Click() {
        setRating(5);
    }

    /**
     * Stores and reports any value, but only 1 to 5 change the images. A value of 0 or 6 leaves
     * the stars as they were and still notifies the listener.
     */
    public void setRating(int rating) {
        mRating = rating;
        switch (mRating) {
            // Fills stars up to the rating and clears the rest. For example, 3 fills the first
            // three stars and clears the last two.
            case 1:
                image1.setImageResource(R.drawable.vector_ic_star_sel);
                image2.setImageResource(R.drawable.vector_ic_star_nor);
                image3.setImageResource(R.drawable.vector_ic_star_nor);
                image4.setImageResource(R.drawable.vector_ic_star_nor);
                image5.setImageResource(R.drawable.vector_ic_star_nor);
                break;
            case 2:
                image1.setImageResource(R.drawable.vector_ic_star_sel);
                image2.setImageResource(R.drawable.vector_ic_star_sel);
                image3.setImageResource(R.drawable.vector_ic_star_nor);
                image4.setImageResource(R.drawable.vector_ic_star_nor);
                image5.setImageResource(R.drawable.vector_ic_star_nor);
                break;
            case 3:
                image1.setImageResource(R.drawable.vector_ic_star_sel);
                image2.setImageResource(R.drawable.vector_ic_star_sel);
                image3.setImageResource(R.drawable.vector_ic_star_sel);
                image4.setImageResource(R.drawable.vector_ic_star_nor);
                image5.setImageResource(R.drawable.vector_ic_star_nor);
                break;
            case 4:
                image1.setImageResource(R.drawable.vector_ic_star_sel);
                image2.setImageResource(R.drawable.vector_ic_star_sel);
                image3.setImageResource(R.drawable.vector_ic_star_sel);
                image4.setImageResource(R.drawable.vector_ic_star_sel);
                image5.setImageResource(R.drawable.vector_ic_star_nor);
                break;
            case 5:
                image1.setImageResource(R.drawable.vector_ic_star_sel);
                image2.setImageResource(R.drawable.vector_ic_star_sel);
                image3.setImageResource(R.drawable.vector_ic_star_sel);
                image4.setImageResource(R.drawable.vector_ic_star_sel);
                image5.setImageResource(R.drawable.vector_ic_star_sel);
                break;
        }
        // Fires on every call, including direct calls and repeats of the same value.
        if(mOnRatingBarChangeListener != null){
            mOnRatingBarChangeListener.ratingBarChange(mRating);
        }
    }

    public int getRating() {
        return mRating;
    }

    /**
     * Receives the new rating after the stars have been updated.
     */
    public interface OnRatingBarChangeListener {
        public void ratingBarChange(int rating);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener onRatingBarChangeListener) {
        mOnRatingBarChangeListener = onRatingBarChangeListener;
    }
}
