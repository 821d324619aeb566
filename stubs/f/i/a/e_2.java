// Stand-in for the image picker library's source type, written from this app's callers.
package f.i.a;

/** Where the picked image comes from. The app only picks from the gallery. */
public enum e_2 {
    GALLERY
}
