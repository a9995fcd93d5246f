package com.branetor.core.antivirus.work.model.result;

import androidx.annotation.DrawableRes;

/**
 * A result-list card recommending another app; built by RecommendAdHelper from the recommend
 * config. extra carries the package name for the show/click events.
 */
public class AppRecommendItemModel extends BaseCleanResultItemModel {
    public String packageName;
    public String title;
    public String subtitle;
    public String detail;
    public String action;
    public String iconUrl;
    @DrawableRes
    public int iconRes;
    public String extra;
}
