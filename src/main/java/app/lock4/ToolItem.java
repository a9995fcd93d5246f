/*
 * Plain holder for one tool entry: name, icon and title resources, checked state and list
 * position.
 */
package app.lock4;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ToolItem {
	public String name;
	@DrawableRes
	public int iconRes;
	@StringRes
	public int titleRes;
	public boolean checked;
	public int position;
}
