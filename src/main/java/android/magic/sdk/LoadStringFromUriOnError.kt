package android.magic.sdk

/**
 * No-op error callback for text loads; any failure passed in is dropped.
 */
internal val LoadStringFromUriOnError : (Throwable) -> Unit = {}
