/*
 * Configures one clock widget instance. onCreate reads the widget id and an UpdateSettings flag
 * from the launching intent, opens a SharedPreferences editor on a file named after that id,
 * installs the checkerboard shader and shows a SettingsFragment. Preference listeners write into
 * the static prefsEditor. applyAndFinish applies those edits, broadcasts an update to each
 * initialized clock provider and returns RESULT_OK with the widget id. The static default maps,
 * style names and date formats are read by the preference classes, and pausing the activity
 * finishes it.
 */
package com.galmevex.clockwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ConfigureWidget extends FragmentActivity
{
    /**
     * A position in this array is the value stored under TextStyle, so the default of 2 selects
     * Regular.
     */
    public final static String[] textStyles = new String[]
    { "Thin", "Light", "Regular" };

    /**
     * Indexed the same way by the DateStyle value; the default of 0 is None.
     */
    public final static String[] dateStyles = new String[]
    { "None", "8/20", "20/8", "Aug 20", "20 Aug" };

    /**
     * Keyed by preference key. Colors are "#AARRGGBB" strings. Callers unbox the switches and
     * ints, so each key they read must exist here.
     */
    public final static Map<String, String> defaultColors = new HashMap<String, String>();
    public final static Map<String, Boolean> defaultSwitches = new HashMap<String, Boolean>();
    public final static Map<String, Integer> defaultInts = new HashMap<String, Integer>();

    static
    {
        defaultColors.put("ClockFaceBorderColor", "#80FFFFFF");
        defaultColors.put("ClockFaceFillColor", "#2BFFFFFF");
        defaultColors.put("BatteryArcColor", "#FFFFFFFF");
        defaultColors.put("HourTextColor", "#FFFFFFFF");
        defaultColors.put("MinuteFaceBorderColor", "#00FFFFFF");
        defaultColors.put("MinuteFaceFillColor", "#FF02D9FF");
        defaultColors.put("MinuteTextColor", "#FFFFFFFF");
        defaultColors.put("AmPmDayOfWeekColor", "#FFFFFFFF");

        defaultSwitches.put("HourTextEraser", false);
        defaultSwitches.put("MinuteFaceBorderEraser", false);
        defaultSwitches.put("MinuteFaceFillEraser", false);
        defaultSwitches.put("MinuteTextEraser", false);
        defaultSwitches.put("AmPmDayOfWeekEraser", false);
        defaultSwitches.put("AppListPressEnable", false);
        defaultSwitches.put("24Hour", false);
        defaultSwitches.put("BatteryPercentage", false);
        defaultSwitches.put("Date", false);

        defaultInts.put("TextStyle", 2);
        defaultInts.put("DateStyle", 0);
        // ClockFaceThickness is a slider position that formatPercent turns into a scale, so the
        // default of 20 is shown as 1.50.
        defaultInts.put("ClockFaceThickness", 20);
    }

    /**
     * Both start false. applyAndFinish and ClockService read them from ClockInitFile, and each
     * provider sets its own as it initializes or is disabled. ScreenReceiver reads them too.
     */
    public static boolean highResInitialized = false;
    public static boolean initialized = false;

    /**
     * Stays 0 when the intent has no extras; when extras exist but hold no id, it becomes
     * INVALID_APPWIDGET_ID.
     */
    private int widgetId;
    /**
     * Stays true unless the intent carries UpdateSettings set to false, in which case
     * maybeShowLaunchDialog saves and finishes at once.
     */
    private boolean showLaunchDialog = true;

    /**
     * In these patterns, h is the 1 to 12 hour, H the 0 to 23 hour, m unpadded minutes, aa the
     * AM/PM marker, EEE the short weekday and MMM the short month name.
     */
    public final static DateFormat hour12Format = new SimpleDateFormat("h");
    public final static DateFormat hour24Format = new SimpleDateFormat("H");
    public final static DateFormat minuteFormat = new SimpleDateFormat("m");
    public final static DateFormat amPmFormat = new SimpleDateFormat("aa");
    public final static DateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
    public final static DateFormat monthDayFormat = new SimpleDateFormat("M/d");
    public final static DateFormat dayMonthFormat = new SimpleDateFormat("d/M");
    public final static DateFormat monthDayNameFormat = new SimpleDateFormat("MMM d");
    public final static DateFormat dayMonthNameFormat = new SimpleDateFormat("d MMM");

    /**
     * Replaced in each onCreate, so every listener writes to the file of the widget being
     * configured; it is null until the first onCreate.
     */
    public static SharedPreferences.Editor prefsEditor = null;

    public static SharedPreferences.Editor getPrefsEditor()
    {
        return prefsEditor;
    }


    //============================================

    public static BigDecimal formatPercent(int percent)
    {
        // Maps a slider value to a scale, rounded half-up to two places: 0 gives 0.50, 10 gives
        // 1.00 and 20 gives 1.50.
        return Utils.toDecimal(percent * 0.05f + 0.5f, 2);
    }


    //============================================

    final void maybeShowLaunchDialog()
    {
        if ( showLaunchDialog )
        {
            // The OK button goes to ConfigureButtonListener; the negative button has no label, so
            // it is not shown.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            final Resources resources = this.getResources();
            final String message = resources.getString(R.string.settings_launch);
            final String okay = resources.getString(R.string.okay_button);

            builder.setMessage(message)
                    .setPositiveButton(okay, new ConfigureButtonListener(this))
                    .setNegativeButton(null, null);
            builder.show();
        }
        else
        {
            // Save and post the preferences.
            // The editor should exist now.
            applyAndFinish();
        }

    } // maybeShowLaunchDialog()


    //============================================

    private void showAppInfo()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final Resources resources = this.getResources();
        final String message = resources.getString(R.string.app_info);
        final String okay = resources.getString(R.string.okay_button);

        builder.setMessage(message)
                .setPositiveButton(okay, new ConfigureRetryListener(this))
                .setNegativeButton(null, null);

        // Built with create() rather than show() so a cancel listener can be attached. Backing out
        // goes to ConfigureCancelListener and OK goes to ConfigureRetryListener.
        final AlertDialog alert = builder.create();
        alert.setOnCancelListener(new ConfigureCancelListener(this));
        alert.show();
    }


    //============================================

    final void applyAndFinish()
    {
        // Save the settings.
        commitPrefs();

        // Now try to update any existing widgets.
        SharedPreferences preferences = this.getSharedPreferences("ClockInitFile", Activity.MODE_PRIVATE);

        // Refreshes the shared static flags from ClockInitFile, so the broadcasts below reach only
        // providers that have initialized.
        initialized = preferences.getBoolean("ClockInit",false);
        highResInitialized = preferences.getBoolean("ClockInitHigh",false);

        if ( initialized == true )
        {
            // Each explicit intent targets one provider class directly; both providers get one
            // when both are initialized.
            Intent updateSettings = new Intent(this, ClockWidget.class);
            updateSettings.setAction("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE");
            sendBroadcast(updateSettings);
        }
        if ( highResInitialized == true )
        {
            Intent updateSettings = new Intent(this, ClockWidgetHighRes.class);
            updateSettings.setAction("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE");
            sendBroadcast(updateSettings);
        }

        final Intent result = new Intent();
        // A widget configure activity returns the widget id with RESULT_OK so the host keeps the
        // widget.
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);
        this.setResult(Activity.RESULT_OK, result);
        this.finish();

    } // applyAndFinish()


    //============================================

    private void commitPrefs()
    {
        // apply writes in the background; prefsEditor must have been set by onCreate, or this
        // throws a NullPointerException.
        prefsEditor.apply();
    }


    //============================================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When started from the launcher, show the app info dialog.
        Intent intent = getIntent();
        // A launcher start shows the info dialog first, but the rest of onCreate still runs and
        // builds the settings fragment under it.
        if ( intent.getAction().equals(Intent.ACTION_MAIN) )
        {
            showAppInfo();
        }

        final Bundle extras = intent.getExtras();
        if ( extras != null )
        {
            // Without the id extra this becomes INVALID_APPWIDGET_ID, and the file name below is
            // built from that value.
            this.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // And the updateSettings flag.
            this.showLaunchDialog = extras.getBoolean("UpdateSettings", true);
        }

        // Get a new copy (or the newest copy) of the prefs editor.  This will hook it to the correct file.
        String fileName = "ClockWidget" + String.valueOf(this.widgetId);
        // Each widget id gets its own file, for example ClockWidget42 for widget 42, so each
        // instance keeps separate settings.
        prefsEditor = getSharedPreferences(fileName,Activity.MODE_PRIVATE).edit();

        // Pre-load pattern for the background checker board.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkerboard_pattern);
        // REPEAT in both directions tiles the bitmap across a swatch of any size.
        BitmapShader checkerShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        ColorListView.setCheckerShader(checkerShader);

        // Output is a fragment.
        Fragment fragment = new SettingsFragment(this, fileName);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment takes over the activity's content area.
        transaction.replace(android.R.id.content, fragment);
        transaction.commit();

    } // onCreate()


    //============================================

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }


    //============================================

    @Override
    protected void onPause()
    {
        // Edits that applyAndFinish has not yet applied are not committed when the activity
        // finishes here.
        super.onPause();

        // Bail out.
        finish();
    }


    //============================================

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();

    }

} // class ConfigureWidget
