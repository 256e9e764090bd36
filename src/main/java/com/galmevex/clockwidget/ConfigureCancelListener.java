package com.galmevex.clockwidget;

import android.content.DialogInterface;

class ConfigureCancelListener implements DialogInterface.OnCancelListener {
	final ConfigureWidget widget;
	
	ConfigureCancelListener(ConfigureWidget obj) {
		widget = obj;
	}
	
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog still applies the settings.
		widget.applyAndFinish();
	}
}
