// Stand-in for the sticker library's flip icon event, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Mirrors the current sticker horizontally when the icon is released. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
