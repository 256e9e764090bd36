/*
 * On OK, stores the picker's current color in the preference and saves it, then closes both the
 * picker and the preference's own dialog.
 */
package com.galmevex.clockwidget;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final ColorPickerDialog owner;
	
	OkClickListener(ColorPickerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.colorPref.selectedColor = owner.picker.getColor();
		owner.colorPref.saveColor();
		owner.dismiss();
		owner.colorPref.getDialog().dismiss();
	}
}
