package account.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The bound service through which the system's AccountManager reaches StubAccountAuthenticator
 * (declared with xml/authenticator).
 */
class AuthenticatorService : Service() {
    /**
     * Created on the first bind, so every later bind of this service gets the same authenticator's
     * binder.
     */
    private val authenticator by lazy { StubAccountAuthenticator(this) }

    override fun onBind(intent: Intent?): IBinder = authenticator.iBinder
}
