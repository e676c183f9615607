/*
 * Keeps one generator whose last code is shared by every caller. A check with getCode must
 * therefore follow the createBitmap whose picture the user saw, since each new picture replaces
 * the code, and getCode is null before the first.
 */
package com.mimefen.ujstore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The login's picture code: createBitmap draws a new random code of four characters with some noise
 * lines, and getCode returns the code last drawn.
 */
public class CodeUtils {

    // Lower case letters and digits, without the look-alikes 0/o and 1/l.
    private static final char[] CHARS = "23456789abcdefghijkmnpqrstuvwxyz".toCharArray();
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 50;
    private static final int LINES = 5;

    private static CodeUtils instance;
    private final Random random = new Random();
    private String code;

    public static synchronized CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            // Thirty-two characters, so each of the four places has 32 choices and there are 32^4
            // = 1,048,576 possible codes.
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // Splits 200 px into 5 steps of 40. Character i starts at 20 + 40·i plus a jitter of 0 to
        // 19, so i = 3 lands between 140 and 159.
        int step = WIDTH / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            float x = step / 2f + i * step + random.nextInt(step / 2);
            // The baseline sits near mid-height: 40 + 16.7 gives 56.7, and a jitter of 0 to 15
            // minus 8 moves it to between 48.7 and 63.7.
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(HEIGHT / 5) - HEIGHT / 10f;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, darker than the 238 grey background, so characters and
        // lines contrast with it.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }

    public String getCode() {
        return code;
    }
}
