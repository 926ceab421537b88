/*
 * Wraps a deferred call that makes the given 3D accessory image load its animations from the given
 * accessory data, so it can run on another thread.
 */
package com.renrirel.milokit.accessory;

import com.renrirel.milokit.data.accessory.MLAccessoryData;

final class AccessoryDataLoader implements Runnable {
    final MLAccessory3DImage image;
    final MLAccessoryData data;

    AccessoryDataLoader(MLAccessory3DImage image, MLAccessoryData data) {
        this.image = image;
        this.data = data;
    }

    @Override
    public final void run() {
        image.loadAnimations(data);
    }
}
