/*
 * Gives view models lazily created event streams for showing a loading dialog with a message and
 * dismissing it.
 */
package com.jalvono.frame.base.viewmodel

import androidx.lifecycle.ViewModel
import com.jalvono.frame.network.callback.livedata.event.EventLiveData

/**
 * ViewModel基类
 */
open class BaseViewModel : ViewModel() {

    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }

    /**
     * An inner class, so each instance belongs to its owning view model.
     */
    inner class UiLoadingChange {
        val showDialog: EventLiveData<String> by lazy { EventLiveData<String>() }
        val dismissDialog: EventLiveData<Boolean> by lazy { EventLiveData<Boolean>() }
    }
}
