package ad.data;

import android.os.Handler;
import android.os.Looper;

/**
 * An AdStatus whose value may be posted from any thread; it is delivered on the main thread.
 */
public class MutableAdStatus<T> extends AdStatus<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void postValue(T newVal) {
        // super.postValue runs inside the posted task, so watchers get the value on the main
        // thread whichever thread posted it.
        MAIN.post(() -> super.postValue(newVal));
    }
}
