/*
 * Builds an update prompt from a fixed layout. Constructing a Builder creates the dialog, inflates
 * the layout, attaches it and makes the cancel button dismiss the dialog. create() then sets the
 * layout as the content, applies the cancel rules, shows the dialog and returns it.
 */
package com.garrivex.fuwyun.commonbase.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garrivex.fuwyun.commonbase.R
import com.garrivex.fuwyun.commonbase.net.model.UpdateModel

class UpdateDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.Theme_AppCompat_Dialog)
    : Dialog(context, themeResId) {

    class Builder(val context: Context) {
        var updateModel: UpdateModel? = null
        /**
         * Each Builder has one dialog, created with the Builder, so repeated create() calls act on
         * the same instance.
         */
        private var mDialog: UpdateDialog = UpdateDialog(context, R.style.Theme_AppCompat_Dialog)
        private var mTitle: TextView? = null
        private var mMessage: TextView? = null
        private var mIcon: ImageView? = null
        private var mButtonClickListener: View.OnClickListener? = null
        private val mLayout: View

        init {
            val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mLayout = inflater.inflate(R.layout.update_dialog_layout, null, false)
            mDialog.addContentView(mLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The cancel button only dismisses the dialog; it sets no other state.
            mLayout.findViewById<TextView>(R.id.btn_update_cancel).setOnClickListener {
                mDialog.dismiss()
            }
        }


        fun create(): UpdateDialog {
            mDialog.setContentView(mLayout)
            // The back key can cancel the dialog, but a touch outside it cannot.
            mDialog.setCancelable(true)
            mDialog.setCanceledOnTouchOutside(false)
            mDialog.show()
            // Runs after show(), so the returned dialog is already visible; the transparent window
            // background leaves only the inflated layout's drawing visible.
            mDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            return mDialog
        }
    }
}
