/*
 * Static helpers shared by the tests stand in for the launcher, the home screen and the system.
 * They bind widget ids to providers, post a sticky battery level, deliver broadcasts and read back
 * the clock bitmap each widget shows. start walks the same path in order: launch, placement,
 * battery, update, service start and tick. That order ensures the bitmaps exist before they are
 * composed and written out.
 */
package com.galmevex.clockwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (see README): plays the launcher and the home screen around the app in Robolectric,
 * prints each step and writes each widget's clock to target/widget-ID.png.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen
{
    static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    static AppWidgetManager widgets()
    {
        return AppWidgetManager.getInstance(app());
    }

    // Binds a widget id to a provider, as the home screen does when a widget is dropped on it.
    static void place(int widgetId, Class<?> provider)
    {
        // Binding only links the id to the provider; the tests follow it with an APPWIDGET_UPDATE
        // broadcast so that the provider draws.
        shadowOf(widgets()).bindAppWidgetId(widgetId, new ComponentName(app(), provider));
    }

    static void battery(int level, int scale)
    {
        // Being sticky, the intent stays available until the next call replaces it. Level and
        // scale give the fraction, for example 80 of 100.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    static void broadcast(Intent intent)
    {
        app().sendBroadcast(intent);
        // Idling the main looper runs the receivers and the work they post, so their effects are
        // visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The bitmap the provider last sent to the widget's clock_view.
    static Bitmap clock(int widgetId)
    {
        ImageView clockView = shadowOf(widgets()).getViewFor(widgetId).findViewById(R.id.clock_view);
        // Throws if the clock view holds no drawable or a drawable that is not a BitmapDrawable.
        return ((BitmapDrawable) clockView.getDrawable()).getBitmap();
    }

    static void step(String text)
    {
        System.out.println("[home] " + text);
    }

    @Test
    public void start() throws IOException
    {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        step("launcher: starting " + launch);
        Robolectric.buildActivity(ConfigureWidget.class, launch).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        step("ConfigureWidget shows: " + message.getText());

        step("home screen: widget 1 is a ClockWidget, widget 2 a ClockWidgetHighRes");
        place(1, ClockWidget.class);
        place(2, ClockWidgetHighRes.class);
        step("battery: sticky ACTION_BATTERY_CHANGED at 80%");
        battery(80, 100);
        step("home screen: APPWIDGET_UPDATE");
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        step("ClockService starts");
        // The service is built and started directly, and the TIME_TICK that follows is then
        // delivered with it running.
        Robolectric.buildService(ClockService.class).create().startCommand(0, 1);
        step("system: TIME_TICK");
        broadcast(new Intent(Intent.ACTION_TIME_TICK));

        for (int widgetId = 1; widgetId <= 2; widgetId++)
        {
            // Drawn on a dark wallpaper, as the home screen shows it.
            Bitmap clock = clock(widgetId);
            // An ARGB_8888 copy of the clock's size is the canvas on which the clock is laid over
            // the backdrop.
            Bitmap screen = Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            canvas.drawColor(0xFF37474F);
            canvas.drawBitmap(clock, 0, 0, null);
            // The path is relative to the working directory, and the target folder must already
            // exist for the stream to open.
            String file = "target/widget-" + widgetId + ".png";
            try (FileOutputStream out = new FileOutputStream(file))
            {
                // PNG is lossless, so the quality argument of 100 has no effect.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            step("widget " + widgetId + ": " + clock.getWidth() + "x" + clock.getHeight() + " clock written to " + file);
        }
    }
}
