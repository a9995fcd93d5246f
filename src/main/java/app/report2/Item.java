package app.report2;

/**
 * Title and value pair shown as one labeled row, as UsageSummary fills it.
 */
public class Item {
    public String title;
    public String value;
}
