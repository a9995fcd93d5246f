package app.report2;

/**
 * Base of the report items. StorageInfo, the storage numbers the widgets and the add-widget
 * screen show, is the only subclass; it keeps its own fields.
 */
public class ReportItem {
}
