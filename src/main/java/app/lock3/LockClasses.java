/*
 * Holds one set of three lock implementation classes, a verify activity, a create activity and a
 * floating verify view, so they travel together as a single value; the fields are public and
 * mutable, and the constructor stores its arguments as given, nulls included.
 */
package app.lock3;

import com.branetor.core.antivirus.lib.core.ui.activity.BaseLockCreateActivity;
import com.branetor.core.antivirus.lib.core.ui.activity.BaseLockVerifyActivity;
import com.branetor.core.antivirus.lib.core.ui.view.floating.BaseLockVerifyFloatingView;

public class LockClasses {
    public Class<? extends BaseLockVerifyActivity> verifyActivityClass;
    public Class<? extends BaseLockCreateActivity> createActivityClass;
    public Class<? extends BaseLockVerifyFloatingView> verifyFloatingClass;

    public LockClasses(Class<? extends BaseLockVerifyActivity> verifyActivityClass,
                       Class<? extends BaseLockCreateActivity> createActivityClass,
                       Class<? extends BaseLockVerifyFloatingView> verifyFloatingClass) {
        this.verifyActivityClass = verifyActivityClass;
        this.createActivityClass = createActivityClass;
        this.verifyFloatingClass = verifyFloatingClass;
    }
}
