// Stand-in for the colour picker library's listener, written from this app's callers.
package colorpicker;

/** Receives a picked colour together with the editing mode it applies to. */
public interface ColorPickerListener {
    void onColorPicked(int color, String mode);
}
