// Stand-in for androidx.lifecycle:lifecycle-common (Lifecycle): the current state of a LifecycleOwner and the observers told of its changes.
package androidx.lifecycle;

import androidx.annotation.NonNull;

public abstract class Lifecycle {
    Lifecycle() {
    }

    /** The state the owner is in now. */
    @NonNull
    abstract State getCurrentState();

    /** Adds an observer; it hears the changes that happen from now on. */
    abstract void addObserver(@NonNull StateObserver observer);

    abstract void removeObserver(@NonNull StateObserver observer);

    /** The states of an owner, in order: each later one includes the earlier ones. */
    public enum State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        boolean isAtLeast(@NonNull State state) {
            return compareTo(state) >= 0;
        }
    }

    /** Told each time the owner's state changes. */
    interface StateObserver {
        void onStateChanged(@NonNull LifecycleOwner owner, @NonNull State state);
    }
}
