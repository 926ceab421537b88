package org.rajawali3d.scene;

import org.rajawali3d.Object3D;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Rajawali's scene (not the real library): the root list of the scene graph.
 */
public class RajawaliScene {

    private final CopyOnWriteArrayList<Object3D> mChildren = new CopyOnWriteArrayList<>();

    public void addChild(Object3D child) {
        mChildren.add(child);
    }
}
