// Stand-in for the sticker library's delete icon event, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Removes the current sticker when the icon is released. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
