// Stand-in for the maker's analytics SDK (com.android.sdk.report): values the app supplies per event.
package com.android.sdk.report

interface MustConfigImpl {
    fun getLaunchState(): String

    fun getUid(): String
}
