/*
 * Deletes a regular file by path, returning false when none exists there.
 */
package com.garrivex.waiter.util

import java.io.File

object FileUtils{

    fun deleteFile(filePath: String):Boolean{
        val file=File(filePath)
        return if (file.isFile&&file.exists())  file.delete() else false
    }
}
