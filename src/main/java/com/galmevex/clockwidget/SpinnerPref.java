/*
 * Shows a dropdown of style names in a preference row's widget frame: text styles when the key is
 * TextStyle, date styles for any other key. The Spinner is built on the first onCreateView with
 * the saved index, or the default, selected. Later views reuse it after detaching it from its old
 * parent. onBindView attaches a StyleSelectListener on every bind, so onCreateView must have run
 * first.
 */
package com.galmevex.clockwidget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class SpinnerPref extends Preference
{
    private boolean spinnerCreated = false;
    private Spinner spinner = null;


    //=========================================================

    public SpinnerPref(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The Preference stores nothing itself; the selection is read directly from the shared
        // preferences in onCreateView.
        setPersistent(false);
    }

    //=========================================================

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);

        spinner.setOnItemSelectedListener(new StyleSelectListener(this));
    }


    //=========================================================

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        // Get the layout and make it visible.
        View view = super.onCreateView(parent);
        LinearLayout layout = (LinearLayout) view.findViewById(android.R.id.widget_frame);
        layout.setVisibility(View.VISIBLE);

        // Make the spinner widget.
        if (spinnerCreated == false)
        {
            spinner = new Spinner(getContext());

            ViewGroup.LayoutParams lp;
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            spinner.setLayoutParams(lp);

            int selectedStyle;
            String[] styles;
            if (this.getKey().equals("TextStyle"))
            {
                selectedStyle = getSharedPreferences().getInt("TextStyle", ConfigureWidget.defaultInts.get("TextStyle"));
                styles = ConfigureWidget.textStyles;
            }
            else
            {
                selectedStyle = getSharedPreferences().getInt("DateStyle", ConfigureWidget.defaultInts.get("DateStyle"));
                styles = ConfigureWidget.dateStyles;
            }

            ArrayAdapter<String> adapter;
            adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, styles);
            spinner.setAdapter(adapter);

            // The stored int is an array index, so a DateStyle of 3 selects "Aug 20".
            spinner.setSelection(selectedStyle);
            spinnerCreated = true;
        }
        else
        {
            if ( spinner != null )
            {
                ViewGroup spinnerGroup = (ViewGroup)spinner.getParent();
                if ( spinnerGroup != null )
                {
                    // A view can have only one parent, so the reused spinner must leave its old
                    // row before the addView below.
                    spinnerGroup.removeView(spinner);
                }
            }
        }

        layout.addView(spinner);

        return view;
    }


} // class SpinnerPref
