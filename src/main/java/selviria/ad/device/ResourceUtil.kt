package selviria.ad.device

import android.content.Context

/**
 * Ids of the app's resources looked up by name, as the ad code names its styles, layouts and
 * views; 0 when the app has no such resource.
 */
object ResourceUtil {
    fun getStyleId(context: Context, name: String) = id(context, name, "style")

    fun getLayoutId(context: Context, name: String) = id(context, name, "layout")

    fun getViewId(context: Context, name: String) = id(context, name, "id")

    /**
     * getIdentifier returns 0 when the name is not found, so callers must check for 0.
     */
    private fun id(context: Context, name: String, type: String) =
        context.resources.getIdentifier(name, type, context.packageName)
}
