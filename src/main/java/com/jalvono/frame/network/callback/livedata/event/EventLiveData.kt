package com.jalvono.frame.network.callback.livedata.event

import androidx.lifecycle.MutableLiveData

/**
 * LiveData of the framework's UI events (a loading dialog to show or dismiss).
 */
class EventLiveData<T> : MutableLiveData<T>()
