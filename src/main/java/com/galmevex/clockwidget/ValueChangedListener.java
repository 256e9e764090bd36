/*
 * Marks the value bar as moved last, so ColorChangedListener reads the hex text color from it.
 */
package com.galmevex.clockwidget;

import com.larswerkman.holocolorpicker.ValueBar;

class ValueChangedListener implements ValueBar.OnValueChangedListener {
	final ColorPickerDialog owner;
	
	ValueChangedListener(ColorPickerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onValueChanged(int value) {
		owner.usingSaturation = false;
	}
}
