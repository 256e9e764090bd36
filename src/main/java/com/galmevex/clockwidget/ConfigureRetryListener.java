/*
 * Dialog button handler that, like the confirm handler, dismisses the dialog and has
 * ConfigureWidget apply its settings and finish.
 */
package com.galmevex.clockwidget;

import android.content.DialogInterface;

class ConfigureRetryListener implements DialogInterface.OnClickListener {
	final ConfigureWidget widget;
	
	ConfigureRetryListener(ConfigureWidget widget) {
		this.widget = widget;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		widget.applyAndFinish();
	}
}
