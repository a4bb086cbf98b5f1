/*
 * A Presentation that shows the view given at construction on the given display, and sets that
 * view as its content when the dialog is created.
 */
package com.selvovel.glass3.framework.lcd.widget;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

/**
 * Shows one view on the glasses' virtual display.
 */
public class GlxssPresentation extends Presentation {

    private final View mWidget;

    public GlxssPresentation(Context outerContext, Display display, View widget) {
        super(outerContext, display);
        mWidget = widget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget must have no parent yet, or setContentView throws.
        setContentView(mWidget);
    }
}
