/*
 * Supplies the rows of the installed-app list. Each row shows an app's label and icon, loaded on
 * demand through the PackageManager, and reuses a recycled row view through the ViewHolder in its
 * tag. When the list is disabled, rows are drawn grayed out, and isEnabled refuses taps on them.
 * setSelected redraws at once through notifyDataSetChanged, while setEnabled only takes effect the
 * next time rows are drawn.
 */
package com.galmevex.clockwidget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends ArrayAdapter
{
    private Context context = null;
    private List apps = null;
    private PackageManager packageManager;
    private boolean enabled = true;
    private ColorMatrixColorFilter grayFilter;
    /**
     * -1 means no row is highlighted, because getView compares it against non-negative positions.
     */
    private int selected = -1;

    //=========================================================

    public AppListAdapter(Context context, int layoutId, List apps)
    {
        super(context, layoutId, apps);

        this.context = context;
        this.apps = apps;
        this.packageManager = context.getPackageManager();

        // A saturation of zero removes all hue, so this filter turns icons gray while the list is
        // disabled.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(matrix);
    }


    //=========================================================

    public AppListAdapter(Context context, int layoutId, List apps, AppListDialogPref pref)
    {
        this(context, layoutId, apps);
    }


    //=========================================================

    public void setSelected(int index)
    {
        // The chosen app's row is drawn highlighted.
        selected = index;
        notifyDataSetChanged();
    }


    //=========================================================

    public ApplicationInfo getAppInfo(int index)
    {
        // Returns null when no list was supplied; an index outside the list throws from List.get.
        if ( apps != null )
        {
            return (ApplicationInfo)apps.get(index);
        }

        return null;
    }


    //=========================
    //
    // Description:
    //   Set whether the list is enabled or not.
    //
    // Parameters:
    //   state - the enabled state of the list.
    //
    // Return Value:
    //   none
    //
    public void setEnabled(boolean state)
    {
        enabled = state;
    }


    //=========================================================

    @Override
    public int getCount()
    {
        // A null list reports zero rows, so the list view draws nothing.
        int count = 0;
        if ( apps != null )
        {
            count = apps.size();
        }
        return count;
    }


    //=========================================================

    @Override
    public Object getItem(int index)
    {
        return getAppInfo(index);
    }


    //=========================================================

    @Override
    public long getItemId(int index)
    {
        // Row ids are simply positions, so an id does not follow an app if the list changes.
        return index;
    }


    //=========================================================

    @Override
    public View getView(int index, View convertView, ViewGroup parent)
    {
        // Only a new view is inflated and given a ViewHolder; a recycled convertView already
        // carries one in its tag, which saves the findViewById lookups.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.app_list_row_layout, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.appName);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
            convertView.setTag(viewHolder);
        }

        ApplicationInfo data = (ApplicationInfo) apps.get(index);
        if (data != null)
        {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            CharSequence label = data.loadLabel(packageManager);
            holder.label.setText(label);

            Drawable icon = data.loadIcon(packageManager);

            // When list is disabled, make icon look faded.
            if ( enabled == true )
            {
                // Both branches set the filter, the alpha and the text color, because a recycled
                // row's label may still have the other state's color.
                icon.setColorFilter(null);
                icon.setAlpha(255);
                holder.label.setTextColor(Color.BLACK);
            }
            else
            {
                icon.setColorFilter(grayFilter);
                // An alpha of 200 out of 255 leaves the grayed icon about 78% opaque.
                icon.setAlpha(200);
                holder.label.setTextColor(Color.LTGRAY);
            }

            holder.icon.setImageDrawable(icon);
        }
        // The background is set on every bind, including transparent for other rows, so a recycled
        // view does not keep an old highlight.
        convertView.setBackgroundColor(index == selected ? Color.parseColor("#6002D9FF") : Color.TRANSPARENT);

        return convertView;
    }


    //=========================================================

    @Override
    public boolean isEnabled(int index)
    {
        // Every row shares one enabled state, so a disabled list ignores taps on all rows.
        return enabled;
    }


} // class AppListAdapter extends ArrayAdapter
