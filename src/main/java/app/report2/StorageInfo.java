package app.report2;

/**
 * Report item carrying a label, detail text and a priority number.
 */
public class StorageInfo extends ReportItem {
    public String label;
    public String detail;
    public int priority;
}
