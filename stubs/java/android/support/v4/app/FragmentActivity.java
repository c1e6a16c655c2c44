package android.support.v4.app;

/**
 * Stand-in for the old support library's FragmentActivity, which Glide 3 names in its overloads of
 * Glide.with. The app's activities are androidx ones, so Glide never takes this path.
 */
public class FragmentActivity extends android.app.Activity {
}
