package android.magic.sdk

/**
 * No-op completion callback for file downloads that need no notice.
 */
internal val SaveFileFromUriOnComplete : () -> Unit = { }
