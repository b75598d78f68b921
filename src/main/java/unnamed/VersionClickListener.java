package unnamed;

import android.preference.Preference;
import android.widget.Toast;

/**
 * The version button of the settings: shows the device tag and the build check's signature
 * hashes, e.g. for a support request.
 */
public final class VersionClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Logger.toast(preference.getContext(), "Prefs", "Device: " + AppUtils.buildTag + "\nBuild: " + AppUtils.signatureHashes, Toast.LENGTH_LONG);
        return true;
    }
}
