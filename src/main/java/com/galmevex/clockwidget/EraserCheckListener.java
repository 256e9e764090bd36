package com.galmevex.clockwidget;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

// --------------------------------------------------------

class EraserCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ColorListDialogPref dialog;

    EraserCheckListener(ColorListDialogPref dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        dialog.eraserEnabled = isChecked;

        // Update the preferences editor.
        SharedPreferences.Editor prefsEditor = ConfigureWidget.getPrefsEditor();
        // The key plus "Eraser" names the flag. A key of "MinuteFaceFill" gives
        // "MinuteFaceFillEraser", one of the defaultSwitches keys.
        prefsEditor.putBoolean(dialog.getKey() + "Eraser", dialog.eraserEnabled);
    }

} // class EraserCheckListener
