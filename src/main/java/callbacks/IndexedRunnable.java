package callbacks;

import com.mx.seldabex.PhoneActivity;

/**
 * PhoneActivity's posted tasks, merged by R8 into one class picked by index: 1 is the next second of
 * the SMS countdown.
 */
public final class IndexedRunnable implements Runnable {
    private final Object target;
    private final int index;

    public IndexedRunnable(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        // Only index 1 does anything; any other index makes run a no-op.
        if (index == 1) {
            ((PhoneActivity) target).updateCountdown();
        }
    }
}
