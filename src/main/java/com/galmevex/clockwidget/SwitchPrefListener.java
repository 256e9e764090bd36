/*
 * Puts each checked-state change of a SwitchPref's switch into the shared editor under that
 * preference's key; nothing reaches disk until the editor is applied, as in
 * ConfigureWidget.applyAndFinish.
 */
package com.galmevex.clockwidget;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

// --------------------------------------------------------

class SwitchPrefListener implements CompoundButton.OnCheckedChangeListener
{
    final SwitchPref pref;

    SwitchPrefListener(SwitchPref pref)
    {
        this.pref = pref;
    }


    //=========================================================

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        SharedPreferences.Editor editor = ConfigureWidget.getPrefsEditor();

        editor.putBoolean(pref.getKey(), isChecked);
    }

} // class SwitchPrefListener
