/*
 * Orders ApplicationInfo objects by their user-visible labels, loaded through the given
 * PackageManager and compared without regard to case. The raw compare casts both arguments, so
 * only ApplicationInfo elements can be sorted with it.
 */
package com.galmevex.clockwidget;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

class AppLabelComparator implements Comparator
{
    final AppListDialogPref pref;
    final private PackageManager packageManager;

    AppLabelComparator(AppListDialogPref pref, PackageManager packageManager)
    {
        this.pref = pref;
        this.packageManager = packageManager;
    }


    //=========================================================

    public int compareLabels(ApplicationInfo lhs, ApplicationInfo rhs)
    {
        // Compare labels ignoring case so that sort order is consistent.
        return lhs.loadLabel(packageManager).toString().compareToIgnoreCase(rhs.loadLabel(packageManager).toString());
    }


    //=========================================================

    @Override
    public int compare(Object lhs, Object rhs)
    {
        // Labels are reloaded on each comparison, so a sort does two label lookups per comparison.
        return compareLabels((ApplicationInfo) lhs, (ApplicationInfo) rhs);
    }


} // class AppLabelComparator
