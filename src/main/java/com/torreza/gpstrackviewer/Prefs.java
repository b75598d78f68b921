/*
 * Builds the settings screen from the prefs XML, then adjusts some entries by key. The track color
 * picker gets an alpha slider and a default color, and the legal button gets its click listener.
 * The legal category is removed from the screen, and the version entry shows the version from
 * AppUtils. That version text depends on AppUtils being filled at app startup.
 */
package com.torreza.gpstrackviewer;

import afzkl.development.colorpickerview.preference.ColorPickerPreference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import unnamed.LegalNoticesClickListener;
import unnamed.VersionClickListener;
import unnamed.AppUtils;
import unnamed.Defaults;

public class Prefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.prefs);
	    PreferenceGroup root = getPreferenceScreen();

	    // The cast and the following calls assume this key exists in the XML and names a
	    // ColorPickerPreference.
	    ColorPickerPreference cp = (ColorPickerPreference) root.findPreference(getString(R.string.prefs_track_color));
	    cp.alphaSliderEnabled = true;
	    cp.setDefaultValue(Defaults.defaultTrackColor);

	    Preference legalBtn = root.findPreference(getString(R.string.prefs_legal_button));
	    legalBtn.setOnPreferenceClickListener(new LegalNoticesClickListener(this));
	    
	    Preference catLegal = root.findPreference(getString(R.string.prefs_legal_cat));
	    // Removal takes the whole legal category off the root screen after its button's listener
	    // has been set.
	    root.removePreference(catLegal);
	    
	    Preference buildBtn = root.findPreference(getString(R.string.prefs_version_button));
	    buildBtn.setTitle("GPS Track Viewer");
	    // For example, versionName "1.2" with code 12 reads "Version: 1.2 (12)".
	    buildBtn.setSummary("Version: " + AppUtils.versionName + " (" + AppUtils.versionCode + ")");
	    buildBtn.setOnPreferenceClickListener(new VersionClickListener());
	}

	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}
}
