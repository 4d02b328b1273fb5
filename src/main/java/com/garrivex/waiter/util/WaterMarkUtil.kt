/*
 * Tiles a rendered watermark view diagonally across a mutable copy of a bitmap. getMarkTextBitmap
 * inflates the layout and fills its time and address text from entries 1 and 2 of the config
 * array. It then measures and lays the view out and snapshots it with createViewBitmap. The
 * snapshot is stamped in staggered rows over a canvas rotated by -45 degrees, covering a square
 * whose side is the larger given dimension times the square root of 2. On any throwable the copy
 * is recycled and null is returned.
 */
package com.garrivex.waiter.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.garrivex.fuwyun.commonbase.utils.WaterTextConfig
import com.garrivex.waiter.R

object WaterMarkUtil {
    /**
     * waterTextConfigs needs at least three entries, and index 0 is never read. The width and
     * height arguments, not the bitmap's own size, decide the tiled area.
     */
    fun getMarkTextBitmap(gContext:Context, bitmap:Bitmap, waterTextConfigs:Array<WaterTextConfig>,width:Int,height:Int): Bitmap? {
        val textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 18f, gContext.resources.displayMetrics)
        var res: Bitmap? = null
        val space = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 25f, gContext.resources.displayMetrics)
        val mInflater = LayoutInflater.from(gContext)
        val mView = mInflater.inflate(R.layout.water_mask_layout, null)
        val mWaterMarkTime = mView.findViewById<TextView>(R.id.water_mask_time)
        val mWaterMarkAddress = mView.findViewById<TextView>(R.id.water_mask_address)
        mWaterMarkTime.text = waterTextConfigs[1].content
        mWaterMarkAddress.text = waterTextConfigs[2].content
        // UNSPECIFIED specs let the view take its natural size. Layout must run before
        // createViewBitmap, which reads the view's width and height.
        mView.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        mView.layout(0, 0, mView.measuredWidth, mView.measuredHeight)
        // This is the diagonal of a square on the longer side: for 1000×800, sqrt(2,000,000) gives
        // 1414.
        var abs =if (width>height) Math.sqrt((width*width*2).toDouble()).toInt() else Math.sqrt((height*height*2).toDouble()).toInt()
         //对角线
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        val mViewBitmap = createViewBitmap(mView)
        val mViewBitmapWidth = mViewBitmap.getWidth()
        val mViewBitmapHeight = mViewBitmap.getHeight()
        res = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        try {
                val canvas = Canvas(res!!)
                canvas.drawColor(Color.TRANSPARENT)
                textPaint.color = Color.BLACK
                textPaint.isDither = true
                textPaint.isFilterBitmap = true
                if (width>height){

                    // Shifts the origin so the rotated grid covers the image. With width 1000, abs
                    // 1414 and space 50 px, the shift is (-464, 464).
                    val widthSpace =width-abs-space      //根据正方形边长
                    val heightSpace=abs-width+space
                    canvas.translate(widthSpace,heightSpace)
                }else{
                    val widthSpace =height-abs-space      //根据正方形边长
                    val heightSpace=abs-height+space
                    canvas.translate(widthSpace,heightSpace)
                }
                canvas.rotate(-45f)
                var x:Int = 0
                while(x <= abs){
                    var y:Int =0
                    var  l:Int=0
                    while(y <= abs){
                        // Odd rows start half a tile to the right, which gives a brick-like
                        // stagger.
                        if(l%2 ==0) {
                            canvas.drawBitmap(mViewBitmap, x.toFloat(), y.toFloat(), textPaint)
                        } else {
                            canvas.drawBitmap(mViewBitmap, (mViewBitmapWidth / 2 + x).toFloat(), y.toFloat(), textPaint)
                        }
                        // Each step is one tile plus the dp-based space, truncated to an int every
                        // time.
                        y = (y + space + mViewBitmapHeight).toInt()
                        l++
                    }
                    x = (x + mViewBitmapWidth.toFloat() + space).toInt()
                }
                canvas.save()
        } catch (e: Throwable) {
            e.printStackTrace()
            if (res != null && !res.isRecycled) {
                res.recycle()
                res = null
            }
        }
        return res
    }
    fun createViewBitmap(v: View): Bitmap {
        // Requires a laid-out view, because a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }

}
