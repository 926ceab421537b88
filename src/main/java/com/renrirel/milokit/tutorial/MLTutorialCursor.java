/*
 * Shows an animated cursor in 3D built from a list of bitmap frames. The constructor puts a
 * textured plane sized from the first frame under a root object and starts a CursorAnimator
 * thread, which swaps bitmaps into the shared texture field; stopAnimation clears the animating
 * flag that thread loops on.
 */
package com.renrirel.milokit.tutorial;

import android.graphics.Bitmap;
import android.util.Log;

import com.renrirel.milokit.accessory.MLPlaneObject;

import java.util.ArrayList;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;

public class MLTutorialCursor extends Object3D  {

    /** root */
    private Object3D root;
    /** plane */
    private MLPlaneObject plane;
    /** animation */
    boolean animating = false;

    private Thread animationThread;

    public int width;
    public int height;

    public MLTutorialCursor(ArrayList frames) {
        // init
        this.root = new Object3D();
        this.addChild(this.root);

        // create plane
        Bitmap frame = (Bitmap)frames.get(0);
        Material mtl = this.createMaterial("data", frame);
        this.width = frame.getWidth();
        this.height = frame.getHeight();
        // Integer division by 10: a 64x48 frame gives a 6x4 plane.
        this.plane = new MLPlaneObject(frame.getWidth() / 10, frame.getHeight() / 10, mtl);
        this.root.addChild(this.plane);

        // make animation
        this.animationThread = new Thread(new CursorAnimator(this, frames));
        this.animationThread.start();
    }

    /**
     * material 생성
     * @return 텍스처가 적용된 material
     */
    private Material createMaterial(String name, Bitmap bmp)
    {
        Material mtl = new Material();
        DiffuseMethod mtl_diffuse = new DiffuseMethod.Lambert();
        mtl.setDiffuseMethod(mtl_diffuse);
        mtl.setColorInfluence(0);

        // 텍스처 생성
        texture = new Texture(name, bmp);

        try {
            // This is the texture the animator later swaps bitmaps into; if adding fails, the
            // material is still returned without it.
            mtl.addTexture( texture );
        } catch (ATexture.TextureException error) {
            error.printStackTrace();
            Log.e("error", "material create failed");
        }

        return mtl;
    }

    public Texture texture;

    public void stopAnimation() {

        if (this.animating) {
            this.animating = false;
        }
    }
}
