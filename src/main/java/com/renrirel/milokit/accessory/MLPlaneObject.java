/*
 * Wraps a Rajawali plane of the given size facing the Z axis inside a container object. The plane
 * is turned 180 degrees about Z, drawn on both sides and marked transparent, so textures with
 * alpha show through.
 */
package com.renrirel.milokit.accessory;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Plane;

public class MLPlaneObject extends Object3D {
	public Plane model;

	public MLPlaneObject(float width, float height, Material material) {
		super();
		
		model = new Plane(width, height, 1, 1, Vector3.Axis.Z);
		model.setRotation(Vector3.Axis.Z, 180);
		model.setDoubleSided(true);
		model.setMaterial(material);
		model.setTransparent(true);
		this.addChild(model);
	}
}
