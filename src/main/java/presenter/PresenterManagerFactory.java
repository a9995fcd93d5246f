/*
 * Creates a fresh, empty PresenterManager each time a screen asks.
 */
package presenter;

public class PresenterManagerFactory {

    public static PresenterManager create() {
        return new PresenterManager();
    }
}
