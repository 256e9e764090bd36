/*
 * Marks the saturation bar as the one moved last, so the hex text follows its color instead of the
 * value bar's.
 */
package com.galmevex.clockwidget;

import com.larswerkman.holocolorpicker.SaturationBar;

class SaturationChangedListener implements SaturationBar.OnSaturationChangedListener {
	final ColorPickerDialog owner;
	
	SaturationChangedListener(ColorPickerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSaturationChanged(int saturation) {
		owner.usingSaturation = true;
	}
}
