// Stand-in for androidx.lifecycle:lifecycle-common (LifecycleOwner): a class with a lifecycle that LiveData observers follow.
package androidx.lifecycle;

import androidx.annotation.NonNull;

public interface LifecycleOwner {
    @NonNull
    Lifecycle getLifecycle();
}
