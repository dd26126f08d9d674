package org.ox.sdk.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Shows a drawable in an ImageView and runs an animation resource on it until stop. A zero
 * drawable or animation id leaves that part out; a null view makes both calls do nothing.
 */
public class LoadingAnimator {

    private final ImageView imageView;
    private final int drawableId;
    private final int animId;

    public LoadingAnimator(ImageView imageView, int drawableId, int animId) {
        this.imageView = imageView;
        this.drawableId = drawableId;
        this.animId = animId;
    }

    public void start() {
        if (imageView == null) {
            return;
        }
        if (drawableId != 0) {
            imageView.setImageResource(drawableId);
        }
        imageView.setVisibility(View.VISIBLE);
        if (animId != 0) {
            Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), animId);
            imageView.startAnimation(animation);
        }
    }

    public void stop() {
        if (imageView == null) {
            return;
        }
        imageView.clearAnimation();
        imageView.setVisibility(View.GONE);
    }
}
