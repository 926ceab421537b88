/*
 * Holder for a mirror mode, a rotation mode, a fit configuration and a coordinate-system flag, all
 * set in the constructor and all public.
 */
package com.renrirel.amazingframework.utils;

public class TransformConfig {
	
	public SpaceMirror mirror;
	public SpaceRotation rotation;
	public FitConfig fitConfig;
	public boolean changeCoordinateSystem;
	
	public TransformConfig(SpaceMirror mirror, SpaceRotation rotation, FitConfig fitConfig, boolean changeCoordinateSystem) {
		this.mirror = mirror;
		this.rotation = rotation;
		this.fitConfig = fitConfig;
		this.changeCoordinateSystem = changeCoordinateSystem;
	}
}
