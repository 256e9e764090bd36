/*
 * Watches the dialog's hex field. When the text grows from seven to eight characters, it parses
 * the text as an ARGB color and pushes that color to the bars, picker and field.
 */
package com.galmevex.clockwidget;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class HexTextWatcher implements TextWatcher {
	final ColorPickerDialog owner;
	private int lastLength;
	
	HexTextWatcher(ColorPickerDialog owner) {
		this.owner = owner;
		// Starts at 8, so an eight-character text is applied only after the field has held seven.
		lastLength = 8;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// apply the color once the user completes an 8-digit hex value
		if (s.length() == 8 && lastLength == 7) {
			// Set before updateHexText rewrites the field, because that rewrite calls this method
			// again and must then see lastLength 8 so the color is not applied twice.
			lastLength = s.length();
			String colorString = "#" + s.toString().toUpperCase();
			int pickedColor = Color.parseColor(colorString);
			owner.updateBars(pickedColor);
			owner.updateHexText(pickedColor);
		}
		else
			lastLength = s.length();
	}

	@Override
	public void afterTextChanged(Editable s) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }
}
