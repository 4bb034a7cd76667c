/*
 * Persists strategies of one type in a private SharedPreferences file as one JSON string per key,
 * converted with the shared Gson instance. Subclasses choose the file name and fix the type
 * argument.
 */
package selviria.ad.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import selviria.ad.control.StrategyLocal;
import selviria.ad.repository.AdConfigManager;

public abstract class StrategyStorage<T extends StrategyLocal> {
    public abstract String getPrefsName();

    public final Class<T> getStrategyClass() {
        // Works only when the concrete subclass extends this class directly with a concrete type
        // argument.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public List<T> loadAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        List<T> list = new ArrayList<>();

        Map<String, ?> all = prefs.getAll();
        // Non-string and empty values are skipped, and each other entry becomes one strategy, in
        // the map's unordered iteration.
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                String json = (String) value;
                if (!json.isEmpty()) {
                    Class<T> clazz = getStrategyClass();
                    T strategy = AdConfigManager.INSTANCE.getGson().fromJson(json, clazz);
                    list.add(strategy);
                }
            }
        }
        return list;
    }

    public void save(Context context, T strategy) {
        String json = AdConfigManager.INSTANCE.getGson().toJson(strategy);
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // Keyed by the strategy's key, so saving again replaces the earlier record. apply updates
        // the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(strategy.getKey(), json).apply();
    }
}
