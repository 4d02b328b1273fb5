/*
 * Draws the selected row of a looping picker as a rounded, light-blue rectangle. The rectangle
 * spans the full measured width, between mTopLineY and mBottomLineY, inset by lineMargin on each
 * side.
 */
package com.garrivex.fuwuyun.fuwuyun_order.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

class DatePickerLoopView @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyleAttr:Int = 0)
    : BaseLoopView(context,attrs,defStyleAttr){
    val rectPaint: Paint by lazy {
        val paint = Paint()
        paint.color = Color.parseColor("#AAC0EA")
        paint.isAntiAlias = true
        paint
    }
    /**
     * Computed once, on first draw, so it uses the measured width and line positions at that
     * moment and is not recomputed afterwards.
     */
    val selectRect:RectF by lazy {
        val r = RectF()
        r.left = 0f
        r.right = 1f * measuredWidth
        r.top = mTopLineY+lineMargin
        r.bottom = mBottomLineY-lineMargin
        r
    }

    /**
     * Declared after selectRect, which is safe only because selectRect is lazy and first read after
     * construction finishes.
     */
    private val lineMargin =20

    override fun drawSelectItem(canvas: Canvas?) {
        canvas?.drawRoundRect(selectRect,5f,5f,rectPaint)
    }
}
