/*
 * Runs the app's startup wiring once: initialize checks the context and returns if the flag is
 * already set. Otherwise it initializes core services and the SDK manager, then analytics, crash
 * reporting and ads, and last the module loader and component registry, in that order.
 */
package app.bootstrap;

import android.content.Context;

import sdk.core.ComponentRegistry;
import sdk.core.CoreServices;
import sdk.core.ModuleLoader;
import sdk.core.SdkManager;

import sdk.util.AdSetup;
import sdk.util.AnalyticsSetup;
import sdk.util.CrashReporter;
import sdk.util.ErrorCodeFormatter;

public class AppInitializer {

    private boolean initialized = false;

    private void checkContext(Context context) {
        ErrorCodeFormatter.checkNotNull(context, "Application Context cannot be null");
    }

    void initialize(Context context) {
        checkContext(context);

        if (isInitialized()) {
            return;
        }

        // The flag is set before any init call, so a call that throws still leaves it set and
        // later initialize calls return early.
        setInitialized(true);

        CoreServices.getInstance().init(context);
        SdkManager.getInstance().init(context);

        AnalyticsSetup.init(context);
        CrashReporter.init(context);
        AdSetup.init(context);

        ModuleLoader.getInstance().init(context);
        ComponentRegistry.getInstance().init(context);
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }

}
