/*
 * Reuses every lookup in TTFactory4001 unchanged and only appends "-default" to the log tag.
 */
package ad.material.factory.tt

class TTFactoryDefault : TTFactory4001() {
    override val TAG: String get() = super.TAG + "-default"
}
