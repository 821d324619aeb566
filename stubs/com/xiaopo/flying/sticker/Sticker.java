// Stand-in for the sticker library's base sticker, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker drawn by StickerView. It draws itself in its own coordinates, from (0, 0) to
 * (getWidth(), getHeight()), and the matrix places it in the view. Flipping mirrors the drawing
 * around the sticker's vertical centre line without touching the matrix, so the corners keep
 * their places.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();
    public boolean flipped;

    /** Draws the sticker in its own coordinates. */
    public abstract void draw(Canvas canvas);

    /** Width in the sticker's own coordinates. */
    public abstract int getWidth();

    /** Height in the sticker's own coordinates. */
    public abstract int getHeight();

    /** Draws the sticker with its matrix and flip applied. */
    public void drawInView(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Here the flip is applied only while drawing, whereas the library's StickerView flips by
        // scaling the sticker's matrix and keeps the flag beside it.
        if (flipped) {
            canvas.scale(-1f, 1f, getWidth() / 2f, 0f);
        }
        draw(canvas);
        canvas.restore();
    }

    /** Corners in view coordinates: left-top, right-top, left-bottom, right-bottom (x, y each). */
    public float[] corners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /** Centre in view coordinates. */
    public float[] center() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    /** Whether the view point (x, y) lies on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
