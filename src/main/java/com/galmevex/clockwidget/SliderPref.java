package com.galmevex.clockwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seek bar for ClockFaceThickness with a multiplier readout. ThicknessSeekListener handles the
 * changes.
 */
public class SliderPref extends Preference
{
    private SeekBar seekBar = null;
    TextView percentageText = null;
    /**
     * Thickness is read from prefs once. Later binds reuse the in-memory value, so the slider
     * keeps its position.
     */
    private boolean thicknessLoaded = false;
    int thickness = 0;


    //=========================================================

    public SliderPref(Context context)
    {
        super(context, null, 0);
    }


    //=========================================================

    public SliderPref(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
    }


    //=========================================================

    public SliderPref(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setPersistent(false);
    }


    //=========================================================

    @Override
    protected void onBindView(View view)
    {
        // Init the widget frame.
        View widgetFrameView = view.findViewById(android.R.id.widget_frame);
        // A plain Preference hides its widget frame, so this shows the custom content.
        widgetFrameView.setVisibility(View.VISIBLE);

        // Get a handle to the seek bar.
        seekBar = (SeekBar)view.findViewById(R.id.seek_bar);

        // Get the previous thickness percentage.
        if ( thicknessLoaded == false )
        {
            SharedPreferences preferences = this.getSharedPreferences();
            // The default of 20 displays as 1.50.
            thickness = preferences.getInt("ClockFaceThickness", ConfigureWidget.defaultInts.get("ClockFaceThickness"));
            thicknessLoaded = true;
        }

        // Set thickness widget by calculated or previously set thickness value.
        percentageText = (TextView)view.findViewById(R.id.percentage_text);
        // The readout uses the same mapping as formatPercent.
        percentageText.setText(ConfigureWidget.formatPercent(thickness).toString());

        // Reset values from previously saved progress so they display right.
        seekBar.setProgress(thickness);

        // Listen for slider changes.
        seekBar.setOnSeekBarChangeListener(new ThicknessSeekListener(this));

        // Finish off the binding.
        super.onBindView(view);

    } // onBindView()


    //=========================================================

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        View view = super.onCreateView(parent);

        return view;
    }


} // class SliderPref
