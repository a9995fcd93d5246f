/*
 * Turns the current lock type into a statistics label: 1 gives pattern, 3 gives fingerprint, and 2
 * or any other value gives number.
 */
package app.stats;

import app.lock.AppLockManager;

public class LockPasswordType {
   public static String getPasswordKey() {
      int lockType = AppLockManager.getInstance().getLockType();
      if (lockType != 1) {
         if (lockType != 2) {
            return lockType != 3 ? "number_password" : "fingerprint_password";
         } else {
            return "number_password";
         }
      } else {
         return "pattern_password";
      }
   }
}
