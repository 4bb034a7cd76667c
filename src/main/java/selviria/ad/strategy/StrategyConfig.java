/*
 * Holds one key's limits for the three managers: a day window and a maximum count each for duv,
 * duc and opt. StrategyFacade.updateStrategies splits each instance into three StrategyUpdate
 * objects that share the key.
 */
package selviria.ad.strategy;

public class StrategyConfig {
    /**
     * Fields default to zero, which the managers treat as no window and no limit.
     */
    public int duvDay;
    public int duvMaxCount;
    public int ducDay;
    public int ducMaxCount;
    public int optDay;
    public int optMaxCount;
    public String key;

    public int getDucMaxCount() {
        return ducMaxCount;
    }

    public void setDucMaxCount(int ducMaxCount) {
        this.ducMaxCount = ducMaxCount;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getDucDay() {
        return ducDay;
    }

    public void setDucDay(int ducDay) {
        this.ducDay = ducDay;
    }

    public String getKey() {
        return key;
    }

    public void setOptMaxCount(int optMaxCount) {
        this.optMaxCount = optMaxCount;
    }

    public int getOptMaxCount() {
        return optMaxCount;
    }

    public void setOptDay(int optDay) {
        this.optDay = optDay;
    }

    public int getOptDay() {
        return optDay;
    }

    public void setDuvMaxCount(int duvMaxCount) {
        this.duvMaxCount = duvMaxCount;
    }

    public int getDuvMaxCount() {
        return duvMaxCount;
    }

    public void setDuvDay(int duvDay) {
        this.duvDay = duvDay;
    }

    public int getDuvDay() {
        return duvDay;
    }
}
