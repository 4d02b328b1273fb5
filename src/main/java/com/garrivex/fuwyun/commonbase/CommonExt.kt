/*
 * Performs one-time app setup: init keeps the application context, creates the image directory and
 * configures the Universal Image Loader singleton. It must run before context is read, since that
 * lateinit property throws until set. creationActs is a shared, lazily made list of activities.
 */
package com.garrivex.fuwyun.commonbase

import android.app.Activity
import android.app.Application
import android.content.Context
import com.garrivex.fuwyun.commonbase.constant.Constants
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import java.io.File
import java.util.ArrayList

object CommonExt {

    lateinit var context: Context

    @JvmStatic
    fun init(application: Application) {
        context = application.applicationContext
        makeDirects()
        initImageLoader(context)
    }

    /**
     * 生成应用所需目录
     */
    private fun makeDirects() {
        val file = File(Constants.DIR_IMG)
        if (!file.exists()) {
            file.mkdirs()
        }

    }

    /**
     * 缓存
     */
    fun initImageLoader(context: Context) {
        // Loader threads run two steps below normal priority, the newest queued request loads
        // first, and disk files are named by an MD5 of the URI, with no cache size limit.
        val config = ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(UnlimitedDiskCache(Constants.CACHE_DIR))
                .diskCacheFileNameGenerator(Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)

                .build()
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config)
    }

    @JvmStatic
    val creationActs: ArrayList<Activity> by lazy { arrayListOf<Activity>() }
}
