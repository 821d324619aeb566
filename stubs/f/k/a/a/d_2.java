// Stand-in for the sticker library's drawable sticker, written from this app's callers.
package f.k.a.a;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable at its intrinsic size. A drawable without an intrinsic size, such
 * as a BitmapDrawable wrapping a null bitmap, reports -1, so the size is at least 1 x 1; drawing
 * such a BitmapDrawable draws nothing.
 */
public class d_2 extends h_2 {
    public final Drawable drawable;

    public d_2(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds(0, 0, n(), i());
        drawable.draw(canvas);
    }

    @Override
    public int n() {
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int i() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }
}
