/*
 * Exposes the three managers as static singletons behind simple calls. init stores the application
 * context and loads every manager's saved records, and updateStrategies fans each config out to
 * all three managers. The availability checks and counters use the stored context, so they need
 * init to have run first.
 */
package selviria.ad.strategy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import selviria.ad.control.duc.DUCStrategyLocal;
import selviria.ad.control.duv.DUVStrategyLocal;
import selviria.ad.control.opt.OptStrategyLocal;
import selviria.ad.duc.DucStrategyManager;
import selviria.ad.duv.DuvStrategyManager;
import selviria.ad.opt.OptStrategyManager;

public class StrategyFacade {
    public static final StrategyManager<DUVStrategyLocal> duvManager = new DuvStrategyManager();
    public static final StrategyManager<DUCStrategyLocal> ducManager = new DucStrategyManager();
    public static final StrategyManager<OptStrategyLocal> optManager = new OptStrategyManager();
    /**
     * Set by init from the application context and null until then.
     */
    public static Context appContext = null;


    public static void init(Context context) {
        appContext=context.getApplicationContext();
        duvManager.init(context);
        ducManager.init(context);
        optManager.init(context);
    }

    public static void updateStrategies(Context context, List<StrategyConfig> strategies) {
        List<StrategyUpdate> duvUpdates = new ArrayList<>();
        List<StrategyUpdate> ducUpdates = new ArrayList<>();
        List<StrategyUpdate> optUpdates = new ArrayList<>();
        // Every config yields one update per manager under the same key, so each key reaches all
        // three managers.
        for (StrategyConfig strategy : strategies) {
            StrategyUpdate duvUpdate = new StrategyUpdate();
            StrategyUpdate ducUpdate = new StrategyUpdate();
            StrategyUpdate optUpdate = new StrategyUpdate();
            duvUpdate.setKey(strategy.getKey());
            ducUpdate.setKey(strategy.getKey());
            optUpdate.setKey(strategy.getKey());
            duvUpdate.setDay(strategy.getDuvDay());
            duvUpdate.setMaxCount(strategy.getDuvMaxCount());

            ducUpdate.setDay(strategy.getDucDay());
            ducUpdate.setMaxCount(strategy.getDucMaxCount());

            optUpdate.setDay(strategy.getOptDay());
            optUpdate.setMaxCount(strategy.getOptMaxCount());

            duvUpdates.add(duvUpdate);
            ducUpdates.add(ducUpdate);
            optUpdates.add(optUpdate);
        }
        duvManager.update(context, duvUpdates);
        ducManager.update(context, ducUpdates);
        optManager.update(context, optUpdates);
    }

    public static boolean isOptAvailable(String key) {
        return optManager.isAllowed(appContext, key);
    }

    /**
     * Both the duv and duc limits must allow the key. Because isAllowed may renew an expired
     * window, the short-circuit leaves the duc window unchecked and unrenewed when duv already
     * refuses.
     */
    public static boolean isAvailable(String key) {
        return duvManager.isAllowed(appContext, key) && ducManager.isAllowed(appContext, key);
    }

    /**
     * Checking and counting are separate calls; only keys with an active window are counted.
     */
    public static void countOpt(String key) {
        optManager.recordUse(appContext, key);
    }

    public static void countDuc(String key) {
        ducManager.recordUse(appContext, key);
    }

    public static void countDuv(String key) {
        duvManager.recordUse(appContext, key);
    }
}
