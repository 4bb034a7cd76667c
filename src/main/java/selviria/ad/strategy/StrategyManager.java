/*
 * Contract for one kind of limit: load saved records, apply updates, ask whether a key may be
 * used, and count a use.
 */
package selviria.ad.strategy;

import android.content.Context;

import java.util.List;

import selviria.ad.control.StrategyLocal;

public interface StrategyManager<T extends StrategyLocal> {
    void init(Context context);

    void update(Context context, List<StrategyUpdate> strategyUpdates);

    boolean isAllowed(Context context, String key);

    void recordUse(Context context,String key);
}
