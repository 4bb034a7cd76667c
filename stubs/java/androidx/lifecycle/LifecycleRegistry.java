// Stand-in for androidx.lifecycle:lifecycle-runtime (LifecycleRegistry): the Lifecycle an owner drives by setting its state.
package androidx.lifecycle;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner mOwner;
    private final ArrayList<StateObserver> mObservers = new ArrayList<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(@NonNull LifecycleOwner owner) {
        mOwner = owner;
    }

    /** Moves to the given state and tells every observer, in the order they were added. */
    public void setCurrentState(@NonNull State state) {
        if (mState == state) {
            return;
        }
        // Jumps straight to state; the library steps observers through each state between.
        mState = state;
        // A copy, because an observer may remove itself (LiveData does so on DESTROYED).
        for (StateObserver observer : new ArrayList<>(mObservers)) {
            observer.onStateChanged(mOwner, state);
        }
    }

    @NonNull
    @Override
    State getCurrentState() {
        return mState;
    }

    @Override
    void addObserver(@NonNull StateObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    void removeObserver(@NonNull StateObserver observer) {
        mObservers.remove(observer);
    }
}
