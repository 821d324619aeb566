// Stand-in for the sticker library's zoom icon event, written from this app's callers.
package f.k.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/** Scales and rotates the current sticker around its centre while the icon is dragged. */
public class m implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.zoomFinished();
    }
}
