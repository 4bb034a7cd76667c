package selviria.device

import com.mx.seldabex.common.Utils

/**
 * The sign-in token. It is the one kept with the app's saved user (Utils), so every reader sees one
 * login.
 */
object TokenHelper {
    @JvmStatic
    fun getToken(): String = Utils.getToken()

    @JvmStatic
    fun saveToken(token: String) = Utils.setToken(token)
}
