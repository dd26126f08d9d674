/*
 * Gives dialog fragments a set of transition animations built from an overridable
 * FragmentAnimator, which is horizontal by default. onCreate wraps that animator in an
 * AnimatorHelper. onCreateAnimation picks one of the helper's animations from the transaction type
 * and direction. onActivityCreated schedules onEnterAnimationEnd to run once the enter animation's
 * duration has passed. The duration getters fall back to a fixed 300 ms when the helper or the
 * animation is absent.
 */
package com.welrirex.teltavia.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

import com.welrirex.teltavia.common.anim.DefaultHorizontalAnimator
import com.welrirex.teltavia.common.anim.FragmentAnimator

open class FragmentCore : DialogFragment() {
    /**
     * Read once while the object is constructed, so later values of fragmentAnimator never reach
     * the helper.
     */
    private var mFragmentAnimator = fragmentAnimator
    private var mAnimHelper: AnimatorHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be attached here, because activity!! throws otherwise; until the
        // helper exists, onCreateAnimation falls back to the default animations.
        mAnimHelper = AnimatorHelper(activity!!.applicationContext, mFragmentAnimator)
        if (enterAnim != null) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mAnimHelper?.let {
            val enterAnim = it.enterAnim
            if (enterAnim != null) {
                val delay = enterAnim.duration
                // The callback is timed by duration alone, so it fires after, say, 300 ms even if
                // no animation actually ran; with no enter animation it is never called.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    onEnterAnimationEnd(savedInstanceState)
                }, delay)
            }
        }
    }

    open val fragmentAnimator: FragmentAnimator
        get() = DefaultHorizontalAnimator()

    open fun onEnterAnimationEnd(savedInstanceState: Bundle?) {}
    private val enterAnim: Animation?
        get() = if (mAnimHelper != null && mAnimHelper!!.enterAnim != null) mAnimHelper!!.enterAnim else null
    val exitAnimDuration: Long
        get() = if (mAnimHelper != null && mAnimHelper!!.exitAnim != null) mAnimHelper!!.exitAnim!!.duration else NOT_FOUND_ANIM_TIME
    private val popExitAnimDuration: Long
        get() = if (mAnimHelper != null && mAnimHelper!!.popExitAnim != null) mAnimHelper!!.popExitAnim!!.duration else NOT_FOUND_ANIM_TIME

    val exitAnim: Animation?
        get() = if (mAnimHelper != null && mAnimHelper!!.exitAnim != null) mAnimHelper!!.exitAnim else null

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (mAnimHelper == null) {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            // 从当前fragment进入下一个fragment
            return if (enter) {
                mAnimHelper!!.enterAnim
            } else {
                mAnimHelper!!.popExitAnim
            }
        }
        return if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            // 从当前fragment回到 上一个fragment
            if (enter) {
                mAnimHelper!!.popEnterAnim
            } else {
                mAnimHelper!!.exitAnim
            }
        } else {
            // For transits other than open and close, only the leaving fragment gets the helper's
            // child-fragment exit animation, and the entering one keeps the default.
            if (!enter) {
                mAnimHelper!!.compatChildFragmentExitAnim(this)
            } else {
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
    }

    companion object {
        private const val NOT_FOUND_ANIM_TIME = 300L
    }
}
