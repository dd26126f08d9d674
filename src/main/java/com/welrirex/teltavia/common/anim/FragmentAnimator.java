/*
 * Holds the four animation resource ids for fragment transitions, with 0 meaning none. Subclasses
 * set the protected fields in their constructors, while callers can use the constructors or chain
 * the setters. AnimatorHelper reads the values through the getters.
 */
package com.welrirex.teltavia.common.anim;

import androidx.annotation.AnimRes;

/**
 * Fragment 转场动画的四个动画资源。
 * enter/exit 用于新打开和关闭的 Fragment，popEnter/popExit 用于被覆盖和重新显示的 Fragment。
 * 资源 id 为 0 表示该场景不做动画。
 */
public class FragmentAnimator {

    @AnimRes
    protected int enter;
    @AnimRes
    protected int exit;
    @AnimRes
    protected int popEnter;
    @AnimRes
    protected int popExit;

    /**
     * The no-argument constructor leaves all four at 0, so there is no animation until the fields
     * are set.
     */
    public FragmentAnimator() {
    }

    /**
     * popEnter and popExit stay 0, so only the opened or closed page animates.
     */
    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    /**
     * Each setter returns this, so values can be chained, for example new
     * FragmentAnimator().setEnter(a).setExit(b).
     */
    public FragmentAnimator setEnter(@AnimRes int enter) {
        this.enter = enter;
        return this;
    }

    public int getExit() {
        return exit;
    }

    public FragmentAnimator setExit(@AnimRes int exit) {
        this.exit = exit;
        return this;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public FragmentAnimator setPopEnter(@AnimRes int popEnter) {
        this.popEnter = popEnter;
        return this;
    }

    public int getPopExit() {
        return popExit;
    }

    public FragmentAnimator setPopExit(@AnimRes int popExit) {
        this.popExit = popExit;
        return this;
    }
}
