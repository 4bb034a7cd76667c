/*
 * Single app-wide observable Boolean with no logic of its own.
 */
package com.zm.common.livedata

import androidx.lifecycle.MutableLiveData

object IsHwLiveData : MutableLiveData<Boolean>() {

}
