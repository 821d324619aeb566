// Stand-in for the sticker library's sticker icon, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * An icon shown at one corner of the current sticker: 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom. It is drawn as a dark circle with the drawable in the middle; the circle's
 * radius is the drawable's width, so the drawable fills half of it. StickerView sets x and y to
 * the corner before drawing and before hit-testing.
 */
public class BitmapStickerIcon {
    public final Drawable drawable;
    public final int gravity;
    public final float radius;
    public StickerIconEvent event;
    public float x;
    public float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        this.radius = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
    }

    public void setIconEvent(StickerIconEvent event) {
        this.event = event;
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawCircle(x, y, radius, paint);
        int half = Math.round(radius / 2);
        drawable.setBounds(Math.round(x) - half, Math.round(y) - half, Math.round(x) + half, Math.round(y) + half);
        drawable.draw(canvas);
    }

    public boolean contains(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
