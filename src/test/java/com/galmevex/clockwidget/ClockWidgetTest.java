/*
 * Robolectric tests that drive the two widget providers and ClockService through the broadcasts a
 * launcher and the system send. They then read back the drawn clock bitmaps, the started
 * activities and services, the sent broadcasts, the alarms and the ClockInitFile flags. Each test
 * places a ClockWidget and a ClockWidgetHighRes under its own widget ids and writes their settings
 * files before the first update. Every test relies on setUp to reset the providers' static state
 * and post a battery level. Pixel checks go through the Widgets helpers, so a change to where the
 * clock draws its minute dial or text must be matched there.
 */
package com.galmevex.clockwidget;

import static com.galmevex.clockwidget.HomeScreen.app;
import static com.galmevex.clockwidget.HomeScreen.broadcast;
import static com.galmevex.clockwidget.HomeScreen.clock;
import static com.galmevex.clockwidget.HomeScreen.widgets;
import static com.galmevex.clockwidget.Widgets.GREEN;
import static com.galmevex.clockwidget.Widgets.RED;
import static com.galmevex.clockwidget.Widgets.dialPixel;
import static com.galmevex.clockwidget.Widgets.ink;
import static com.galmevex.clockwidget.Widgets.inkAbove;
import static com.galmevex.clockwidget.Widgets.nextMinute;
import static com.galmevex.clockwidget.Widgets.onlyPart;
import static com.galmevex.clockwidget.Widgets.placeBothAndUpdate;
import static com.galmevex.clockwidget.Widgets.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest
{
    @Before
    public void setUp() throws Exception
    {
        // Statics such as the initialized flags outlive a single test in one JVM; without this
        // reset a provider would start a test as if an earlier one had already initialized it.
        Widgets.freshProcess();
        // A sticky ACTION_BATTERY_CHANGED at 50 of 100 stays available after it is sent, so a
        // battery level is on hand whenever the providers draw.
        HomeScreen.battery(50, 100);
    }

    private AlarmManager alarms()
    {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Counts every broadcast sent so far in the test with exactly this action; Robolectric keeps
     * them all, so the count only grows within a test.
     */
    private long sent(String action)
    {
        return shadowOf(app()).getBroadcastIntents().stream().filter(intent -> action.equals(intent.getAction())).count();
    }

    private SharedPreferences initFile()
    {
        // The providers record here whether they have initialized, under ClockInit for ClockWidget
        // and ClockInitHigh for ClockWidgetHighRes.
        return app().getSharedPreferences("ClockInitFile", Context.MODE_PRIVATE);
    }

    @Test
    public void updateDrawsEachWidgetFromItsOwnSettings() throws Exception
    {
        prefs(1).putInt("MinuteFaceFillColor", RED).commit();
        prefs(2).putInt("MinuteFaceFillColor", GREEN).commit();
        // Ids 1 and 2 get different fill colors before they are placed. Each is read back at the
        // dial point for the minute the update drew. 1.15f is the scale this suite pairs with a
        // ClockWidget bitmap, and 2.25f the one it pairs with a high-res bitmap.
        int minute = placeBothAndUpdate(1, 2);

        assertEquals(RED, dialPixel(clock(1), 1.15f, minute));
        assertEquals(GREEN, dialPixel(clock(2), 2.25f, minute));
        // After the update, each provider has set its own flag in ClockInitFile.
        assertTrue(initFile().getBoolean("ClockInit", false));
        assertTrue(initFile().getBoolean("ClockInitHigh", false));
    }

    @Test
    public void tapsOpenTheWidgetsSettingsAndTheSavedApp() throws Exception
    {
        Widgets.install("com.example.notes", "Notes");
        for (int widgetId = 3; widgetId <= 4; widgetId++)
        {
            // Both widgets are given a saved app so that the clock tap can be checked on each
            // provider.
            prefs(widgetId).putBoolean("AppListPressEnable", true).putString("AppListPressApp", "com.example.notes").commit();
        }
        placeBothAndUpdate(3, 4);

        for (int widgetId = 3; widgetId <= 4; widgetId++)
        {
            // getViewFor gives the view built from what the provider last sent, so performClick on
            // it runs the click actions that provider attached.
            View widget = shadowOf(widgets()).getViewFor(widgetId);
            widget.findViewById(R.id.config_button).performClick();
            Intent settings = shadowOf(app()).getNextStartedActivity();
            assertEquals(ConfigureWidget.class.getName(), settings.getComponent().getClassName());
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, settings.getAction());
            assertEquals(widgetId, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            // UpdateSettings false is the same extra the configure tests send for an existing
            // widget rather than a new one.
            assertFalse(settings.getBooleanExtra("UpdateSettings", true));

            widget.findViewById(R.id.clock_view).performClick();
            // The clock tap must start the launcher activity that install registered as
            // packageName.Main.
            assertEquals("com.example.notes.Main", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tapOnClockFallsBackToDummyBroadcastWhenSavedAppIsGone() throws Exception
    {
        for (int widgetId = 3; widgetId <= 4; widgetId++)
        {
            // com.example.gone is never installed, so no launcher activity exists for it.
            prefs(widgetId).putBoolean("AppListPressEnable", true).putString("AppListPressApp", "com.example.gone").commit();
        }
        placeBothAndUpdate(3, 4);

        shadowOf(widgets()).getViewFor(3).findViewById(R.id.clock_view).performClick();
        shadowOf(widgets()).getViewFor(4).findViewById(R.id.clock_view).performClick();

        // Neither tap starts an activity; each sends one DUMMY_ACTION broadcast instead, two in
        // all.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(2, sent("DUMMY_ACTION"));
    }

    @Test
    public void alarmStartsServiceWhoseTickRedrawsInANewMinute() throws Exception
    {
        prefs(5).putInt("MinuteFaceFillColor", RED).commit();
        prefs(6).putInt("MinuteFaceFillColor", GREEN).commit();
        int before = placeBothAndUpdate(5, 6);

        // The repeating alarm set by the update has an interval of 600000 ms, that is ten minutes.
        ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
        assertEquals(600000L, alarm.getIntervalMs());
        // Firing the alarm's PendingIntent is what requests ClockService; the started-service
        // intent is then used to build and start the service itself.
        alarm.operation.send();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(ClockService.class.getName(), start.getComponent().getClassName());
        ServiceController<ClockService> service = Robolectric.buildService(ClockService.class, start).create().startCommand(0, 1);

        // Shifting the zone before the tick makes the tick land in a minute not yet drawn, so a
        // redraw shows up at a new dial point.
        int after = nextMinute();
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(RED, dialPixel(clock(5), 1.15f, after));
        // The old minute's dial point no longer holds red, so the tick replaced the earlier bitmap
        // instead of leaving it.
        assertNotEquals(RED, dialPixel(clock(5), 1.15f, before));
        assertEquals(GREEN, dialPixel(clock(6), 2.25f, after));

        // Removing the task must schedule an ELAPSED_REALTIME alarm whose PendingIntent targets
        // ClockService again.
        service.get().onTaskRemoved(new Intent());
        ScheduledAlarm restart = shadowOf(alarms()).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, restart.getType());
        assertEquals(ClockService.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tickWithTheScreenOffSendsNoUpdate() throws Exception
    {
        Robolectric.buildService(ClockService.class).create().startCommand(0, 1);
        // Both ConfigureWidget flags are set true here, so only the screen being off differs from
        // a normal tick.
        ConfigureWidget.initialized = true;
        ConfigureWidget.highResInitialized = true;
        // A non-interactive PowerManager stands for a screen that is off; the tick must then send
        // neither update broadcast.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        broadcast(new Intent(Intent.ACTION_TIME_TICK));

        assertEquals(0, sent("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE"));
        assertEquals(0, sent("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE_HIGH"));
    }

    @Test
    public void sameMinuteRedrawsOnlyForAConfigureUpdate() throws Exception
    {
        prefs(7).putInt("MinuteFaceFillColor", RED).commit();
        // Widget 7 is the high-res one in this pair, hence the 2.25f scale below.
        int minute = placeBothAndUpdate(6, 7);

        prefs(7).putInt("MinuteFaceFillColor", GREEN).commit();
        // After the color is changed, a plain CLOCK_WIDGET_UPDATE_HIGH in the same minute must
        // leave the red drawing in place.
        broadcast(new Intent("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE_HIGH"));
        assertEquals(RED, dialPixel(clock(7), 2.25f, minute));

        // CONFIGURE_WIDGET_UPDATE sent to the high-res provider redraws even though the minute has
        // not changed, and picks up green.
        broadcast(new Intent("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE").setClass(app(), ClockWidgetHighRes.class));
        assertEquals(GREEN, dialPixel(clock(7), 2.25f, minute));
    }

    @Test
    public void removalClearsSettingsAndTheLastProviderStopsTheService() throws Exception
    {
        // Removed after a restart, before any update has run initialize.
        initFile().edit().putBoolean("ClockInitHigh", true).commit();
        // Disabling the high-res provider must clear ClockInitHigh even though its initialize
        // never ran in this process, and it must stop ClockService.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app(), ClockWidgetHighRes.class));
        assertFalse(initFile().getBoolean("ClockInitHigh", true));
        assertEquals(ClockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        // Widget 8 gets one setting so that its file is not empty before the deletion.
        prefs(8).putBoolean("24Hour", true).commit();
        placeBothAndUpdate(8, 9);

        // Deleting id 8 must empty the ClockWidget8 settings file.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app(), ClockWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));
        assertTrue(app().getSharedPreferences("ClockWidget8", Context.MODE_PRIVATE).getAll().isEmpty());

        // While the high-res provider is still enabled, disabling ClockWidget clears only
        // ClockInit and stops no service.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app(), ClockWidget.class));
        assertFalse(initFile().getBoolean("ClockInit", true));
        assertTrue(initFile().getBoolean("ClockInitHigh", false));
        assertNull(shadowOf(app()).getNextStoppedService());

        // When the last provider is disabled, ClockService stops and no alarm is left scheduled.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app(), ClockWidgetHighRes.class));
        assertFalse(initFile().getBoolean("ClockInitHigh", true));
        assertEquals(ClockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    // Redraws both providers within the minute, as a saved configuration does.
    private static void redraw()
    {
        broadcast(new Intent("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE").setClass(app(), ClockWidget.class));
        broadcast(new Intent("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE").setClass(app(), ClockWidgetHighRes.class));
    }

    @Test
    public void hourModeDateStyleAndBatteryShapeTheTextLines() throws Exception
    {
        placeBothAndUpdate(10, 11);
        for (int widgetId = 10; widgetId <= 11; widgetId++)
        {
            // onlyPart makes every color transparent except the AM/PM and day-of-week text, so any
            // ink counted belongs to that text.
            onlyPart(widgetId, "AmPmDayOfWeekColor", RED).commit();
            redraw();
            Bitmap clock = clock(widgetId);
            // below begins a tenth of the height under the middle; for example, a 200-pixel-high
            // bitmap gives center 100 and below 120.
            int center = clock.getHeight() / 2, below = center + clock.getHeight() / 10;
            // 12 hour: AM/PM below the hour. 24 hour: nothing below it.
            assertTrue(ink(clock, 0, below, clock.getWidth(), clock.getHeight()) > 0);
            // Gives {top row, width} of the ink above the middle, which is the day text alone in
            // 12-hour mode.
            int[] dayOnly = inkAbove(clock, center);

            prefs(widgetId).putBoolean("24Hour", true).putInt("DateStyle", 4).commit();
            redraw();
            assertEquals(0, ink(clock, 0, below, clock.getWidth(), clock.getHeight()));
            // DateStyle 4 adds a date to the day line, so the ink above the middle must become
            // wider.
            int[] dayAndDate = inkAbove(clock, center);
            assertTrue(dayAndDate[1] > dayOnly[1]);

            prefs(widgetId).putBoolean("BatteryPercentage", true).commit();
            redraw();
            // Turning on BatteryPercentage must move the topmost inked row higher.
            assertTrue(inkAbove(clock, center)[0] < dayAndDate[0]);
        }
    }

    @Test
    public void batteryArcSweepsTheLevelOfTheStickyBroadcast() throws Exception
    {
        // Level 50 on a scale of 200 is 25%, which is the level the arc must show.
        HomeScreen.battery(50, 200);
        for (int widgetId = 12; widgetId <= 13; widgetId++)
        {
            // Only the arc is opaque, with ClockFaceThickness set to 100.
            onlyPart(widgetId, "BatteryArcColor", GREEN).putInt("ClockFaceThickness", 100).commit();
        }
        placeBothAndUpdate(12, 13);

        for (int widgetId = 12; widgetId <= 13; widgetId++)
        {
            // 25%: a quarter turn clockwise from twelve, all in the top right quarter.
            Bitmap clock = clock(widgetId);
            int center = clock.getWidth() / 2, size = clock.getWidth();
            // Ink must appear right of and above the center. The 2-pixel margins keep the stroke
            // ends at twelve and at three out of the areas checked below.
            assertTrue(ink(clock, center + 2, 0, size, center - 2) > 0);
            // Nothing may be inked in the left half.
            assertEquals(0, ink(clock, 0, 0, center - 2, size));
            // Nothing may be inked below the center in the right half.
            assertEquals(0, ink(clock, center, center + 2, size, size));
        }
    }
}
