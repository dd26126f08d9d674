/*
 * ViewPager that swallows IllegalArgumentException thrown while it decides whether to intercept a
 * touch, and exposes the child view showing the current page. That page is found by reading each
 * non-decor child's hidden layout position through reflection.
 */
package com.welrirex.teltavia.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class FixMultiViewPager : ViewPager {
    private val TAG: String = FixMultiViewPager::class.java.simpleName

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> Log.d(TAG, "ACTION_DOWN")
                MotionEvent.ACTION_UP -> Log.d(TAG, "ACTION_UP")
            }
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "onInterceptTouchEvent() ", e)
            e.printStackTrace()
            false
        }
    }

    val activeView: View?
        get() {
            val adapter = this.adapter
            // No adapter, an empty adapter or no laid-out children means there is no page view to
            // return.
            if (adapter == null || adapter.count == 0 || childCount == 0) return null
            val currentItem = this.currentItem
            val childCount = this.childCount
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                val layoutParams: LayoutParams = childAt.layoutParams as LayoutParams
                if (!layoutParams.isDecor) {
                    try {
                        // position 字段不是公开的，通过反射读取
                        val declaredField = LayoutParams::class.java.getDeclaredField("position")
                        declaredField.isAccessible = true
                        // With currentItem 2 and children at positions 1, 2 and 3, the second
                        // child is returned; decor views are skipped because they carry no page
                        // position.
                        if (declaredField.getInt(layoutParams) == currentItem) {
                            return childAt
                        }
                    } catch (e: NoSuchFieldException) {
                        return null
                    } catch (e: IllegalAccessException) {
                        return null
                    }
                }
            }
            return null
        }
}
