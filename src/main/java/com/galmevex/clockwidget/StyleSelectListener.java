/*
 * Saves a spinner's selected position into the shared prefs editor. The preference keyed TextStyle
 * is saved under TextStyle, and any other key is saved under DateStyle.
 */
package com.galmevex.clockwidget;

import android.view.View;
import android.widget.AdapterView;

class StyleSelectListener implements AdapterView.OnItemSelectedListener {
	final SpinnerPref pref;
	
	StyleSelectListener(SpinnerPref pref) {
		this.pref = pref;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String key = pref.getKey();
		 if (key.equals("TextStyle")) {
			 ConfigureWidget.getPrefsEditor().putInt("TextStyle", position);
		 }
		 else {
			 ConfigureWidget.getPrefsEditor().putInt("DateStyle", position);
		 }
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
