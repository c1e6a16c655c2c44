/*
 * Sorts AppInfo entries by label using the Collator of the default locale.
 */
package app.cache;

import java.text.Collator;
import java.util.Comparator;

/** Orders apps by label, alphabetically for the current locale. */
public class AppComparator implements Comparator<AppInfo> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(AppInfo first, AppInfo second) {
        // label is filled by AppInfo.loadLabel, so call it on every entry before sorting.
        return collator.compare(first.label, second.label);
    }
}
