package android.magic.sdk

/**
 * No-op success callback for text loads, for callers that ignore the result.
 */
internal val LoadStringFromUriOnComplete : (String) -> Unit = {}
