package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment, which Glide 3 names in its overloads of
 * Glide.with. The served support library can't be merged beside androidx (their resources clash),
 * and the app uses androidx fragments only, so Glide never takes this path.
 */
public class Fragment {
}
