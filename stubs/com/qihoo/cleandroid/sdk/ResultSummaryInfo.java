// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk;

/** Totals over a list of categories or scan results. */
public class ResultSummaryInfo {
    public int count;
    public int selectedCount;
    public long selectedSize;
}
