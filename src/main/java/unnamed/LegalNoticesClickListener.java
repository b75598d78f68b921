/*
 * Opens LegalNoticesActivity from the activity given at construction when the settings preference
 * is clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import com.torreza.gpstrackviewer.LegalNoticesActivity;

/**
 * The legal button of the settings: opens the legal notices.
 */
public final class LegalNoticesClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public LegalNoticesClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, LegalNoticesActivity.class));
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
