// Stand-in for the OAID provider (magic.oaid): the phone vendor's advertising-id service is not
// here, so it answers one id per install, made on the first ask and kept.
package magic.oaid

import android.content.Context
import java.util.UUID

object MagicOAID {
    @Synchronized
    fun get(context: Context): String {
        val sp = context.getSharedPreferences("magic_oaid", Context.MODE_PRIVATE)
        return sp.getString("oaid", null) ?: UUID.randomUUID().toString().also { sp.edit().putString("oaid", it).apply() }
    }
}
