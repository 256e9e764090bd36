/*
 * Dialog button handler that closes the dialog and then has ConfigureWidget apply its settings and
 * finish.
 */
package com.galmevex.clockwidget;

import android.content.DialogInterface;

class ConfigureButtonListener implements DialogInterface.OnClickListener {
	final ConfigureWidget widget;
	
	ConfigureButtonListener(ConfigureWidget widget) {
		this.widget = widget;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		widget.applyAndFinish();
	}
}
