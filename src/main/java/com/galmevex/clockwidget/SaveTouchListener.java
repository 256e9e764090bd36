/*
 * Gives the save button a pressed look by recoloring its surrounding layout when pressed and again
 * on release. A release then asks the owning widget to maybe show its launch dialog.
 */
package com.galmevex.clockwidget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class SaveTouchListener implements View.OnTouchListener {
	final SettingsFragment owner;
	private final LinearLayout layout;
	
	SaveTouchListener(SettingsFragment owner, LinearLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			layout.setBackgroundColor(Color.parseColor("#01C2E4"));
			// Returning true claims the gesture, so the matching ACTION_UP reaches this listener.
			return true;
		}
		
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			layout.setBackgroundColor(Color.parseColor("#02D9ff"));
			// A release above the button's top edge (negative y) is ignored, so dragging off
			// upward does nothing.
			if (event.getY() < 0) 
				return false;
			owner.widget.maybeShowLaunchDialog();
			return true;
		}
		return false;
	}
}
