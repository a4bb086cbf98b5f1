/*
 * Keeps one shared instance with one Random; createOpenBitmap paints a 200 by 70 light-grey
 * bitmap, four random lines, then the code's characters in dark random colours.
 */
package com.galmetra.android.defaults.uc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a verify code as a picture: its characters at jittered heights over a few noise lines.
 */
public class VerificationUtil {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final VerificationUtil INSTANCE = new VerificationUtil();

    private final Random random = new Random();

    public static VerificationUtil getInstance() {
        return INSTANCE;
    }

    public Bitmap createOpenBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            // Channels below 200 keep the lines darker than the background.
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        paint.setTextSize(40);
        paint.setFakeBoldText(true);
        // The width is cut into length plus one slots; for a 4-character code step is 40, so
        // characters start at x = 24, 64, 104 and 144.
        float step = (float) WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Baselines fall between 45 and 59 pixels; an empty code draws only the lines.
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.6f), 45 + random.nextInt(15), paint);
        }
        return bitmap;
    }
}
