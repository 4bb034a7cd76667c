/*
 * Declares nothing of its own, so insert-screen listeners get exactly the feed and base callbacks.
 */
package android.magic.sdk.ad

interface ADListenerInsertScreen : ADListenerFeed{
}
