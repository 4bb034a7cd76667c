// Stand-in for androidx.core:core-ktx (SharedPreferences.edit): runs the block on an Editor, then commits or applies it.
package androidx.core.content

import android.content.SharedPreferences

/**
 * Opens an editor, runs [action] on it and saves: synchronously with commit() when [commit] is
 * true, otherwise in the background with apply().
 */
inline fun SharedPreferences.edit(
    commit: Boolean = false,
    action: SharedPreferences.Editor.() -> Unit
) {
    val editor = edit()
    action(editor)
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
