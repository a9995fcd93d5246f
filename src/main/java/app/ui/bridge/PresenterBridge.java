/*
 * Owns one primary controller and a secondary controller built on it, exposing both as
 * PresenterController.
 */
package app.ui.bridge;

/**
 * 持有主控制器以及基于它创建的次控制器
 */

public class PresenterBridge {

    private final PrimaryController primaryController = new PrimaryController();

    /**
     * Field initializers run in source order, so primaryController is already set when passed
     * here.
     */
    private final SecondaryController secondaryController = new SecondaryController(primaryController);

    public PresenterController getSecondaryController() {
        return secondaryController;
    }

    public PresenterController getPrimaryController() {
        return primaryController;
    }

}
