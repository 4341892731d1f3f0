package com.yuntongxun.ecsdk;

/**
 * A camera of the device, as the native engine lists it.
 */
public class CameraInfo {
}
