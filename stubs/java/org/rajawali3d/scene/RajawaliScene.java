package org.rajawali3d.scene;

import org.rajawali3d.Object3D;

/**
 * Stand-in for Rajawali's scene (not the real library): the root of the scene graph. Nothing is
 * drawn, so the root does not keep its children; the app holds on to its own nodes.
 */
public class RajawaliScene {

    /**
     * Keeps nothing; Rajawali adds the child.
     */
    public void addChild(Object3D child) {
    }
}
