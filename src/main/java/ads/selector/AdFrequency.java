package ads.selector;

import hope.sdk.util.CalendarUtil;
import hope.sdk.util.PrefsStore;

/**
 * 广告频率控制工具
 * 负责管理广告展示次数、点击次数和每日限制
 */
public class AdFrequency {

    /**
     * 判断是否已达到每日展示次数上限
     *
     * @param maxShowCount 最大展示次数（0 表示不限制）
     * @return true 已达到上限，false 未达到
     */
    public static boolean isShowLimitReached(int maxShowCount) {
        // Runs before the zero check, so the stored date is updated even when no limit applies.
        resetShowCountIfNewDay();

        // A limit of 0 means no limit, so this case never blocks.
        if (maxShowCount == 0) {
            return false;
        }

        int currentCount = PrefsStore.getInt("AD_MOB_SHOW_COUNT", 0);
        return currentCount >= maxShowCount;
    }

    /**
     * 增加展示次数
     */
    public static void incrementShowCount() {
        int count = PrefsStore.getInt("AD_MOB_SHOW_COUNT", 0);
        PrefsStore.putIntSync("AD_MOB_SHOW_COUNT", count + 1);
    }

    /**
     * 增加点击次数
     */
    public static void incrementClickCount() {
        int count = PrefsStore.getInt("AD_MOB_CLICK_COUNT", 0);
        PrefsStore.putIntSync("AD_MOB_CLICK_COUNT", count + 1);
    }

    /**
     * 判断是否已达到每日点击次数上限
     *
     * @param maxClickCount 最大点击次数（0 表示不限制）
     * @return true 已达到上限，false 未达到
     */
    public static boolean isClickLimitReached(int maxClickCount) {
        resetClickCountIfNewDay();

        // Same rule as isShowLimitReached: 0 disables the limit, and otherwise true means the limit is
        // reached.
        if (maxClickCount == 0) {
            return false;
        }

        int currentCount = PrefsStore.getInt("AD_MOB_CLICK_COUNT", 0);
        return currentCount >= maxClickCount;
    }

    /**
     * 如果是新的一天，重置展示次数
     */
    public static void resetShowCountIfNewDay() {
        int lastDate = PrefsStore.getInt("AD_MOB_SHOW_DATE", 0);
        int currentDate = CalendarUtil.getDayOfMonth();

        // Only the day of the month is compared. The stored default 0 never matches 1 to 31, so
        // the first call always resets.
        if (lastDate != currentDate) {
            PrefsStore.putIntSync("AD_MOB_SHOW_COUNT", 0);
            PrefsStore.putIntSync("AD_MOB_SHOW_DATE", CalendarUtil.getDayOfMonth());
        }
    }

    /**
     * 如果是新的一天，重置点击次数
     */
    public static void resetClickCountIfNewDay() {
        int lastDate = PrefsStore.getInt("AD_MOB_CLICK_DATE", 0);
        int currentDate = CalendarUtil.getDayOfMonth();

        if (lastDate != currentDate) {
            PrefsStore.putIntSync("AD_MOB_CLICK_COUNT", 0);
            PrefsStore.putIntSync("AD_MOB_CLICK_DATE", CalendarUtil.getDayOfMonth());
        }
    }
}
