package android.magic.sdk

/**
 * No-op error callback for file downloads; any failure passed in is dropped.
 */
internal val SaveFileFromUriOnError : (Throwable) -> Unit = { }
