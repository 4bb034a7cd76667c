// Stand-in for androidx.lifecycle:lifecycle-livedata-core (LiveData): holds a value set on the main thread and delivers it to observers whose owner is started; drops them when the owner is destroyed; tells itself when it gains its first active observer and loses its last.
package androidx.lifecycle;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final ArrayList<OwnedObserver> mObservers = new ArrayList<>();
    private Object mData = NOT_SET;
    /** Counts the values set; each observer remembers the last count it was given. */
    private int mVersion = 0;
    private int mActiveCount;

    /**
     * Delivers the current value and every later one to observer while owner is at least
     * STARTED. Nothing happens for an owner that is already destroyed; the observer is dropped
     * when owner is destroyed.
     */
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        assertMainThread("observe");
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        for (OwnedObserver existing : mObservers) {
            if (existing.mObserver == observer) {
                if (existing.mOwner != owner) {
                    throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
                }
                return;
            }
        }
        OwnedObserver wrapper = new OwnedObserver(owner, observer);
        mObservers.add(wrapper);
        lifecycle.addObserver(wrapper);
        wrapper.onStateChanged(owner, lifecycle.getCurrentState());
    }

    /** The last value set, or null before the first. */
    @Nullable
    @SuppressWarnings("unchecked")
    public T getValue() {
        Object data = mData;
        return data == NOT_SET ? null : (T) data;
    }

    /** Sets the value from the main thread and delivers it to the active observers at once. */
    protected void setValue(T value) {
        // Background threads have no postValue here, unlike the library.
        assertMainThread("setValue");
        mVersion++;
        mData = value;
        for (OwnedObserver wrapper : new ArrayList<>(mObservers)) {
            if (wrapper.mActive) {
                deliver(wrapper);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(OwnedObserver wrapper) {
        if (mData == NOT_SET || wrapper.mLastVersion >= mVersion) {
            return;
        }
        wrapper.mLastVersion = mVersion;
        wrapper.mObserver.onChanged((T) mData);
    }

    /** Called when the first observer becomes active. */
    protected void onActive() {
    }

    /** Called when the last active observer becomes inactive. */
    protected void onInactive() {
    }

    private void changeActiveCount(boolean active) {
        mActiveCount += active ? 1 : -1;
        if (active && mActiveCount == 1) {
            onActive();
        } else if (!active && mActiveCount == 0) {
            onInactive();
        }
    }

    private static void assertMainThread(String method) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + method + " on a background thread");
        }
    }

    /** An observer bound to its owner's lifecycle. */
    private final class OwnedObserver implements Lifecycle.StateObserver {
        final LifecycleOwner mOwner;
        final Observer<? super T> mObserver;
        boolean mActive;
        int mLastVersion = 0;

        OwnedObserver(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {
            if (state == Lifecycle.State.DESTROYED) {
                if (mActive) {
                    mActive = false;
                    changeActiveCount(false);
                }
                mObservers.remove(this);
                owner.getLifecycle().removeObserver(this);
                return;
            }
            boolean active = state.isAtLeast(Lifecycle.State.STARTED);
            if (active == mActive) {
                return;
            }
            mActive = active;
            changeActiveCount(active);
            if (active) {
                deliver(this);
            }
        }
    }
}
