/*
 * Passes each change of a switch's checked state on to the owning AppListDialogPref through its
 * saveValue.
 */
package com.galmevex.clockwidget;

import android.widget.CompoundButton;

// --------------------------------------------------------

class AppListCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final AppListDialogPref pref;

    AppListCheckedListener(AppListDialogPref pref)
    {
        this.pref = pref;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        pref.saveValue(isChecked);
    }

} // class AppListCheckedListener
