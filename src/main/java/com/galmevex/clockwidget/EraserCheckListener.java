/*
 * Records an eraser switch change for a color preference. It sets the preference's eraserEnabled
 * flag and puts the value into the shared editor under the key plus "Eraser", for example
 * HourTextEraser. The value reaches disk only when ConfigureWidget applies the editor.
 */
package com.galmevex.clockwidget;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

// --------------------------------------------------------

class EraserCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ColorListDialogPref colorPref;

    EraserCheckListener(ColorListDialogPref colorPref)
    {
        this.colorPref = colorPref;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        colorPref.eraserEnabled = isChecked;

        // Update the preferences editor.
        SharedPreferences.Editor prefsEditor = ConfigureWidget.getPrefsEditor();
        prefsEditor.putBoolean(colorPref.getKey() + "Eraser", colorPref.eraserEnabled);
    }

} // class EraserCheckListener
