/*
 * Launches a launch manager's actions in order, waiting each action's delay, stops once its job is
 * cancelled, then finishes the broadcast.
 */
package app.broadcast.sequence

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.delay

/**
 * 按顺序执行 actionList 中的动作，每个动作后等待其延时；任务被取消时提前结束，最后调用 finish。
 */
suspend fun LaunchManager.runActionSequence(context: Context, intent: Intent, startId: Int) {
    val actionList = LaunchManager.getActions(this)
    for (index in actionList.indices) {
        // The list is fetched again each step, while the loop bounds come from the first fetch.
        val action = LaunchManager.getActions(this)[index]
        action.launch(context, intent, startId)
        LaunchManager.setCurrentIndex(this, index)
        delay(action.delay)
        if (LaunchManager.getJob(this)?.isCancelled == true) {
            break
        }
    }
    // Runs after a normal end or an early break.
    BroadcastFinisher.finish(context)
}
