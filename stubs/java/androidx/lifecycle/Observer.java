// Stand-in for androidx.lifecycle:lifecycle-livedata-core (Observer): receives the values a LiveData (or LiveEventBus) delivers.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
