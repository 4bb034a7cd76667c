/*
 * Stateless singleton error callback that ignores every throwable reported for JSON.
 */
package android.magic.sdk

private object NoOpJsonErrorCallback : (Throwable) -> Unit {

	override fun invoke(p1: Throwable) {}
}
