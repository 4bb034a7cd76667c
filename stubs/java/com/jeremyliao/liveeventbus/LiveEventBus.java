// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus.LiveEventBus): named event channels; post delivers a value on the main thread to every observer of the key.
package com.jeremyliao.liveeventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveEventBus {
    private static final HashMap<String, Observable<?>> CHANNELS = new HashMap<>();

    private LiveEventBus() {
    }

    /** The channel named key; the same key always gives the same channel. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Observable<?> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Observable<T>();
            CHANNELS.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    /** One channel. Observers hear the values posted after they were added. */
    public static final class Observable<T> {
        private final CopyOnWriteArrayList<Observer<T>> mObservers = new CopyOnWriteArrayList<>();
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        private Observable() {
        }

        /** Delivers value to the observers: at once on the main thread, else posted to it. */
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(value);
            } else {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(value);
                    }
                });
            }
        }

        /** Adds an observer that stays until the process ends. */
        public void observeForever(Observer<T> observer) {
            mObservers.addIfAbsent(observer);
        }

        private void deliver(T value) {
            for (Observer<T> observer : mObservers) {
                observer.onChanged(value);
            }
        }
    }
}
