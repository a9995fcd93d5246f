/*
 * Plain holder of lock defaults: four retries, 500 ms delay, lock type 3.
 */
package app.lock.param;

import app.lock3.LockClasses;

public class LockSettings {
    public int retryLimit = 4;
    public int delayMillis = 500;
    public int lockType = 3;
    public LockClasses baseSettings;
}
