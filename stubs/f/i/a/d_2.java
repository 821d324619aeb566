// Stand-in for the image picker library's entry point, written from this app's callers.
package f.i.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Observable;

/**
 * Picks an image. Subscribing to the returned Observable starts PickerActivity, which emits the
 * picked image's Uri and completes, or just completes when the user cancels.
 */
public class d_2 {
    private final Context context;

    private d_2(Context context) {
        this.context = context;
    }

    public static d_2 a(Context context) {
        return new d_2(context);
    }

    /** The source is always the gallery, the only one there is. */
    public Observable<Uri> a(e_2 source) {
        return Observable.create(emitter -> {
            PickerActivity.emitter = emitter;
            context.startActivity(new Intent(context, PickerActivity.class));
        });
    }
}
