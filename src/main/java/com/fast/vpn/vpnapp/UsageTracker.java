/*
 * Keeps one shared pair of running totals and a last-time value; callers add to the totals,
 * isOverLimit checks them, and reset zeroes both.
 */
package com.fast.vpn.vpnapp;

public class UsageTracker {
    public static UsageTracker instance;


    public long lastTime;
    public double amountA;
    public double amountB;

    public static UsageTracker getInstance() {
        if (instance == null) {
            synchronized (UsageTracker.class) {
                if (instance == null) {
                    instance = new UsageTracker();
                }
            }
        }
        return instance;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void addAmountA(double amountA) {
        this.amountA += amountA;
    }

    public void addAmountB(double amountB) {
        this.amountB += amountB;
    }

    public boolean isOverLimit() {
        // The test is strictly greater: an amountA of exactly 1000 is not over, while 1000.5 is.
        // Either total alone is enough to trip it.
        return amountA > 1000 || amountB > 5000;
    }

    /**
     * lastTime is left as it was.
     */
    public void reset() {
        this.amountA = 0;
        this.amountB = 0;
    }
}
