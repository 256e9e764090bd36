/*
 * On each seek bar move, stores the progress as the preference's thickness, shows it as a
 * percentage, and writes it under ClockFaceThickness in the shared prefs editor.
 */
package com.galmevex.clockwidget;

import android.widget.SeekBar;

class ThicknessSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SliderPref pref;
	
	ThicknessSeekListener(SliderPref pref) {
		this.pref = pref;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		pref.thickness = progress;
		pref.percentageText.setText(ConfigureWidget.formatPercent(progress).toString());
		ConfigureWidget.getPrefsEditor().putInt("ClockFaceThickness", progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
