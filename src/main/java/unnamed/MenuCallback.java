/*
 * Listener told of item selection and mode changes on a MenuModel.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem);

    void onMenuModeChanged(MenuModel menuModel);
}
