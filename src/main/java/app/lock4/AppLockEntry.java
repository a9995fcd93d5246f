/*
 * Mutable record of lock state: one constructor fills the lock flag and password, the other pairs
 * an app description with a hidden flag.
 */
package app.lock4;

public class AppLockEntry {
	public AppLockInfo appInfo;
	/**
	 * Starts unlocked until a constructor or caller sets it.
	 */
	public boolean locked=false;
	public boolean hidden;
	public AppLockEntry() { }
	public AppLockEntry(boolean locked, String lockInputContent) {
		this.locked = locked;
		this.lockPassword=lockInputContent;
	}
	public String lockPassword;
	public AppLockEntry(AppLockInfo appInfo, boolean hidden) {
		this.appInfo = appInfo;
		this.hidden = hidden;
	}
}
