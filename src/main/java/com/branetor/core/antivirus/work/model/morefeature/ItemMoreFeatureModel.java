package com.branetor.core.antivirus.work.model.morefeature;

/**
 * 功能
 */
public class ItemMoreFeatureModel extends BaseMoreFeatureModel {

}
