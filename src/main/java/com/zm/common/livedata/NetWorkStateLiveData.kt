/*
 * App-wide LiveData holding whether the active network is connected. A first value is set on the
 * main thread at creation; while observers are active, a connectivity broadcast receiver
 * registered on the application recomputes the state and publishes only changes.
 */
package com.zm.common.livedata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import com.zm.common.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NetWorkStateLiveData : MutableLiveData<Boolean>() {
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            isNetWorkAvailable().let {
                // Skipping equal values avoids notifying observers again when a broadcast leaves
                // the state unchanged.
                if (it != value) {
                    value = it
                }
            }
        }
    }

    init {
        // Setting value must happen on the main thread, so the first check is launched there
        // instead of run directly in the initializer.
        GlobalScope.launch(Dispatchers.Main) {
            value = isNetWorkAvailable()
        }
    }

    override fun onInactive() {  //调用了其他页面，自己的页面消失了
        super.onInactive()
        BaseApplication.app?.unregisterReceiver(broadcastReceiver)
    }

    override fun onActive() {
        super.onActive() //页面刚显示时触发
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The receiver is registered only while there are active observers, on the application so
        // that the same context unregisters it whichever activity is current.
        BaseApplication.app?.registerReceiver(broadcastReceiver, filter)
    }

    //网络是否可用
    fun isNetWorkAvailable(): Boolean {
        val app = BaseApplication.app
        app?.let {
            val service = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no application instance, yields false.
            service.activeNetworkInfo?.let {info->
                return info.isConnected
            }
        }
        return false
    }
}
