package app.lock.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the lock screens show it. status: 1 locked, 2 recommended, 3 system (advanced),
 * 4 other installed. lockTime is the last unlock time.
 */
public class AppInfo2 {
    public String packageName;
    public String appName;
    public Drawable icon;
    public boolean system;
    public int status;
    public long lockTime;
}
