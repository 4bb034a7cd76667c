/*
 * Keeps per-key usage limits, where each key has a window of whole days with an expiry time, a use
 * counter and a maximum. Records live in an in-memory map that init fills from the subclass's
 * storage. update creates or adjusts them, isAllowed checks them and recordUse counts them, and
 * every change is written back through the storage. init has to run first, because update on an
 * empty map would create fresh zero-count records and save them over the stored ones.
 */
package selviria.ad.strategy;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selviria.ad.control.StrategyLocal;
import selviria.ad.device.Logger;

public abstract class BaseStrategyManager<T extends StrategyLocal> implements StrategyManager<T> {

    /**
     * Runs during base-class construction, before any subclass field initializers, so
     * createStorage must not rely on the subclass's own instance fields.
     */
    public final StrategyStorage<T> storage = createStorage();
    /**
     * Maps each key to its strategy; the methods here read and change it only while holding the
     * manager's lock.
     */
    public final Map<String, T> cache = new HashMap<>();

    public final String tagOf(String key) {
        return "duv---" + key + "---";
    }

    // 子类实现这个方法，返回各自的存储实例
    public abstract StrategyStorage<T> createStorage();

    @Override
    public final synchronized void init(Context context) {
        List<T> storedStrategies = storage.loadAll(context);
        Logger.tag(this.getClass().getName()).debug(tagOf("") + " init 已缓存策略数量 : " + storedStrategies.size());
        for (T strategy : storedStrategies) {
            cache.put(strategy.getKey(), strategy);
        }
    }

    @Override
    public synchronized void update(Context context, List<StrategyUpdate> strategyUpdates) {
        Logger.tag(this.getClass().getName()).debug(tagOf("") + " update 更新策略 : " + strategyUpdates.size());
        for (StrategyUpdate update : strategyUpdates) {
            String key = update.getKey();

            int day = update.getDay();

            int maxCount = update.getMaxCount();

            Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 策略 d: " + day + " max:" + maxCount);
            // -1 marks no expiry. For day 1 called at 15:30, the calendar moves to tomorrow and
            // hour, minute and second are set to zero, so the window ends at the start of
            // tomorrow.
            long expired = -1;
            if (day > 0) {
                final Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, day);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MINUTE, 0);
                expired = c.getTimeInMillis();
                Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 策略时间：" + c.getTime());

            } else {
                day = -1;
            }
            // Like a non-positive day, a non-positive maxCount becomes -1, which isAllowed reads
            // as unlimited.
            if (maxCount <= 0) {
                maxCount = -1;
            }
            // An empty key is skipped here, so it never reaches the map or the storage.
            if (TextUtils.isEmpty(key)) continue;
            T strategy = cache.get(key);

            if (strategy == null) {
                Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 新策略");
                try {
                    // Builds the subclass's strategy type through its no-argument constructor. If
                    // reflection fails, the stack trace is printed and the key stays absent, so
                    // isAllowed keeps returning true for it.
                    strategy = getStrategyClass().getDeclaredConstructor().newInstance();
                    strategy.setDay(day);
                    strategy.setExpired(expired);
                    strategy.setCount(0);
                    strategy.setMaxCount(maxCount);

                    strategy.setKey(key);
                    cache.put(key, strategy);
                    storage.save(context, strategy);
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException |
                         InvocationTargetException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Moves an existing expiry by the change in window length and keeps the count while
            // the shifted time is still ahead. Example: an old day 3 record expires two days from
            // now and the new day is 1, so dayShift is -2. The expiry lands on the start of today,
            // which has already passed, so the count resets and the fresh expiry one day ahead is
            // used.
            int dayShift = day - strategy.getDay();
            long oldExpired = strategy.getExpired();
            if (oldExpired > 0) {
                Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 原策略时间: " + new Date(oldExpired));
                if (dayShift == 0) {
                    Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 策略的时间段一致");
                } else {
                    Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 策略的时间段不一致，更新过期时间");
                }
                oldExpired += dayShift * 24L * 60 * 60 * 1000;
                if (oldExpired > System.currentTimeMillis()) {
                    strategy.setExpired(oldExpired);
                } else {
                    Logger.tag(this.getClass().getName()).debug(tagOf(key) + "策略的新时间已过期，新时间 ： " + new Date(oldExpired) + "当前时间:" + new Date(System.currentTimeMillis()));
                    if (expired > 0) {
                        Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 策略的新过期时间: " + new Date(expired));
                    } else {
                        Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 策略的新过期时间: 无限制");
                    }
                    strategy.setCount(0);
                    strategy.setExpired(expired);

                }
            } else {
                // A record with no expiry simply takes the new one and keeps its count.
                Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 原策略时间 无限制");
                strategy.setExpired(expired);

            }
            // day is stored only now, so dayShift above was computed against the previous day.
            strategy.setDay(day);

            strategy.setMaxCount(maxCount);
            storage.save(context, strategy);
        }
    }

    /**
     * Returns true for unknown keys, for records without expiry and for non-positive maximums;
     * inside the window it compares the count with the maximum. Once the window has passed, it
     * resets the count, opens a new window of the stored day count starting today and allows the
     * use, so the check itself can write to storage.
     */
    @Override
    public synchronized boolean isAllowed(Context context, String key) {
        T strategy = cache.get(key);
        if (strategy == null) {
            Logger.tag(this.getClass().getName()).error(tagOf(key) + "策略不存在，程序可能有问题，看到这个日志，请联系开发");
            return true; // 默认允许
        }

        long expired = strategy.getExpired();
        int maxCount = strategy.getMaxCount();

        if (expired == -1) {
            Logger.tag(this.getClass().getName()).debug(tagOf(key) + "无过期时间");
            return true;
        }

        if (maxCount <= 0) {
            Logger.tag(this.getClass().getName()).debug(tagOf(key) + "无策略");
            return true;
        }

        if (System.currentTimeMillis() < expired) {
            Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 时间未过期 过期时间: " + new Date(expired));
            int count = strategy.getCount();
            Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 时间未过期 当前计数: " + count + " , 最大可使用数量: " + maxCount);
            // Example: maxCount 3 allows counts 0, 1 and 2 and refuses from 3 on.
            return count < maxCount;

        } else {
            Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 时间过期 重置计数器");
            strategy.setCount(0);
            final Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, strategy.getDay());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            strategy.setExpired(c.getTimeInMillis());
            Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 策略时间：" + c.getTime());
            storage.save(context, strategy);
        }

        return true;
    }

    // 取子类声明的泛型参数类型
    public final Class<T> getStrategyClass() {
        // Reads the type argument given where the concrete class extends this one directly; a
        // subclass that is itself generic or sits below an intermediate class makes the casts fail
        // at runtime.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Counts a use only for records with a positive expiry and leaves unlimited ones alone. It
     * does not check the window, so a use recorded after expiry adds to the old count until
     * isAllowed resets it.
     */
    @Override
    public synchronized void recordUse(Context context, String key) {
        T strategy = cache.get(key);
        if (strategy == null) {
            Logger.tag(this.getClass().getName()).error(tagOf(key) + " 策略不存在，程序可能有问题，看到这个日志，请联系开发");
            return;
        }
        long expired = strategy.getExpired();
        if (expired > 0) {
            strategy.setCount(strategy.getCount() + 1);
            Logger.tag(this.getClass().getName()).debug(tagOf(key) + " 计数 : " + strategy.getCount());
            storage.save(context, strategy);
        } else {
            Logger.tag(this.getClass().getName()).debug(tagOf(key) + "无策略 不计数");
        }
    }
}
