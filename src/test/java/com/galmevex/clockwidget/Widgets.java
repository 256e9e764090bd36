package com.galmevex.clockwidget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.robolectric.shadows.ShadowPackageManager;

/** Test helpers for the widgets' state, clock and pixels. */
final class Widgets
{
    static final int RED = 0xFFFF0000;
    static final int GREEN = 0xFF00FF00;
    private static int zoneShift = 0;

    // The providers keep their state in statics, which outlive a test like a process outlives a
    // widget. Each test starts as a fresh process would, before the high-res provider has opened
    // its ClockInitFile editor.
    static void freshProcess() throws ReflectiveOperationException
    {
        ClockWidget.initialized = false;
        ClockWidgetHighRes.initialized = false;
        ConfigureWidget.initialized = false;
        ConfigureWidget.highResInitialized = false;
        Field editor = ClockWidgetHighRes.class.getDeclaredField("initPrefsEditor");
        editor.setAccessible(true);
        editor.set(null, null);
    }

    // Moves the widgets' clock 23 minutes on by a time zone change, so the next tick is in a minute
    // they have not drawn; keeps clear of a real minute's end. Returns the minute they will draw.
    static int nextMinute() throws InterruptedException
    {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55)
        {
            Thread.sleep(500);
        }
        zoneShift = (zoneShift + 23) % 60;
        TimeZone.setDefault(new SimpleTimeZone(zoneShift * 60000, "Test"));
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    // Places a ClockWidget and a ClockWidgetHighRes and delivers APPWIDGET_UPDATE in a new minute,
    // which it returns.
    static int placeBothAndUpdate(int widgetId, int highResWidgetId) throws InterruptedException
    {
        HomeScreen.place(widgetId, ClockWidget.class);
        HomeScreen.place(highResWidgetId, ClockWidgetHighRes.class);
        int minute = nextMinute();
        HomeScreen.broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        return minute;
    }

    // Installs an app with a launcher activity named packageName.Main.
    static void install(String packageName, String label)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(HomeScreen.app().getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addActivityIfNotPresent(main);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    static SharedPreferences.Editor prefs(int widgetId)
    {
        return HomeScreen.app().getSharedPreferences("ClockWidget" + widgetId, Context.MODE_PRIVATE).edit();
    }

    // Every part transparent but the one given, so any ink in the bitmap is that part's.
    static SharedPreferences.Editor onlyPart(int widgetId, String colorKey, int color)
    {
        SharedPreferences.Editor editor = prefs(widgetId);
        for (String key : ConfigureWidget.defaultColors.keySet())
        {
            editor.putInt(key, 0);
        }
        return editor.putInt(colorKey, color);
    }

    // A point inside the minute dial, below its text, where drawClock puts it for this minute.
    // scale is the provider's factor on the display density.
    static int dialPixel(Bitmap clock, float scale, int minute)
    {
        float density = scale * HomeScreen.app().getResources().getDisplayMetrics().density;
        int center = Utils.toPixels(density, 55);
        int radius = Utils.toPixels(density, 43);
        double theta = Math.toRadians(minute * 6);
        int x = center + (int) (radius * Math.sin(theta));
        int y = center - (int) (radius * Math.cos(theta)) + Utils.toPixels(density, 7);
        return clock.getPixel(x, y);
    }

    // Count of pixels with any ink in the rectangle.
    static int ink(Bitmap clock, int left, int top, int right, int bottom)
    {
        int count = 0;
        for (int y = top; y < bottom; y++)
        {
            for (int x = left; x < right; x++)
            {
                if ((clock.getPixel(x, y) >>> 24) != 0)
                {
                    count++;
                }
            }
        }
        return count;
    }

    // Topmost row and width of the ink in the rows above y.
    static int[] inkAbove(Bitmap clock, int y)
    {
        int top = y, left = clock.getWidth(), right = 0;
        for (int row = 0; row < y; row++)
        {
            for (int x = 0; x < clock.getWidth(); x++)
            {
                if ((clock.getPixel(x, row) >>> 24) != 0)
                {
                    top = Math.min(top, row);
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        return new int[] { top, right - left };
    }
}
