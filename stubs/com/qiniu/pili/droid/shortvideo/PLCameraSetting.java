// Stand-in for the Qiniu short video SDK: the camera settings handed to PLShortVideoRecorder.prepare; a holder
// only. The stand-in camera has a front and a back facing.
package com.qiniu.pili.droid.shortvideo;

public class PLCameraSetting {

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_3RD,
        CAMERA_FACING_FRONT,
        CAMERA_FACING_BACK
    }

    public enum CAMERA_PREVIEW_SIZE_RATIO {
        RATIO_4_3
    }

    public enum CAMERA_PREVIEW_SIZE_LEVEL {
        PREVIEW_SIZE_LEVEL_480P
    }

    private CAMERA_FACING_ID cameraId;
    private CAMERA_PREVIEW_SIZE_RATIO cameraPreviewSizeRatio;
    private CAMERA_PREVIEW_SIZE_LEVEL cameraPreviewSizeLevel;

    public static boolean hasCameraFacing(CAMERA_FACING_ID facingId) {
        // This is a fixed answer whatever the device has, while the SDK checks the device's real
        // cameras.
        return facingId != CAMERA_FACING_ID.CAMERA_FACING_3RD;
    }

    public PLCameraSetting setCameraId(CAMERA_FACING_ID cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
        this.cameraPreviewSizeRatio = ratio;
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
        this.cameraPreviewSizeLevel = level;
        return this;
    }
}
