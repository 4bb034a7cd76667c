/*
 * Bundles request code, result code and optional intent from an activity result.
 */
package com.zm.common.livedata

import android.content.Intent

data class ActivityResult(
        var requestCode: Int,
        val resultCode: Int,
        val data: Intent?
)
