/*
 * Callback that receives a Bitmap together with a URL string.
 */
package com.mx.seldabex.common

import android.graphics.Bitmap

interface IImageDownload {
     fun onDownload(bmp: Bitmap,url:String)
}
