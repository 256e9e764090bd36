/*
 * Preference screen for one widget's settings, built from settings_pref and stored in the shared
 * preferences file named by prefsName. Its view is a custom layout whose save button calls back
 * into the owning ConfigureWidget through SaveTouchListener.
 */
package com.galmevex.clockwidget;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class SettingsFragment extends PreferenceFragment {
	final ConfigureWidget widget;
	/**
	 * Used in onCreate; it is null when the fragment is built through the no-argument constructor.
	 */
	private String prefsName;

	// The framework rebuilds a restored fragment through this constructor, and
	// ConfigureWidget.onCreate then replaces it with one for its widget.
	public SettingsFragment() {
		this(null, null);
	}

	public SettingsFragment(ConfigureWidget widget, String name) {
		this.widget = widget;
		prefsName = name;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the preferences are added, so that they read and write this named file rather
		// than the default one.
		getPreferenceManager().setSharedPreferencesName(prefsName);
		addPreferencesFromResource(R.xml.settings_pref);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View customView = inflater.inflate(R.layout.widget_config_layout, 
				container, false);

		Button saveButton = (Button) customView.findViewById(R.id.saveButton);
		LinearLayout boundingLayout = (LinearLayout) customView.findViewById(R.id.settingsLayout);
		// The listener recolors the bounding layout rather than the button while the button is
		// pressed.
		saveButton.setOnTouchListener(new SaveTouchListener(this, boundingLayout));

		return customView;
	}
}
