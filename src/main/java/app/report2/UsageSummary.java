/*
 * Turns a battery snapshot into display values: the level, a remaining time, and three labeled
 * rows for charging speed, plug type and quick-charge state, in that order.
 */
package app.report2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ContextHolder;

import com.branetor.core.antivirus.clean.usage.BatteryMonitor;

public class UsageSummary {
    long remainingSeconds;
    int level;
    public boolean charging;

    public UsageSummary(BatteryMonitor.BatteryStat stat) {
        charging = stat.charging;
        level = stat.level;
        // Remaining time follows the charging state: time to full while charging, time to empty
        // otherwise.
        remainingSeconds = charging ? stat.chargeTimeRemaining : stat.dischargeTimeRemaining;
        Item speedItem = new Item();
        speedItem.title = ContextHolder.getContext().getString(2131886241);
        // Formats with the default locale to two decimals plus W, so 7.5 gives 7.50W.
        speedItem.value = String.format("%.2f", Float.valueOf(stat.chargingSpeed)) + "W";
        items.add(speedItem);
        Item plugItem = new Item();
        plugItem.title = ContextHolder.getContext().getString(2131886692);
        plugItem.value = BatteryMonitor.getPlugTypeName(stat.plugType);
        items.add(plugItem);
        Item chargeItem = new Item();
        chargeItem.title = ContextHolder.getContext().getString(2131886242);
        chargeItem.value = stat.quickCharge ? ContextHolder.getContext().getString(2131886721) : ContextHolder.getContext().getString(2131886616);
        items.add(chargeItem);
    }

    public int getLevel() {
        return level;
    }

    public String getRemainingTime() {
        // Splits the seconds into whole hours and leftover minutes, dropping seconds: 5430 gives 1
        // hour and 30 minutes, shown as 01h 30M.
        long hours = remainingSeconds / 3600;
        long minutes = remainingSeconds % 3600 / 60;
        return String.format("%02dh %02dM", hours, minutes);
    }

    public List<Item> getItems() {
        return items;
    }

    CopyOnWriteArrayList<Item> items = new CopyOnWriteArrayList<>();
}
