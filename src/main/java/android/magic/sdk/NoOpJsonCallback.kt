/*
 * Stateless singleton completion callback that ignores every JSON value it receives.
 */
package android.magic.sdk

private object NoOpJsonCallback : (JSON) -> Unit {

	override fun invoke(p1: JSON) {}
}
