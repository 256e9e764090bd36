/*
 * Places an on/off Switch in a preference row's widget frame, set from the shared preferences
 * under the row's key with the defaultSwitches value as fallback. The Switch is created on the
 * first onCreateView and reused afterwards, detached from its previous parent before it is added
 * to the new row. Each bind installs a SwitchPrefListener, which writes changes back into the
 * editor.
 */
package com.galmevex.clockwidget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

public class SwitchPref extends Preference
{
    private boolean switchCreated = false;
    private Switch switchView = null;


    //=========================================================

    public SwitchPref(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Not persisted by the Preference itself.
        setPersistent(false);
    }


    //=========================================================

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);

        switchView.setOnCheckedChangeListener(new SwitchPrefListener(this));
    }


    //=========================================================

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        // Get the layout and make it visible.
        View view = super.onCreateView(parent);
        LinearLayout layout = (LinearLayout) view.findViewById(android.R.id.widget_frame);
        layout.setVisibility(View.VISIBLE);

        // Make the widget, if necessary.
        if ( switchCreated == false )
        {
            // The saved value is read only here, at first creation; later views reuse the Switch
            // and keep its current checked state.
            boolean switchStatus = getSharedPreferences().getBoolean(getKey(), ConfigureWidget.defaultSwitches.get(getKey()));

            switchView = new Switch(getContext());

            ViewGroup.LayoutParams lp;
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            switchView.setLayoutParams(lp);
            switchView.setChecked(switchStatus);

            switchCreated = true;
        }
        else
        {
            if ( switchView != null )
            {
                ViewGroup switchGroup = (ViewGroup)switchView.getParent();
                if ( switchGroup != null )
                {
                    // Removing it first avoids the exception that addView throws for a child that
                    // already has a parent.
                    switchGroup.removeView(switchView);
                }
            }
        }

        layout.addView(switchView);

        return view;
    } // onCreateView()


} // class SwitchPref
