package app.report2;

/**
 * Plain holder for one child row's title and detail text.
 */
public class ChildItem {
    public String title;
    public String detail;
}
