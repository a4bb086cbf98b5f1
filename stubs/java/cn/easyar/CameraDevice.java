/*
 * Stand-in for the EasyAR camera (see Engine): a device. There is no camera here, so it never
 * opens and has no picture to draw.
 */
package cn.easyar;

public class CameraDevice {

    /** Opens the back camera; false when there is none. */
    public boolean open() {
        return false;
    }

    /** Starts the camera's frames; false when it is not open. */
    public boolean start() {
        return false;
    }

    public void stop() {
    }

    public void close() {
    }

    /** Draws the latest frame on the current GL surface of the given size. */
    public void drawPreview(int width, int height) {
    }
}
