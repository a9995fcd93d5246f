package app.view;

/**
 * The e-mail binding screen as AccountPresenter sees it.
 */
public interface AccountView {
    void onEmptyInput();

    void onInvalidInput();

    void onSaved();
}
