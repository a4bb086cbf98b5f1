package com.selvovel.glass3.framework.lcd;

/**
 * What the glasses' display shows: nothing captured, the main screen (sync) or a view (overlay).
 */
public enum ScreenStatus {
    NONE, SYNC_SCREEN, OVERLAY_SCREEN
}
