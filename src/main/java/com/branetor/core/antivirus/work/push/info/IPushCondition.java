/*
 * One push kind: id, text, icon, show gate and tap target, parceled into the tap intent.
 */
package com.branetor.core.antivirus.work.push.info;

import android.content.Intent;
import android.os.Parcelable;

public interface IPushCondition extends Parcelable {

    int getId();

    String getEventName();

    String getTitle();

    String getContent();

    boolean canShow();

    int getIcon();

    Intent getIntent();
}
