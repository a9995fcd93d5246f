package lockmodel;

import java.util.List;

/**
 * A titled section of a grouped list (app groups on the lock main screen, setting sections).
 */
public class AppGroup<T> {
    public String title;
    public List<T> items;

    public AppGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }
}
