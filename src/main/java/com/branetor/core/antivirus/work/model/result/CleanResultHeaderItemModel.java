package com.branetor.core.antivirus.work.model.result;

/**
 * A header row of a result page's list (what was done, how much was freed).
 */
public class CleanResultHeaderItemModel extends BaseCleanResultItemModel {
    public String title;
    public String subtitle;
    public long size;
}
