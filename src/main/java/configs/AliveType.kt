package configs

/**
 * How the app was brought up; HwUtils.getPull() counts only LAUNCH as a pull-up.
 */
object AliveType {
    /**
     * A const is inlined where it is read, so compare by value and keep it stable.
     */
    const val LAUNCH = 1
}
