/*
 * Supplies twelve ColorListView cells for the color preference's list view. The first eleven show
 * preset colors from ColorListDialogPref.COLOR_VALUES and the last is put into COLOR_MENU mode.
 * Cells are created at a fixed size scaled by screen density, and views handed back by the list
 * are reused.
 */
package com.galmevex.clockwidget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class ColorListAdapter extends BaseAdapter {
	final ColorListDialogPref colorPref;
	
	/**
	 * Screen density, read once and used to turn the cell's default size into pixels.
	 */
	private float density;

	public ColorListAdapter(ColorListDialogPref pref) {
		colorPref = pref;
		density = colorPref.getContext().getResources().getDisplayMetrics().density;
	}
	
	@Override
	public int getCount() {
		// Eleven presets plus the picker cell, so COLOR_VALUES must hold at least eleven entries.
		return 12;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data; callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnedView = convertView;
		
		if (convertView == null) {
			ColorListView colorView = new ColorListView(colorPref.getContext());
			returnedView = colorView;
			int width = Utils.toPixels(density, ColorListView.defaultWidth);
			int height = Utils.toPixels(density, ColorListView.defaultHeight);
			colorView.setLayoutParams(new AbsListView.LayoutParams(width, height));
			colorView.setAdjustViewBounds(true);
		}
		// A reused view may have been either kind of cell, so its color or mode is set again on
		// every call.
		ColorListView colorView = (ColorListView)returnedView;
		
		// the last cell opens the color picker instead of showing a preset color
		if (position < 11)
			colorView.setFillColor(Color.parseColor(ColorListDialogPref.COLOR_VALUES[position]));
		else
			colorView.setColorMode(ColorKind.COLOR_MENU);
		
		return returnedView;
	}
}
