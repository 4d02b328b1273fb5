/*
 * Draws a tiled, diagonal watermark onto a copy of a photo. getMarkTextBitmap fills a small layout
 * with a time and an address and renders it through createViewBitmap. It then stamps that image in
 * staggered rows on a canvas rotated -45 degrees. The source bitmap is not drawn on, and null is
 * returned if copying or drawing fails.
 */
package com.garrivex.fuwyun.commonbase.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garrivex.fuwyun.commonbase.R

/**
 * 创建水印
 */
object WaterMarkUtil {

    /**
     * Reads only indexes 1 and 2 of waterTextConfigs, so it needs at least three entries.
     */
    fun getMarkTextBitmap(gContext: Context, bitmap: Bitmap, waterTextConfigs: Array<WaterTextConfig>, width: Int, height: Int): Bitmap? {
        var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, gContext.resources.displayMetrics)
        // 25dp in pixels, used as the gap between tiles and as the start offset.
        var margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, gContext.resources.displayMetrics)

        var viewWithName = LayoutInflater.from(gContext).inflate(R.layout.water_mask_layout, null)
        viewWithName.findViewById<TextView>(R.id.water_mask_time).text = waterTextConfigs[1].content
        viewWithName.findViewById<TextView>(R.id.water_mask_address).text = waterTextConfigs[2].content

        // UNSPECIFIED specs give the view its natural size, and layout() applies it so
        // createViewBitmap gets nonzero dimensions.
        viewWithName.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        viewWithName.layout(0, 0, viewWithName.measuredWidth, viewWithName.measuredHeight)
        // Diagonal of a square on the longer side, so the rotated grid reaches the corners: width
        // 1000, height 800 gives sqrt(2000000) ≈ 1414; the Int product is exact only for sides up
        // to 32767.
        var max: Int = if (width > height) {
            Math.sqrt((width * width * 2).toDouble()).toInt()
        } else {
            Math.sqrt((height * height * 2).toDouble()).toInt()
        }
        var paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = textSize
        //生成内容区域水印bitmap
        val bitmapWithName = createViewBitmap(viewWithName)
        val bitmapTextWidth = bitmapWithName.width
        val bitmapTextHeight = bitmapWithName.height
        // Canvas needs a mutable bitmap, hence a mutable ARGB_8888 copy.
        var ret: Bitmap? = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        try {
            var canvas = Canvas(ret!!)
            canvas.drawColor(Color.TRANSPARENT)
            paint.color = Color.BLACK
            paint.isDither = true
            paint.isFilterBitmap = true
            if (width > height) {
                // With width 1000, max 1414 and margin 25 this shifts by (-439, 439), left and
                // down, before rotating.
                canvas.translate(width - max - margin, max - width + margin)
            } else {
                canvas.translate(height - max - margin, max - height + margin)
            }

            canvas.rotate(-45F)
            var i = 0
            while (i <= max) {
                var j = 0
                var n = 0
                while (j <= max) {
                    // Odd rows move right by half a tile, giving a brick-like stagger.
                    if (n % 2 == 0) {
                        canvas.drawBitmap(bitmapWithName, i.toFloat(), j.toFloat(), paint)
                    } else {
                        canvas.drawBitmap(bitmapWithName, (i + bitmapTextWidth / 2).toFloat(), j.toFloat(), paint)
                    }
                    j = (j + margin + bitmapTextHeight).toInt()
                    n++
                }
                i = (i + margin + bitmapTextWidth).toInt()
            }
            canvas.save()
        } catch (e: Throwable) {
            e.printStackTrace()
            // A failure frees the partly drawn copy and returns null.
            if (ret != null && !ret.isRecycled) {
                ret.recycle()
                ret = null
            }
        }
        return ret
    }

    /**
     * v must already be laid out, since createBitmap rejects zero width or height.
     */
    fun createViewBitmap(v: View): Bitmap {
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        v.draw(canvas)
        return bmp
    }
}
