/*
 * Captures a posted status-bar notification as a parcelable summary: package, id, tag, title,
 * text, time and content intent. The constructor copies the identity fields, then
 * fillFromNotification reads the texts. It prefers the notification extras and falls back to texts
 * pulled from the RemoteViews actions by reflection, then to the ticker text. equals and hashCode
 * use only package, tag and id, while compareTo orders by time with the newest first. hasProgress
 * is not parcelled, so a rebuilt instance judges isBlank from its texts alone.
 */
package com.branetor.core.antivirus.work.model;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import app.util.ReflectUtil;

public class NotificationWrapper implements Parcelable, Comparable<NotificationWrapper> {
    /**
     * Set by extractTexts when the content view has a setProgress action; isBlank then reports
     * true whatever the texts are.
     */
    private boolean hasProgress = false;
    public PendingIntent contentIntent;
    public int id;
    public String packageName;
    public String tag;
    public String text;
    public long time;
    public String title;

    @TargetApi(18)
    public NotificationWrapper(StatusBarNotification sbn) {
        this.packageName = sbn.getPackageName();
        this.id = sbn.getId();
        this.tag = sbn.getTag();
        fillFromNotification(sbn.getNotification());
    }

    @TargetApi(19)
    private void fillFromNotification(Notification n) {
        // extractTexts must run first because it sets hasProgress; for a progress notification the
        // method returns here, leaving title, text, contentIntent null and time 0.
        List<String> relatedTexts = extractTexts(n.contentView);
        if (this.hasProgress) {
            return;
        }

        Bundle extras = n.extras;
        // "android.title" and "android.text" are the values of Notification.EXTRA_TITLE and
        // EXTRA_TEXT; when present and non-null they win over the view texts.
        if (extras != null && extras.containsKey("android.title")) {
            CharSequence title = extras.getCharSequence("android.title");
            if (title != null) {
                this.title = title.toString();
            }
        }
        if (extras != null && extras.containsKey("android.text")) {
            CharSequence text = extras.getCharSequence("android.text");
            if (text != null) {
                this.text = text.toString();
            }
        }

        // Fallbacks, traced: with no extras and view texts ["Alice", "Hi there"], title becomes
        // "Alice" and text "Hi there"; with only ["Alice"], the text comes from the ticker, if
        // that is a plain String.
        if (TextUtils.isEmpty(this.title) && relatedTexts.size() > 0) {
            this.title = relatedTexts.get(0);
        }
        if (TextUtils.isEmpty(this.text)) {
            if (relatedTexts.size() > 1) {
                this.text = relatedTexts.get(1);
            } else if (n.tickerText != null && (n.tickerText instanceof String)) {
                this.text = (String) n.tickerText;
            }

        }
        // A when of 0 is replaced by the current wall-clock time, so compareTo still has a usable
        // value.
        this.time = n.when;
        if (this.time == 0L) {
            this.time = System.currentTimeMillis();
        }
        this.contentIntent = n.contentIntent;
    }

    /**
     * Walks the private mActions list of the RemoteViews by reflection and collects up to two
     * non-empty setText values, in action order. A setProgress action clears the list and sets
     * hasProgress. Runtime failures from reflection are caught, and the texts gathered so far are
     * returned, because relatedData is the same list.
     */
    @SuppressWarnings({"TryWithIdenticalCatches", "ConstantConditions"})
    private List<String> extractTexts(RemoteViews contentView) {
        List<String> relatedData = new ArrayList();
        if (contentView == null) {
            return relatedData;
        } else {
            try {
                List<Object> actions = (List<Object>) ReflectUtil.getFieldValue(contentView, "mActions");
                if (actions == null) {
                    return relatedData;
                }

                for (Object action : actions) {
                    // A null method name becomes the empty string, so neither name check matches
                    // and the action is ignored.
                    Object mtn = ReflectUtil.getFieldValue(action, "methodName");
                    String methodName;
                    if (mtn == null) {
                        methodName = "";
                    } else if (mtn instanceof String) {
                        methodName = (String) mtn;
                    } else {
                        methodName = mtn.toString();
                    }

                    if ("setProgress".equals(methodName)) {
                        this.hasProgress = true;
                        relatedData.clear();
                        return relatedData;
                    }

                    if ("setText".equals(methodName)) {
                        Integer viewId = null;
                        try {
                            viewId = (Integer) ReflectUtil.getFieldValue(action, "viewId");
                        } catch (ClassCastException ex) {
                            ex.printStackTrace();
                        }
                        // setText actions whose viewId can't be read as an Integer are skipped.
                        if (viewId == null) {
                            continue;
                        }
                        // Once two texts are held, the scan stops at the next setText action, so
                        // no later action, including a setProgress, is examined.
                        if (relatedData.size() >= 2) {
                            return relatedData;
                        }
                        Object valObj = ReflectUtil.getFieldValue(action, "value");
                        String value = "";
                        if (valObj != null) {
                            if (valObj instanceof String) {
                                value = (String) valObj;
                            } else {
                                value = valObj.toString();
                            }
                        }
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        // matches needs the whole value, so only bare 24-hour times from 00:00 to
                        // 23:59 are dropped, e.g. "09:45"; "24:00" and "at 09:45" are kept.
                        if (value.matches("([01][0-9]|[2][0-3]):[0-5][0-9]$")) {
                            // 时间值，抛弃
                        } else {
                            relatedData.add(value);
                        }
                    }
                }
                return relatedData;
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
            return relatedData;
        }

    }

    /**
     * Identity is package, id and tag only, so a re-posted notification with new title, text or
     * time equals the old one.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o == null || getClass() != o.getClass()) {
            return false;
        }
        NotificationWrapper that = (NotificationWrapper) o;
        if(this.id != that.id) {
            return false;
        }
        if(this.packageName != null ? !this.packageName.equals(that.packageName) : that.packageName != null) {
            return false;
        }
        return this.tag != null ? this.tag.equals(that.tag) : that.tag == null;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal wrappers hash alike.
        int result = this.packageName != null ? this.packageName.hashCode() : 0;
        result = 31 * result + (this.tag != null ? this.tag.hashCode() : 0);
        result = 31 * result + this.id;
        return result;
    }

    /**
     * Newest first. It returns 0 for equal times, and this sorts before a null
     * argument.
     */
    @Override
    public int compareTo(NotificationWrapper another) {
        // 最新的排序在前
        if (another == null) {
            return -1;
        }
        // Different notifications with the same time compare as 0, so their relative order is left
        // to the sort that uses this.
        if (this.time == another.time) {
            return 0;
        }
        if (this.time < another.time) {
            return 1;
        }
        return -1;
    }

    /**
     * True when title and text are both empty, or when the content view showed progress.
     */
    public boolean isBlank() {
        return (TextUtils.isEmpty(this.text) && TextUtils.isEmpty(this.title)) || this.hasProgress;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field; hasProgress is not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.tag);
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeString(this.title);
        dest.writeLong(this.time);
        dest.writeParcelable(this.contentIntent, flags);
    }

    protected NotificationWrapper(Parcel in) {
        this.packageName = in.readString();
        this.tag = in.readString();
        this.id = in.readInt();
        this.text = in.readString();
        this.title = in.readString();
        this.time = in.readLong();
        // PendingIntent's class loader is passed so the parcelled intent can be unmarshalled.
        this.contentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    public static final Creator<NotificationWrapper> CREATOR = new Creator<NotificationWrapper>() {
        public NotificationWrapper createFromParcel(Parcel source) {
            return new NotificationWrapper(source);
        }

        public NotificationWrapper[] newArray(int size) {
            return new NotificationWrapper[size];
        }
    };
}
