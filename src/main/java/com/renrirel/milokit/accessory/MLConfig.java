/*
 * Holds global, mutable scene settings: the local eye calibration offsets and the camera's
 * position, rotation, field of view and clip planes. The getters build a new Rajawali Vector3 from
 * the stored Vector3D on every call, so changing a returned vector leaves the stored offset
 * unchanged.
 */
package com.renrirel.milokit.accessory;

import com.renrirel.amazingframework.utils.Vector3D;

import org.rajawali3d.math.vector.Vector3;

public class MLConfig {
    /**
     * The eye offsets mirror each other along x, 3 units to each side.
     */
    public static Vector3D kCalibrateLEyeLocal = new Vector3D(-3.0f, 0, 0);
	public static Vector3D kCalibrateREyeLocal = new Vector3D(3.0f, 0, 0);

    public static Vector3 getCalibrateLEyeLocal() {
        return new Vector3(kCalibrateLEyeLocal.x, kCalibrateLEyeLocal.y, kCalibrateLEyeLocal.z);
    }

    public static Vector3 getCalibrateREyeLocal() {
        return new Vector3(kCalibrateREyeLocal.x, kCalibrateREyeLocal.y, kCalibrateREyeLocal.z);
    }

    public static Vector3 cameraPosition = new Vector3(0.0, 0.0, -30);
	public static Vector3.Axis cameraRotationAxis = Vector3.Axis.X;
	public static float cameraRotationValue = -180;
	public static float cameraFieldOfView = 30f;
	public static float cameraNearPlane = 1;
	public static float camerFarPlane = 100;
}
