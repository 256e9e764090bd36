/*
 * A preference row shows a swatch of its current colour, and a click opens a dialog with a grid of
 * fixed colours and, for most keys, an eraser switch. The colour and eraser state are read from
 * shared preferences the first time the row view is built. saveColor writes the chosen colour to
 * ConfigureWidget's editor under the key plus "Color" and repaints the swatch. The keys
 * ClockFaceBorder, ClockFaceFill and BatteryArc have no eraser option.
 */
package com.galmevex.clockwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;

public class ColorListDialogPref extends DialogPreference {

  /**
   * The colours are #AARRGGBB strings in the form Color.parseColor reads; "#00000000" has zero
   * alpha and so is fully transparent.
   */
  public static final String COLOR_VALUES[] = {"#FFFFFFFF", "#FF3F51B5", "#FF5677FC", "#FF03A9F4", 
  "#FF00BCD4", "#FFE51C23", "#FFE91E63", "#FF9C27B0", "#FF8C2AED", "#80FFFFFF", "#00000000", "#FF000000"
  };
  
  // Widgets.
  private ColorListView colorListView = null;
  AlertDialog dialog = null;
  private Switch eraserSwitch = null;
  private boolean viewCreated = false;

  int selectedColor;
  boolean eraserEnabled = false; 

  public ColorListDialogPref(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With persistence off, the preference does not save itself; values go through
    // ConfigureWidget's shared editor instead.
    setPersistent(false);
    setDialogLayoutResource(R.layout.color_list_layout);
  }

  /**
   * Only puts the value into the editor; applying or committing it is left to whoever owns the
   * editor.
   */
  final void saveColor() {
    ConfigureWidget.getPrefsEditor().putInt(getKey() + "Color", selectedColor);
    colorListView.setFillColor(selectedColor);
    colorListView.invalidate();
  }

  @Override
  protected void onBindDialogView(View view) {
    GridView gridView = (GridView)view.findViewById(R.id.colorGrid);
    gridView.setAdapter(new ColorListAdapter(this));
    gridView.setOnItemClickListener(new ColorItemClickListener(this));
    eraserSwitch = (Switch)view.findViewById(R.id.eraserSwitch);
    // These three keys hide the eraser row, matching onCreateView, which loads no eraser state for
    // them.
    if (getKey().equals("ClockFaceBorder") || getKey().equals("ClockFaceFill") || getKey().equals("BatteryArc"))
      view.findViewById(R.id.eraserLayout).setVisibility(View.GONE);
    else 
    {
      eraserSwitch.setChecked(eraserEnabled);
      eraserSwitch.setOnCheckedChangeListener(new EraserCheckListener(this));
    }
    super.onBindDialogView(view);
  }

  @Override
  protected View onCreateView(ViewGroup parent) {
    View view = super.onCreateView(parent);
    LinearLayout widgetFrame = (LinearLayout)view.findViewById(android.R.id.widget_frame);
    widgetFrame.setVisibility(View.VISIBLE);
    // Values are loaded and the swatch is created only once. On later rebinds the same swatch is
    // detached from its old parent first, because a View with a parent cannot be added again.
    if (!viewCreated) {
      if (!getKey().equals("ClockFaceBorder") && !getKey().equals("ClockFaceFill") && !getKey().equals("BatteryArc"))
        eraserEnabled = getSharedPreferences().getBoolean(getKey() + "Eraser", ConfigureWidget.defaultSwitches.get(getKey() + "Eraser"));
      selectedColor = getSharedPreferences().getInt(getKey() + "Color", Color.parseColor(ConfigureWidget.defaultColors.get(getKey() + "Color")));
      colorListView = new ColorListView(getContext());
      colorListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      colorListView.setFillColor(selectedColor);
      viewCreated = true;
    }
    else 
    {
      if (colorListView != null) {
        ViewGroup dialogParent = (ViewGroup)colorListView.getParent();
        if (dialogParent != null)
          dialogParent.removeView(colorListView);
      }
    }
    widgetFrame.addView(colorListView);
    return view;
  }

  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    builder.setTitle("Pick a Color");
    // With no OK or Cancel buttons, a click in the colour grid is the only way to choose.
    builder.setPositiveButton(null, null);
    builder.setNegativeButton(null, null);
    super.onPrepareDialogBuilder(builder);
  }

}
