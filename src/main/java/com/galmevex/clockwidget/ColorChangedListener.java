/*
 * Reacts to color changes on the picker by refreshing the owner's hex text at most once per 20 ms.
 * The color comes from whichever bar the user moved last.
 */
package com.galmevex.clockwidget;

import com.larswerkman.holocolorpicker.ColorPicker;

class ColorChangedListener implements ColorPicker.OnColorChangedListener {
	final ColorPickerDialog owner;
	/**
	 * Time of the last hex refresh in milliseconds; starting at 0 lets the first change through.
	 */
	private long lastUpdate;
	
	ColorChangedListener(ColorPickerDialog owner) {
		this.owner = owner;
		lastUpdate = 0L;
	}
	
	@Override
	public void onColorChanged(int color) {
		long currentTime = System.currentTimeMillis();
		// throttle hex text updates while dragging
		if (currentTime - lastUpdate > 20) {
			// usingSaturation is set by the saturation and value bar listeners, so the text
			// follows the bar touched last.
			int pickedColor = (owner.usingSaturation) ? owner.saturationBar.getColor() : owner.valueBar.getColor();
			owner.updateHexText(pickedColor);
			lastUpdate = currentTime;
		}
	}
}
