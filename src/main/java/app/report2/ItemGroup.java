package app.report2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named group of child items; the copy-on-write list gives iterators a snapshot while another
 * thread adds items.
 */
public class ItemGroup {
    public String name;
    public CopyOnWriteArrayList<ChildItem> getChildren() {
        return children;
    }

    public CopyOnWriteArrayList<ChildItem> children = new CopyOnWriteArrayList<>();
}
