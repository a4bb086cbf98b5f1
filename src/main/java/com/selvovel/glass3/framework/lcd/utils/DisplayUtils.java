package com.selvovel.glass3.framework.lcd.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.framework.lcd.widget.GlxssPresentation;

/**
 * Builds the private virtual display that renders into the glasses' capture surface, and the
 * presentation that shows a view on it.
 */
public class DisplayUtils {

    private static final String DISPLAY_NAME = "glxss-capture";
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private static final int DPI = 160;

    /**
     * Returns null, and tells the listener on the main thread, when the display can't be created.
     */
    public static VirtualDisplay getVirtualDisplay(Context context, Surface surface, final IOnRequestCaptureListener listener) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        VirtualDisplay display = manager.createVirtualDisplay(DISPLAY_NAME, WIDTH, HEIGHT, DPI, surface,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        if (display == null && listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestCaptureFailed();
                }
            });
        }
        return display;
    }

    /**
     * Returns null when there is no virtual display to show the widget on.
     */
    public static GlxssPresentation createPresentation(Context context, View widget, VirtualDisplay virtualDisplay) {
        if (virtualDisplay == null) return null;
        return new GlxssPresentation(context, virtualDisplay.getDisplay(), widget);
    }
}
