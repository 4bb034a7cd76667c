/*
 * Stateless singleton progress callback that ignores both the current and total counts.
 */
package android.magic.sdk

private object NoOpProgressCallback : (Long, Long) -> Unit {

	override fun invoke(p1: Long, p2: Long) {}
}
