// Stand-in for the sticker library's drawable sticker, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable at its intrinsic size. A drawable without an intrinsic size, such
 * as a BitmapDrawable wrapping a null bitmap, reports -1, so the size is at least 1 x 1; drawing
 * such a BitmapDrawable draws nothing.
 */
public class DrawableSticker extends Sticker {
    public final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    @Override
    public int getWidth() {
        // Both sizes are at least 1 here, whereas the library returns the drawable's intrinsic
        // size unchanged, -1 included.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }
}
