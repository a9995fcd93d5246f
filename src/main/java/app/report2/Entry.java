package app.report2;

/**
 * Plain record of a titled entry with a count and summary text.
 */
public class Entry {
    public String title;
    public int count;
    public String summary;
}
