/*
 * Robolectric tests that open ConfigureWidget in three ways: from the launcher, as a new widget's
 * configuration and as an existing widget's settings. They then work its preference rows, color
 * and app dialogs and save button, and check what lands in the widget's ClockWidget<id> settings
 * file. Rows are found through the PreferenceFragment placed in android.R.id.content and its list.
 * Dialogs are found through ShadowDialog's latest dialog, which is why open and touchSave idle the
 * main looper before returning. Several tests call getPrefsEditor().apply() on ConfigureWidget's
 * shared editor before they read the file.
 */
package com.galmevex.clockwidget;

import static com.galmevex.clockwidget.HomeScreen.app;
import static com.galmevex.clockwidget.HomeScreen.clock;
import static com.galmevex.clockwidget.Widgets.dialPixel;
import static com.galmevex.clockwidget.Widgets.placeBothAndUpdate;
import static com.galmevex.clockwidget.Widgets.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ConfigureWidgetTest
{
    @Before
    public void setUp() throws Exception
    {
        Widgets.freshProcess();
        HomeScreen.battery(50, 100);
    }

    private static Activity configure(int widgetId, boolean newWidget)
    {
        // Returns the activity once setup has run, ready for clicks and touches.
        return configuring(widgetId, newWidget).get();
    }

    /**
     * Without UpdateSettings the intent marks a new widget, and with it set false it marks an
     * existing one. setup() takes the activity through create, start and resume so that its views
     * exist.
     */
    private static ActivityController<ConfigureWidget> configuring(int widgetId, boolean newWidget)
    {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        if (!newWidget)
        {
            intent.putExtra("UpdateSettings", false);
        }
        return Robolectric.buildActivity(ConfigureWidget.class, intent).setup();
    }

    private static SharedPreferences saved(int widgetId)
    {
        return app().getSharedPreferences("ClockWidget" + widgetId, Context.MODE_PRIVATE);
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(Activity activity, String key)
    {
        // Finds the PreferenceFragment that ConfigureWidget shows in the content view; the list
        // rows below are its preferences.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        Preference preference = fragment.findPreference(key);
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++)
        {
            // Compares by identity, because the list's items are the Preference objects
            // themselves. A key that is not found fails the test with the key as the message.
            if (list.getItemAtPosition(i) == preference)
            {
                return i;
            }
        }
        throw new AssertionError(key);
    }

    // The preference's widget frame, from its row on screen or, scrolled off, a row made anew.
    private static ViewGroup frame(Activity activity, String key)
    {
        ListView list = activity.findViewById(android.R.id.list);
        int position = position(activity, key);
        // Subtracting the first visible position turns the adapter position into a child index;
        // getChildAt returns null when that row is off screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return (row != null ? row : list.getAdapter().getView(position, null, list)).findViewById(android.R.id.widget_frame);
    }

    // Taps the preference's row and returns the dialog it opens.
    private static Dialog open(Activity activity, String key)
    {
        ListView list = activity.findViewById(android.R.id.list);
        int position = position(activity, key);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the work the click posted, so the dialog exists before the latest one is fetched.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void touchSave(Activity activity, int action, float y)
    {
        long now = SystemClock.uptimeMillis();
        // The down and up events share one timestamp. x stays at 10 and only y varies, which
        // places the touch inside or outside the button.
        activity.findViewById(R.id.saveButton).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        idle();
    }

    private static int background(Activity activity)
    {
        // The tests read the pressed state of the save button from the solid background color of
        // the settings layout.
        return ((ColorDrawable) activity.findViewById(R.id.settingsLayout).getBackground()).getColor();
    }

    @Test
    public void newWidgetSavesThroughTheLaunchDialogAndRedraws() throws Exception
    {
        int minute = placeBothAndUpdate(20, 21);
        Activity activity = configure(20, true);
        Dialog colors = open(activity, "MinuteFaceFill");
        GridView presets = colors.findViewById(R.id.colorGrid);
        // Preset 5 in the grid becomes the minute face fill color that is saved later.
        presets.performItemClick(presets.getChildAt(5), 5, 0);

        // Pressing inside the save button turns the background to the pressed shade.
        touchSave(activity, MotionEvent.ACTION_DOWN, 10);
        assertEquals(Color.parseColor("#01C2E4"), background(activity));
        // Releasing at y = -30, above the button, restores the background and opens nothing, so
        // the latest dialog is still the color list.
        touchSave(activity, MotionEvent.ACTION_UP, -30);
        assertEquals(Color.parseColor("#02D9FF"), background(activity));
        assertSame(colors, ShadowDialog.getLatestDialog());
        touchSave(activity, MotionEvent.ACTION_DOWN, 10);
        // A full press and release inside the button shows the launch dialog for a new widget, and
        // the color is not yet in the file.
        touchSave(activity, MotionEvent.ACTION_UP, 10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.settings_launch), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(saved(20).contains("MinuteFaceFillColor"));

        // Confirming finishes the activity with RESULT_OK and the widget id, saves the color and
        // redraws the widget in the minute set at the start.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(20, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        int red = Color.parseColor(ColorListDialogPref.COLOR_VALUES[5]);
        assertEquals(red, saved(20).getInt("MinuteFaceFillColor", 0));
        assertEquals(red, dialPixel(clock(20), 1.15f, minute));
    }

    @Test
    public void existingWidgetSavesAtOnce()
    {
        // A rotation rebuilds the screen, and the framework first restores the old fragment.
        Activity activity = configuring(21, false).recreate().get();
        // The switch found on the rebuilt screen must be the one whose change reaches the file
        // when saved.
        frame(activity, "24Hour").getChildAt(0).performClick();
        touchSave(activity, MotionEvent.ACTION_DOWN, 10);
        touchSave(activity, MotionEvent.ACTION_UP, 10);

        // An existing widget gets no launch dialog; the save finishes at once with RESULT_OK.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(saved(21).getBoolean("24Hour", false));
    }

    @Test
    public void launcherShowsAppInfoAndOkOrCancelApplies()
    {
        // The launcher's intent carries no widget id, and the activity answers it with the app
        // info dialog.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = Robolectric.buildActivity(ConfigureWidget.class, launch).setup().get();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_info), ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        Activity cancelled = Robolectric.buildActivity(ConfigureWidget.class, launch).setup().get();
        // Cancelling the dialog must also finish the activity, with RESULT_OK.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void switchesAndSpinnersShowTheSavedValueAndWriteTheirKeys()
    {
        // Saved values must show on open: the battery switch checked and TextStyle 0 shown as
        // Thin.
        prefs(22).putBoolean("BatteryPercentage", true).putInt("TextStyle", 0).commit();
        Activity activity = configure(22, false);
        Switch battery = (Switch) frame(activity, "BatteryPercentage").getChildAt(0);
        Spinner textStyle = (Spinner) frame(activity, "TextStyle").getChildAt(0);
        assertTrue(battery.isChecked());
        assertFalse(((Switch) frame(activity, "24Hour").getChildAt(0)).isChecked());
        assertEquals("Thin", textStyle.getSelectedItem());

        battery.performClick();
        frame(activity, "24Hour").getChildAt(0).performClick();
        textStyle.setSelection(1);
        ((Spinner) frame(activity, "DateStyle").getChildAt(0)).setSelection(3);
        // Runs the work posted by the clicks and selections before the editor is applied.
        idle();
        ConfigureWidget.getPrefsEditor().apply();

        assertFalse(saved(22).getBoolean("BatteryPercentage", true));
        assertTrue(saved(22).getBoolean("24Hour", false));
        assertEquals(1, saved(22).getInt("TextStyle", 0));
        assertEquals(3, saved(22).getInt("DateStyle", 0));
    }

    @Test
    public void sliderWritesThicknessAndShowsItsMultiplier()
    {
        Activity activity = configure(23, false);
        ViewGroup frame = frame(activity, "ClockFaceThickness");
        TextView text = frame.findViewById(R.id.percentage_text);
        // With no saved thickness, the multiplier text reads 1.50.
        assertEquals("1.50", text.getText().toString());

        ((SeekBar) frame.findViewById(R.id.seek_bar)).setProgress(31);
        ConfigureWidget.getPrefsEditor().apply();

        // Progress 31 shows as 2.05 and is stored as the raw value 31.
        assertEquals("2.05", text.getText().toString());
        assertEquals(31, saved(23).getInt("ClockFaceThickness", 0));
    }

    @Test
    public void presetsSaveTheColorAndTheEraserSwitchShowsOnlyWhereThePartHasOne()
    {
        Activity activity = configure(24, false);
        Dialog colors = open(activity, "HourText");
        GridView presets = colors.findViewById(R.id.colorGrid);
        // The color grid holds 12 entries.
        assertEquals(12, presets.getCount());
        // Choosing a preset closes the color dialog at once.
        presets.performItemClick(presets.getChildAt(1), 1, 0);
        assertFalse(colors.isShowing());

        Dialog minuteText = open(activity, "MinuteText");
        Switch eraser = minuteText.findViewById(R.id.eraserSwitch);
        // MinuteText's dialog shows the eraser switch, while the three keys in the loop below must
        // hide it.
        assertEquals(View.VISIBLE, minuteText.findViewById(R.id.eraserLayout).getVisibility());
        eraser.performClick();
        for (String key : new String[] { "ClockFaceBorder", "ClockFaceFill", "BatteryArc" })
        {
            assertEquals(key, View.GONE, open(activity, key).findViewById(R.id.eraserLayout).getVisibility());
        }
        ConfigureWidget.getPrefsEditor().apply();

        int blue = Color.parseColor(ColorListDialogPref.COLOR_VALUES[1]);
        assertEquals(blue, saved(24).getInt("HourTextColor", 0));
        assertTrue(saved(24).getBoolean("MinuteTextEraser", false));
        // The row's swatch takes the color just chosen.
        assertEquals(blue, ((ColorListView) frame(activity, "HourText").getChildAt(0)).getFillColor());
    }

    @Test
    public void pickerAppliesAFullHexValueAndOkSavesWhileCancelKeeps()
    {
        // 0x0A3366CC has a low alpha byte, so the hex field must show all eight digits with alpha
        // first.
        prefs(25).putInt("MinuteFaceFillColor", 0x0A3366CC).commit();
        Activity activity = configure(25, false);
        Dialog colors = open(activity, "MinuteFaceFill");
        GridView grid = colors.findViewById(R.id.colorGrid);
        // Index 11, the last of the 12 grid entries, opens the custom picker over the color list.
        grid.performItemClick(grid.getChildAt(11), 11, 0);
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        EditText hex = picker.findViewById(R.id.editColorText);
        assertEquals("0A3366CC", hex.getText().toString());

        // Seven digits are not applied, so the picker keeps the old color; eight digits replace
        // it.
        hex.setText("FF00FF0");
        assertEquals(0x0A3366CC, picker.picker.getColor());
        hex.setText("FF00FF00");
        assertEquals(0xFF00FF00, picker.picker.getColor());
        // OK saves the color and closes both the picker and the color list.
        picker.findViewById(R.id.okButton).performClick();
        ConfigureWidget.getPrefsEditor().apply();
        assertFalse(picker.isShowing());
        assertFalse(colors.isShowing());
        assertEquals(0xFF00FF00, saved(25).getInt("MinuteFaceFillColor", 0));

        Dialog again = open(activity, "MinuteFaceFill");
        grid = again.findViewById(R.id.colorGrid);
        grid.performItemClick(grid.getChildAt(11), 11, 0);
        ColorPickerDialog cancelled = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // Cancel closes only the picker and leaves the color list open.
        cancelled.findViewById(R.id.cancelButton).performClick();
        assertFalse(cancelled.isShowing());
        assertTrue(again.isShowing());
    }

    @Test
    public void appListLoadsSortedAppsAndItsSwitchEnablesTheChoice()
    {
        Widgets.install("com.example.zebra", "Zebra");
        Widgets.install("com.example.alpha", "alpha");
        ColorDrawable alphaIcon = new ColorDrawable(Widgets.RED);
        shadowOf(app().getPackageManager()).setApplicationIcon("com.example.alpha", alphaIcon);
        Widgets.install("com.example.hidden", "Hidden");
        // The hidden app loses its launcher activity, so it must not be listed.
        shadowOf(app().getPackageManager()).removeActivity(new ComponentName("com.example.hidden", "com.example.hidden.Main"));
        // Zebra is saved as the chosen app before the dialog opens.
        prefs(26).putString("AppListPressApp", "com.example.zebra").commit();
        // Makes AsyncTask work run inline, so the app list has finished loading when the dialog is
        // read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = configure(26, false);

        Dialog apps = open(activity, "AppListPress");
        ListView list = apps.findViewById(R.id.appListView);
        String[] labels = new String[list.getCount()];
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = ((ApplicationInfo) list.getItemAtPosition(i)).loadLabel(app().getPackageManager()).toString();
        }
        // Labels are sorted regardless of case, so lowercase alpha comes first. The app's own
        // Clock Widget is listed among the launchable apps.
        assertEquals("[alpha, Clock Widget, Zebra]", java.util.Arrays.toString(labels));
        assertEquals(View.GONE, apps.findViewById(R.id.loadingAppList).getVisibility());
        // Only the saved app's row, Zebra at index 2, has a background that is not transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
        assertTrue(((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor() != Color.TRANSPARENT);
        // While AppListPressEnable is off, both the list and its rows are disabled.
        assertFalse(list.isEnabled());
        assertFalse(list.getAdapter().isEnabled(0));

        ((Switch) apps.findViewById(R.id.appListSwitch)).performClick();
        // Turning the switch on enables the list. Choosing row 0 then saves alpha, and its icon
        // appears in the preference row.
        assertTrue(list.isEnabled());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ConfigureWidget.getPrefsEditor().apply();

        assertTrue(saved(26).getBoolean("AppListPressEnable", false));
        assertEquals("com.example.alpha", saved(26).getString("AppListPressApp", null));
        ImageView icon = (ImageView) frame(activity, "AppListPress").getChildAt(0);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertSame(alphaIcon, icon.getDrawable());
    }
}
