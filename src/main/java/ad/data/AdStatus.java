/*
 * Keeps at most one pending value for a single watcher. A value posted before watch() waits until
 * a watcher is set. A later post replaces it, and each delivery resets the slot to the NOT_SET
 * marker.
 */
package ad.data;

public class AdStatus<T> {
    static final Object NOT_SET = new Object();
    private volatile Object mData;//第一次赋值时可见

    private AdStatusWatcher<T> watcher;

    public AdStatus() {
        mData = NOT_SET;
    }

    protected void postValue(T newVal) {
        mData = newVal;
        dispatchingValue();
    }

    private void dispatchingValue() {
        if (null == watcher) return;
        if (mData == NOT_SET) {
            return;
        }
        T data = (T) mData;
        // Cleared before the callback so that calling watch again does not deliver the same value
        // twice.
        mData = NOT_SET;
        watcher.onChanged(data);
    }

    public void watch(AdStatusWatcher<T> watcher) {
        this.watcher = watcher;
        dispatchingValue();
    }
}
