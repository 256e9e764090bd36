/*
 * Closes the owning color picker dialog when its cancel button is clicked, without saving any
 * color.
 */
package com.galmevex.clockwidget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ColorPickerDialog owner;
	
	CancelClickListener(ColorPickerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
