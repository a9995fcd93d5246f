package app.report2;

import com.branetor.core.antivirus.model.Risk;

import java.util.ArrayList;
import java.util.List;

import app.util.ContextHolder;
import logging.Logger;

/**
 * Groups risks under one priority number and reports on them. Risks are added by chaining addRisk.
 * hasActiveRisks counts only risks that check positive and were not recently scanned, while
 * getSummaryText counts every risk that checks positive.
 */
public class PriorityGroup {
    private int priority;
    private List<Risk> risks = new ArrayList<>();

    public PriorityGroup(int priority) {
        this.priority = priority;
    }

    private int countActiveRisks() {
        int count = 0;
        for (Risk risk : risks) {
            if (risk.checkRisk() && !risk.isRecentlyScanned()) {
                ++count;
            }
        }
        Logger.d("PRIORITY:" + priority + ",count=" + count);
        return count;
    }

    public PriorityGroup addRisk(Risk risk) {
        risks.add(risk);
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public CharSequence getSummaryText() {
        List<Risk> activeRisks = new ArrayList<>();
        for (Risk risk : risks) {
            if (risk.checkRisk()) {
                activeRisks.add(risk);
            }
        }
        // Priority 4 always gets a count message; for other priorities a title appears only with
        // exactly one active risk, and zero or several give an empty string.
        if ( getPriority() == 4) {
            return ContextHolder.getContext().getString(2131887026, String.valueOf(activeRisks.size()));
        } else if (activeRisks.size() == 1) {
            return (activeRisks.get(0)).getTitle();
        }
        return  "";
    }

    public boolean hasActiveRisks() {
        return countActiveRisks() > 0;
    }
}
