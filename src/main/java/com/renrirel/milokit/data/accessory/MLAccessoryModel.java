/*
 * Content model fixed to the ACC type that wraps an MLAccessoryData together with its store flag.
 */
package com.renrirel.milokit.data.accessory;

import com.renrirel.milokit.data.ContentType;
import com.renrirel.milokit.data.MLContentModel;

public class MLAccessoryModel extends MLContentModel {
    public MLAccessoryModel(MLAccessoryData data, boolean isStore) {
        super(ContentType.ACC, data, isStore);
    }
}
