/*
 * A dialog fixed to the bottom of the screen, as wide as the screen and as tall as its content,
 * with its own window animation style.
 */
package com.garrivex.fuwyun.commonbase.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.garrivex.fuwyun.commonbase.R

class BottomDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.DialogStyle) : Dialog(context, themeResId) {

    init {
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.DialogBottomAnimation)
        // The decor view's padding is cleared so the content reaches the window edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun setCustomView(view: View) {
        // Replaces the whole window content with the given view.
        window!!.setContentView(view)
    }
}
