// Stand-in for the colour picker library's listener, written from this app's callers.
package f.h.a.b;

/** Receives a picked colour together with the editing mode it applies to. */
public interface c_2 {
    void a(int color, String mode);
}
