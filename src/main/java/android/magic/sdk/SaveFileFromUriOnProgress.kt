package android.magic.sdk

/**
 * No-op progress callback that ignores both Long values it is given.
 */
internal val SaveFileFromUriOnProgress : (Long, Long) -> Unit = { _, _ -> }
