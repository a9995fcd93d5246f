package app.bootstrap;

/**
 * Default feature flag values
 */
public final class DefaultFlags {

    /**
     * Default disabled
     */
    public static final Boolean FALSE_VALUE = Boolean.FALSE;
}
