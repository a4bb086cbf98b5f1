package com.selvovel.glass3.framework.lcd.listener;

/**
 * Hears, on the main thread, how a view capture onto the glasses goes.
 */
public interface IOnRequestCaptureListener {

    void onRequestCaptureSuccess();

    void onRequestCaptureFailed();

    void onBeginCaptured();

    void onStopCapturedWidget();
}
