package markers;

/** The app's entry for one marker. */
public class MarkerEntry {
}
