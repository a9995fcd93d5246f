/*
 * A result-list item that adds display texts, an icon and an intent to the base type, timestamp
 * and flag. Only the three base fields are parcelled, because it inherits writeToParcel.
 */
package com.branetor.core.antivirus.work.model.result;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;

import app.result.ResultItemFactory;

public class FunctionRecommendItemModel extends BaseCleanResultItemModel {
    public String label;
    public String description;
    public String subtitle;
    public String buttonText;
    public Intent intent;
    @DrawableRes
    public int iconRes;


    /**
     * Ignores the intent field and asks the ResultItemFactory singleton for an activity intent
     * matching viewType.
     */
    public Intent createIntent(Context context, int viewType) {
        ResultItemFactory factory = ResultItemFactory.getInstance();
        Intent data = factory.getActivityIntent(context, viewType);
        return data;
    }

}
