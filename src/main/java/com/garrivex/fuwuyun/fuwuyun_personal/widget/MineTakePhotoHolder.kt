/*
 * Inflates a three-choice view for taking one photo with the camera, picking one from the gallery,
 * or cancelling, and reports the outcome through choosePhoteResultListener. Both picker paths
 * launch PictureSelector from the holder's context, which must be an Activity, under request code
 * 188. The host has to forward its onActivityResult to this holder, which delivers the first
 * selected LocalMedia or signals a cancel; onDestory clears the picker's cache directory.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garrivex.fuwuyun.fuwuyun_personal.R
import com.garrivex.fuwyun.commonbase.widget.holder.BaseHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils

class MineTakePhotoHolder(context: Context) : BaseHolder(context) {

    override fun initView(): View {
        val view: View = View.inflate(context, R.layout.mine_upload_take_photo_layout, null)
        val cameraLayout = view.findViewById<View>(R.id.perfectinfo_dialog_takefhoto) as LinearLayout
        val photographLayout = view.findViewById<View>(R.id.perfectinfo_dialog_selectfromphotograph) as LinearLayout
        val cancle = view.findViewById<View>(R.id.perfectinfo_dialog_cancel) as TextView
        photographLayout.setOnClickListener { getImageFormSelector() }
        cameraLayout.setOnClickListener { getTakeCamera() }
        cancle.setOnClickListener {
            choosePhoteResultListener?.onCancle()
        }
        return view
    }

    /**
     * 获取系统相册
     */
    private fun getImageFormSelector() {
        // The selection caps at one image even though the mode is MULTIPLE.
        pictureSelector.openGallery(PictureMimeType.ofImage())
            .minSelectNum(0)
            .maxSelectNum(1)
            .selectionMode(PictureConfig.MULTIPLE)//多选或单选
            .previewImage(true)
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .glideOverride(
                com.garrivex.fuwyun.commonbase.utils.DensityUtils.dp2px(context, 112f),
                com.garrivex.fuwyun.commonbase.utils.DensityUtils.dp2px(context, 74f)
            )
            .forResult(188)
    }

    /**
     * 获取系统相机
     */
    fun getTakeCamera() {
        // Shares request code 188 with the gallery, so onActivityResult handles both sources
        // alike.
        PictureSelector.create(context as Activity)
            .openCamera(PictureMimeType.ofImage())
            .glideOverride(
                com.garrivex.fuwyun.commonbase.utils.DensityUtils.dp2px(context, 112f),
                com.garrivex.fuwyun.commonbase.utils.DensityUtils.dp2px(context, 74f)
            )
            .forResult(188)
    }


    override fun onDestory() {
        if (context != null) {
            PictureFileUtils.deleteCacheDirFile(context)
        }
    }

    /**
     * 图片选择回调
     */
    var choosePhoteResultListener: onChoosePhoteResultListener? = null
    /**
     * Made on first gallery use; the cast throws ClassCastException if the context is not an
     * Activity.
     */
    private val pictureSelector by lazy { PictureSelector.create(context as Activity) }
    override fun refreshView() {

    }

    /**
     * Results for any other request code are ignored; a null Intent or a null or empty list counts
     * as a cancel, and from a longer list only the first item is delivered.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 188) {
            if (data != null) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Elvis binds tighter than >=, so this is (size ?: 0) >= 1 and a null list counts
                // as empty.
                if (selectList?.size ?: 0 >= 1) {
                    choosePhoteResultListener?.onChoosePhotoResult(selectList!![0])
                } else {
                    choosePhoteResultListener?.onCancle()
                }
            } else {
                choosePhoteResultListener?.onCancle()
            }
        }
    }

    interface onChoosePhoteResultListener {
        fun onChoosePhotoResult(image: LocalMedia)
        fun onCancle()
    }
}
