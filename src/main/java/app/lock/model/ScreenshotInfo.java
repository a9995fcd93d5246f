package app.lock.model;

import android.graphics.drawable.Drawable;

/**
 * One intruder selfie: the JPEG file, the time taken (milliseconds as text), and for the list the
 * loaded picture and the formatted time.
 */
public class ScreenshotInfo {
    public String filePath;
    public String time;
    public Drawable drawable;
    public String displayTime;
}
