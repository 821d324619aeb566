// Stand-in for the sticker library's flip icon event, written from this app's callers.
package f.k.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/** Mirrors the current sticker horizontally when the icon is released. */
public class f_2 implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
