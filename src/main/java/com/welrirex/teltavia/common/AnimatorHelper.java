/*
 * Turns a FragmentAnimator's four animation resource ids into loaded Animation objects for one
 * context. The constructor and notifyChanged both reload all four through load, which maps id 0 to
 * null. The getters then hand out whatever was loaded last. compatChildFragmentExitAnim reuses the
 * loaded exit animation's duration.
 */
package com.welrirex.teltavia.common;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrirex.teltavia.common.anim.FragmentAnimator;

/**
 * 按 FragmentAnimator 加载四个转场动画。资源 id 为 0 的动画为 null。
 */
public class AnimatorHelper {

    private final Context context;

    private Animation enterAnim;
    private Animation exitAnim;
    private Animation popEnterAnim;
    private Animation popExitAnim;

    public AnimatorHelper(Context context, FragmentAnimator fragmentAnimator) {
        this.context = context;
        // Loading happens at construction, so the getters are usable right away. A null animator
        // leaves all four null.
        notifyChanged(fragmentAnimator);
    }

    /**
     * 重新按 animator 加载动画；animator 为 null 时全部置空。
     */
    public void notifyChanged(FragmentAnimator fragmentAnimator) {
        if (fragmentAnimator == null) {
            enterAnim = exitAnim = popEnterAnim = popExitAnim = null;
            return;
        }
        // All four are reloaded together, so a change of animator never leaves a mix of old and
        // new animations.
        enterAnim = load(fragmentAnimator.getEnter());
        exitAnim = load(fragmentAnimator.getExit());
        popEnterAnim = load(fragmentAnimator.getPopEnter());
        popExitAnim = load(fragmentAnimator.getPopExit());
    }

    private Animation load(int animRes) {
        // Id 0 means "no animation" for that slot, so the matching getter returns null rather than
        // throwing on a missing resource.
        if (animRes == 0) {
            return null;
        }
        return AnimationUtils.loadAnimation(context, animRes);
    }

    @Nullable
    public Animation getEnterAnim() {
        return enterAnim;
    }

    @Nullable
    public Animation getExitAnim() {
        return exitAnim;
    }

    @Nullable
    public Animation getPopEnterAnim() {
        return popEnterAnim;
    }

    @Nullable
    public Animation getPopExitAnim() {
        return popExitAnim;
    }

    /**
     * 父 Fragment 被移除时，子 Fragment 也会被移除。若子 Fragment 立即消失，父 Fragment 的退出动画
     * 期间会露出空白，所以返回一个什么都不做、时长与退出动画相同的动画，让子 Fragment 保持可见。
     * （时长取本 helper 的退出动画，各页面的退出动画时长一致。）
     * 其它情况返回 null（使用默认处理）。
     */
    @Nullable
    public Animation compatChildFragmentExitAnim(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        // A hidden child is not on screen, so it gets null and is removed without delay.
        if (parent != null && parent.isRemoving() && !fragment.isHidden()) {
            // An Animation subclass that overrides nothing leaves the view unchanged. It only
            // makes the child stay for its set duration.
            Animation keep = new Animation() {
            };
            // With no exit animation loaded, the duration is 0 and the child is removed at once.
            keep.setDuration(exitAnim != null ? exitAnim.getDuration() : 0);
            return keep;
        }
        return null;
    }
}
