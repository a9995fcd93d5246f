/*
 * A BaseMoreFeatureModel subtype that adds no fields or behaviour.
 */
package com.branetor.core.antivirus.work.model.morefeature;

public class AdFeatureModel extends BaseMoreFeatureModel {
}
