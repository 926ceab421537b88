/*
 * Shows a foreground as a Rajawali scene object: a 17-by-17 plane inside a child container,
 * textured with the first frame. Construction also starts a background thread that loads all
 * frames, and the cycling thread then swaps those bitmaps into the same texture. The
 * package-private animating, imagesReady and frameIndex fields are shared with those worker
 * threads, and stopAnimation ends the cycle.
 */
package com.renrirel.milokit.foreground;

import android.graphics.Bitmap;
import android.util.Log;

import com.renrirel.milokit.accessory.MLPlaneObject;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;

public class MLForegroundImage extends Object3D {
    public MLForegroundData data;
    private Object3D container;
    private MLPlaneObject plane;
    public Texture texture;

    boolean animating = false;
    boolean imagesReady = false;
    int frameIndex = 0;

    public MLForegroundImage(MLForegroundData data) {
        Thread imageDownloader = new Thread(new ForegroundStartTask(this, data));
        imageDownloader.start();

        container = new Object3D();
        this.data = data;
        this.addChild(container);

        // The first frame is decoded here, apart from the background load, so the plane has a
        // texture before loading finishes.
        Material material = createMaterial("data", data.getImage());

        plane = new MLPlaneObject(17.0F, 17.0F, material);
        container.addChild(plane);
    }

    private Material createMaterial(String name, Bitmap bitmap) {
        Material material = new Material();
        material.setDiffuseMethod(new DiffuseMethod.Lambert());
        // Zero color influence lets the texture alone set the surface color.
        material.setColorInfluence(0.0F);

        // Kept in a field because ImageCycleTask replaces this texture's bitmap on each frame.
        texture = new Texture(name, bitmap);
        try {
            material.addTexture(this.texture);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
            Log.e("error", "material create failed");
        }
        return material;
    }

    public void stopAnimation() {
        if(animating) {
            animating = false;
        }
    }
}
