/*
 * Callback from the filter list with the filter a tapped row represents.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {

  void onFilterSelected(PhotoFilter photoFilter);
}
