/*
 * Carries one key's new day window and maximum count into a manager's update.
 */
package selviria.ad.strategy;

public class StrategyUpdate {
    public String key;
    /**
     * The -1 defaults mean unset; update turns any value of zero or below into -1, meaning no
     * limit.
     */
    public int day = -1;
    public int maxCount = -1;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getKey() {
        return key;
    }
}
