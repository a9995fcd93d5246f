/*
 * Fixed set of scan categories, each carrying a numeric id, a title string resource, two drawable
 * resources and a list-visibility flag. Callers look a category up by its id through fromId and
 * read the resources through the getters.
 */
package app.lock4;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public enum ScanCategory {
	/**
	 * Ids run from 1001 to 1004 and must stay unique, because fromId returns the first match.
	 */
	VIRUS(1001, 2131886639, 2131231350,
				2131231350, true),
	CLEAN(1002, 2131886636, 2131231348,
				2131231348, true),
	APP_MANAGER(1003, 2131886192, 2131231347,
				2131231347, true),
	NETWORK_DATA(1004, 2131886605, 2131231349,
				2131231349, true);


	@StringRes
	int titleRes;

	@DrawableRes
	int iconRes;

	@DrawableRes
	int smallIconRes;

	long id;
	boolean showInList;

	ScanCategory(long id, @StringRes int titleRes, @DrawableRes int iconRes, @DrawableRes int smallIconRes, boolean showInList) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.smallIconRes = smallIconRes;
		this.id = id;
		this.showInList = showInList;
	}

	/**
	 * Linear search over all constants; an id that matches none, such as 1005, returns null, so
	 * callers must check the result.
	 */
	public static ScanCategory fromId(long id) {
		for (ScanCategory item : values()) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the small icon resource, not iconRes.
	 */
	@DrawableRes
	public int getIconRes() {
		return smallIconRes;
	}

	public long getId() {
		return id;
	}

	@StringRes
	public int getTitleRes() {
		return titleRes;
	}
}
