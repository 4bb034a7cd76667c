package ad.data;

/**
 * Receives the one value of an AdStatus.
 */
public interface AdStatusWatcher<T> {
    /**
     * Called with the status's value when it is delivered.
     */
    void onChanged(T data);
}
