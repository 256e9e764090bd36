/*
 * Loads the installed-app list off the UI thread for an AppListDialogPref. onPreExecute hides the
 * enable switch and shows a loading bar. doInBackground queries the PackageManager, filters the
 * result through removeNoMatches and builds an AppListAdapter. onPostExecute attaches that adapter
 * and a click listener to the preference's list view, then swaps the loading bar back for the
 * switch. Results travel through fields on the shared pref object rather than through the
 * AsyncTask result, which is always null.
 */
package com.galmevex.clockwidget;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;

import java.util.List;

// --------------------------------------------------------

class AppLoadTask extends AsyncTask<Void, Void, Void>
{
    final AppListDialogPref pref;


    //=========================================================

    AppLoadTask(AppListDialogPref pref)
    {
        super();
        this.pref = pref;
    }


    //=========================================================

    protected Void loadApps(Void... unused)
    {
        // Fill lists of installed apps.
        List<ApplicationInfo> packageList = pref.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        // pref.apps is replaced here on the background thread; AppItemClickListener later indexes
        // this same list by row position.
        pref.apps = pref.removeNoMatches(packageList);
        pref.adapter = new AppListAdapter(pref.getContext(), R.layout.app_list_row_layout, pref.apps);

        return null;
    }


    //=========================================================

    protected void showApps(Void result)
    {
        // These need to be done on the UI thread.
        pref.setListEnabled(pref.enabled);

        pref.appListView.setAdapter(pref.adapter);
        // The listener is given this task so it can reach the pref and the apps list set above.
        pref.appListView.setOnItemClickListener(new AppItemClickListener(this));

        pref.loadingBar.setVisibility(View.GONE);
        pref.enableSwitch.setVisibility(View.VISIBLE);

        super.onPostExecute(result);
    }


    //=========================================================

    protected void updateProgress( Void... progress )
    {
        super.onProgressUpdate(progress);
    }


    //=========================================================

    @Override
    protected Void doInBackground(Void... unused)
    {
        return loadApps(unused);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        showApps(result);
    }

    @Override
    protected void onPreExecute()
    {
        // These need to be done on the UI thread.
        pref.enableSwitch.setVisibility(View.GONE);
        pref.loadingBar.setVisibility( View.VISIBLE );
    }

    @Override
    protected void onProgressUpdate( Void... progress )
    {
        updateProgress(progress);
    }


} // class AppLoadTask
