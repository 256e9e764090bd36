/*
 * Holds a row's label and icon views so a recycled row can skip findViewById.
 */
package com.galmevex.clockwidget;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    public TextView label;
    public ImageView icon;
}
