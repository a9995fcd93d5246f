/*
 * Describes one installed app for locking, with identity defined only by its package name. equals
 * and hashCode both use packageName alone, so two instances with different names or icons but the
 * same package collapse to one entry in sets and maps. getInitial reduces a display name to a
 * one-character index key for alphabetical grouping.
 */
package app.lock4;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util2.PinyinHelper;

public class AppLockInfo {
	public String appName;
	public String packageName;
	public boolean locked;
	public Drawable icon;

	public AppLockInfo() {
	}

	/**
	 * Converts the name through PinyinHelper, strips all whitespace and keeps the first character
	 * only if it is an ASCII letter, case unchanged; for example a converted "ab c" becomes "abc"
	 * and yields "a", while "3d" yields "#".
	 */
	public String getInitial(String dAppName) {
		String appNameInit = PinyinHelper.getInstance().toPinyin(dAppName).replaceAll("\\s", "");
		char header = (appNameInit == null || appNameInit.length() <= 0) ? (char) 0 : appNameInit
				.charAt(0);// 取首字母
		// Anything outside A–Z and a–z, including the zero char used for an empty result, is
		// grouped under "#".
		if ((header >= 'A' && header <= 'Z') || (header >= 'a' && header <= 'z')) {
			return new String(new char[] { header });
		} else {
			return "#";
		}
	}

	/**
	 * Uses TextUtils.equals, so two infos whose packageName is null also count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof AppLockInfo)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// 只有两个pkg包名一致，才认为是同一个App
		else {
			return TextUtils.equals(this.packageName, ((AppLockInfo) obj).packageName);
		}
	}

	/**
	 * Hashes a null package as the empty string so it stays consistent with equals treating two
	 * null packages as equal.
	 */
	@Override
	public int hashCode() {
		if (packageName == null) {
			return "".hashCode();
		} else {
			return packageName.hashCode();
		}
	}

	@Override
	public String toString() {
		return "AppLockAppInfo{" + "appName='" + appName + '\'' + ", packageName='" + packageName + '\'' + '}';
	}
}
