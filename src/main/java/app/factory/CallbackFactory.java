/*
 * Hands out a new Callbacks object on every call and keeps no state.
 */
package app.factory;

public class CallbackFactory {
    public Callbacks createCallbacks() {
        return new Callbacks();
    }
}
