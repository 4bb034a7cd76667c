/*
 * Counts an ad's time down once per second in a TextView on the main thread, with times in
 * milliseconds. cancel() pauses and keeps remaining, so a later start() resumes from there;
 * reset() zeroes it, so the next start begins again from duration.
 */
package selviria.ad.device

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AdCountdown {
    var duration = 0
    var remaining = 0
    var view: TextView? = null
    private var job: Job? = null

    fun reset() {
        job?.cancel()
        remaining = 0
    }

    fun cancel() {
        job?.cancel()
    }

    fun restart() {
        start()
    }

    fun start() {
        if (duration == 0 || view == null) {
            return
        }
        if (remaining <= 0) {
            remaining = duration
        }
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Main) {
            while (isActive) {
                // Integer division truncates: with remaining 4500 this shows "4s".
                view?.text = "${remaining / 1000L}s"
                delay(1000L)
                remaining -= 1000

                if (remaining <= 0) {
                    break
                }
            }
        }
    }


}
