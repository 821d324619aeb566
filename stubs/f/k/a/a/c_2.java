// Stand-in for the sticker library's delete icon event, written from this app's callers.
package f.k.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/** Removes the current sticker when the icon is released. */
public class c_2 implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
