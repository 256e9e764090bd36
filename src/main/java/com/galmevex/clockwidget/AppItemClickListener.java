/*
 * Handles a tap on an app-list row by saving that app's package name through the owning
 * preference, then closing its dialog.
 */
package com.galmevex.clockwidget;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

// --------------------------------------------------------

class AppItemClickListener implements AdapterView.OnItemClickListener
{
    final AppLoadTask task;

    AppItemClickListener(AppLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row position indexes pref.apps directly, the same list the adapter shows.
        ApplicationInfo appInfo = (ApplicationInfo) task.pref.apps.get(position);
        if (appInfo != null)
        {
            task.pref.saveValue(appInfo.packageName);
        }

        task.pref.getDialog().dismiss();
    }

} // class AppItemClickListener
