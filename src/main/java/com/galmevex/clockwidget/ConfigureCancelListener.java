/*
 * When the dialog is cancelled, for example by a back press, ConfigureWidget still applies its
 * settings and finishes.
 */
package com.galmevex.clockwidget;

import android.content.DialogInterface;

class ConfigureCancelListener implements DialogInterface.OnCancelListener {
	final ConfigureWidget widget;
	
	ConfigureCancelListener(ConfigureWidget widget) {
		this.widget = widget;
	}
	
	public void onCancel(DialogInterface dialog) {
		widget.applyAndFinish();
	}
}
