/*
 * Implements an account authenticator that declines every operation. Each override of the
 * framework's AbstractAccountAuthenticator returns null instead of a result Bundle or label. No
 * account can be added, authenticated or inspected through it.
 */
package account.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

// Authenticator that supports no operations; every request returns null.
class StubAccountAuthenticator(mContext: Context) : AbstractAccountAuthenticator(mContext) {
    /**
     * The response argument is never used, so no properties screen is offered.
     */
    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? {
        return null
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? {
        return null
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? {
        return null
    }

    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? {
        return null
    }

    /**
     * No token is issued, and the response callback is never invoked.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse?, account: Account?,
            authTokenType: String?, options: Bundle?
    ): Bundle? {
        return null
    }

    /**
     * Returning null without touching response means no account-creation flow reaches the caller.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
            requiredFeatures: Array<String>?, options: Bundle?
    ): Bundle? {
        return null
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?, account: Account?, features: Array<String>?
    ): Bundle? {
        return null
    }
}
