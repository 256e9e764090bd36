package com.galmevex.clockwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockWidget extends AppWidgetProvider {

	/**
	 * Static, so it resets when the process is restarted, and onReceive then runs initialize again
	 * before drawing.
	 */
	public static boolean initialized = false;
	private static int[] widgetIds;
	private static AppWidgetManager appWidgetManager = null;
	private static ComponentName componentName = null;
	private static Bitmap clockBitmap = null;
	private static Paint facePaint = new Paint();
	private static Paint eraserPaint = new Paint();
	private static Canvas canvas = null;
	private static Typeface lightTypeface = null;
	private static Typeface thinTypeface = null;
	private static Calendar calendar = null;
	/**
	 * Starts outside the 0 to 59 range of Calendar.MINUTE, so the first update in a process always
	 * redraws. drawClock also reads it as the current minute, so it must be assigned before
	 * drawing.
	 */
	private static int lastMinute = 1000;
	private static int batteryLevel = 0;
	/**
	 * Display density times 1.15, set in initialize. Every size here is passed through toPixels
	 * with it.
	 */
	private static float density = 0.0f;
	private static SharedPreferences.Editor prefsEditor = null;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) {
			// Per-widget preference file, named as in createLaunchIntent and drawClock. Clearing
			// it resets a reused ID to the defaults.
			context.getSharedPreferences("ClockWidget" + String.valueOf(widgetId), Context.MODE_PRIVATE).edit().clear().apply();
		}
	}

	// Calls after the last widget of this provider is removed from the home screen
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// Cancel the periodic update alarm
		setUpdateAlarm(context, false);
		initialized = false;
		ConfigureWidget.initialized = false;
		// The editor is only set up by initialize, which may not have run in this process
		if (prefsEditor == null) {
			prefsEditor = context.getSharedPreferences("ClockInitFile", Context.MODE_PRIVATE).edit();
		}
		prefsEditor.putBoolean("ClockInit", false);
		prefsEditor.apply();
		// If the high res widget is not active, stop the clock service
		if (!ClockWidgetHighRes.initialized) {
			// ClockService also serves the high-res widget, so it keeps running while that one is
			// active.
			context.stopService(new Intent(context, ClockService.class));
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	// Triggers anytime this receiver is told to do so, where most work is done for the widget
	// Handles clock widget updates as well as updates from the settings menu
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Check for right action, don't want this triggering for stray broadcasts
		if (intent.getAction().equals("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE")
				|| intent.getAction().equals("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE")
				|| intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			// Widget must be initialized for this to work
			if (!initialized) {
				initialize(context);
			}
			updateCalendar();
			// Compared with lastMinute, so a broadcast in the same minute does not redraw unless
			// it is a configuration update.
			int minute = calendar.get(Calendar.MINUTE);
			// If the minute has passed or the widget configuration has been changed
			if (shouldRedraw(context, intent, minute)) {
				// Used to tell when we need to redraw
				lastMinute = minute;
				// Before anything is drawn, need to update the battery level
				batteryLevel = readBatteryLevel(context);
				appWidgetManager = AppWidgetManager.getInstance(context);
				// Remote layout the app widget consists of as displayed on other processes
				RemoteViews clockRemoteViews = new RemoteViews(context.getPackageName(), R.layout.clock_layout);

				// Update every widget of this provider
				widgetIds = appWidgetManager.getAppWidgetIds(componentName);
				// The RemoteViews and clockBitmap are shared, so each widget is drawn and sent
				// before the next one overwrites them.
				for (int widgetId : widgetIds) {
					updateWidget(context, widgetId, clockRemoteViews, appWidgetManager);
				}
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	////////////////////////////////////
	//
	//  Intent Creators
	//
	////////////////////////////////////

	// Create the intent pointed at when clicking on the config (settings) button
	private PendingIntent createConfigIntent(Context context, int widgetId) {
		Intent configIntent = new Intent(context, ConfigureWidget.class);
		configIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// The widget ID is also the request code, so each widget keeps its own PendingIntent. With
		// one shared code, FLAG_UPDATE_CURRENT would overwrite every widget's ID extra with the
		// last one.
		configIntent.putExtra("UpdateSettings", false);
		// Want to pass the widget ID as the request code and update any existing intent's extras
		return PendingIntent.getActivity(context, widgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	// Create the clock update broadcast intent
	private PendingIntent createUpdateIntent(Context context) {
		// Cancelling matches on this action and request code 0, so the intent built here must stay
		// identical to the one the alarm was set with.
		Intent updateIntent = new Intent("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE");
		// Update any existing matching intent
		return PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	// Intent to be launched when clicking on the clock (as defined in settings menu)
	private PendingIntent createLaunchIntent(Context context, int widgetId) {
		PendingIntent launchIntent = null;
		String savedApp;
		PackageManager packageManager;
		SharedPreferences prefs;

		prefs = context.getSharedPreferences("ClockWidget" + String.valueOf(widgetId), Context.MODE_PRIVATE);
		// If the user has enabled app launcher mode
		if (prefs.getBoolean("AppListPressEnable", ConfigureWidget.defaultSwitches.get("AppListPressEnable"))) {
			// Get the string for the saved application package
			savedApp = prefs.getString("AppListPressApp", null);
			// Check to ensure the application is still installed
			packageManager = context.getPackageManager();
			if (Utils.isPackageInstalled(packageManager, savedApp)) { // Application is installed
				launchIntent = PendingIntent.getActivity(context, widgetId, packageManager.getLaunchIntentForPackage(savedApp), PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}
		// Fall back to a dummy broadcast when no app is set or it is not installed
		if (launchIntent == null) {
			Intent dummyIntent = new Intent();
			dummyIntent.setAction("DUMMY_ACTION");
			// Same per-widget request code, so this replaces any earlier launch intent for the
			// widget. DUMMY_ACTION matches none of the actions onReceive handles.
			launchIntent = PendingIntent.getBroadcast(context, widgetId, dummyIntent, 0);
		}
		return launchIntent;
	}

	private PendingIntent createServiceIntent(Context context) {
		Intent serviceIntent = new Intent(context, ClockService.class);
		return PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/////////////////////////////////////////
	//
	// Private Getter Methods
	//
	////////////////////////////////////////

	// Measure size of text, returns height or width based on parameter boolean
	private int measureText(Paint p, String text, boolean measureHeight) {
		Rect bounds = new Rect();
		p.getTextBounds(text, 0, text.length(), bounds);
		if (measureHeight) {
			return bounds.height();
		} else {
			return bounds.width();
		}
	}

	// Return the battery level as read now
	private int readBatteryLevel(Context context) {
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return (level * 100 / scale);
	}

	// Update the time calendar with the current time
	private void updateCalendar() {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
	}
	
	////////////////////////////////////
	//
	// Private Setter Methods
	//
	////////////////////////////////////

	// Completely incapacitate the broadcast alarm if it is running for some reason
	private void cancelBroadcastAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Create the broadcast intent address of the alarm
		alarmManager.cancel(createUpdateIntent(context));
	}

	private void setUpdateAlarm(Context context, boolean mode) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Mode chosen : true = setting repeating alarm, false = cancel alarm
		if (mode) {
			updateCalendar();
			// First fires after one second, then roughly every 10 minutes (600000 ms). RTC does
			// not wake the device. The target is ClockService, not this receiver.
			alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + 1000, 600000L, createServiceIntent(context));
		} else {
			alarmManager.cancel(createServiceIntent(context));
		}
	}

	// Draw the clock and push it together with its click intents to the widget
	private void updateWidget(Context context, int widgetId, RemoteViews clockRemoteViews, AppWidgetManager appWidgetManager) {
		drawClock(context, widgetId);
		// Associate this bitmap with the image view element of the clock widget
		clockRemoteViews.setImageViewBitmap(R.id.clock_view, clockBitmap);
		// On settings button click
		clockRemoteViews.setOnClickPendingIntent(R.id.config_button, createConfigIntent(context, widgetId));
		// On clock click
		clockRemoteViews.setOnClickPendingIntent(R.id.clock_view, createLaunchIntent(context, widgetId));
		// Update the widget!
		appWidgetManager.updateAppWidget(widgetId, clockRemoteViews);
	}
	
	///////////////////////////////////////
	//
	// Private Control Methods
	//
	///////////////////////////////////////

	// Draw the clock to a bitmap that will be written to the widget using Imageview
	// Each line adds a layer on the canvas, must be painted in a certain order
	private void drawClock(Context context, int widgetId) {
		// Declare some variables bro
		Date date = calendar.getTime();
		// Six degrees per minute, so 60 minutes make a full turn. Minute 15 gives 90 degrees.
		double theta = Math.toRadians(lastMinute * 6);
		// Center at 55 of the 110-unit bitmap built in initialize. The dial center lies 43 out
		// and, with its radius of 10, reaches 53, inside the 55 edge.
		int cX = Utils.toPixels(density, 55), 
			cY = Utils.toPixels(density, 55);
		int radius = Utils.toPixels(density, 43);
		// Sine for x and minus cosine for y put minute 0 straight up and move clockwise, since
		// canvas y grows downward. At minute 15, sin is 1 and cos is 0, so the dial sits at (cX +
		// radius, cY).
		int dX = cX + (int) (radius * Math.sin(theta));
		int dY = cY - (int) (radius * Math.cos(theta));
		int dialRadius = Utils.toPixels(density, 10);

		// Declare and assign preferences related vairables
		clockBitmap.eraseColor(Color.TRANSPARENT);
		SharedPreferences prefs = context.getSharedPreferences("ClockWidget" + String.valueOf(widgetId), Context.MODE_PRIVATE);
		boolean is24Hour = prefs.getBoolean("24Hour", ConfigureWidget.defaultSwitches.get("24Hour"));
		// Integer used for TextStyle, 0 = thin, 1 = light, otherwise system font
		int style = prefs.getInt("TextStyle", ConfigureWidget.defaultInts.get("TextStyle"));
		// Set the proper typeface here
		if (style == 0 || style == 1) {
			facePaint.setTypeface(lightTypeface);
			eraserPaint.setTypeface(lightTypeface);
		} else { // system typeface
			facePaint.setTypeface(null);
			eraserPaint.setTypeface(null);
		}
		int dayOfWeekColor = prefs.getInt("AmPmDayOfWeekColor", Color.parseColor(ConfigureWidget.defaultColors.get("AmPmDayOfWeekColor")));
		float faceThickness = ConfigureWidget.formatPercent(prefs.getInt("ClockFaceThickness", ConfigureWidget.defaultInts.get("ClockFaceThickness"))).floatValue();

		// Now let's get to drawin'
		drawClockFace(prefs, widgetId, cX, cY, radius, faceThickness);
		// Layer order matters: the arc covers the border, and the minute text is drawn last so it
		// sits on top of the minute dial.
		drawBatteryArc(prefs, widgetId, cX, cY, radius, faceThickness);
		drawHourText(prefs, widgetId, cX, cY, date, is24Hour, style, dayOfWeekColor);
		drawDateText(prefs, widgetId, cX, cY, date, is24Hour, dayOfWeekColor);
		drawMinuteFace(prefs, widgetId, dX, dY, dialRadius);
		drawMinuteText(prefs, widgetId, dX, dY, date);
	}

	// Draw the background of the actual clock face with the fill color and border
	private void drawClockFace(SharedPreferences prefs, int widgetId, int cX, int cY, int radius, float thickness) {
		// Assign the color of the face
		int faceColor = prefs.getInt("ClockFaceFillColor", Color.parseColor(ConfigureWidget.defaultColors.get("ClockFaceFillColor")));
		// Fill in the face with the correct color
		facePaint.setStyle(Paint.Style.FILL);
		facePaint.setColor(faceColor);
		canvas.drawCircle(cX, cY, radius, facePaint);

		// Add a border to the drawn background by drawing a stroked form of the background
		// Assign the color of the border
		faceColor = prefs.getInt("ClockFaceBorderColor", Color.parseColor(ConfigureWidget.defaultColors.get("ClockFaceBorderColor")));
		// Draw it on top of the instantiated radius to create a border
		facePaint.setStyle(Paint.Style.STROKE);
		// The stroke is centered on the circle's path, so the radius grows by half the thickness
		// to keep the inner edge on the face's edge. With thickness 4 the circle is drawn at
		// radius + 2, and the stroke spans radius to radius + 4.
		facePaint.setStrokeWidth(Utils.toPixels(density, thickness));
		facePaint.setColor(faceColor);
		// Rad is half of dr, then add it to radial dimension to achieve proper border width
		int dr = Utils.toPixels(density, thickness/2.0f) + radius;
		// Now paint it flower
		canvas.drawCircle(cX, cY, dr, facePaint);
	}

	// Draw the small circle that indicates the minute
	private void drawMinuteFace(SharedPreferences prefs, int widgetId, int dX, int dY, int dialRadius) {
		// Assign the color of the face
		int faceColor = prefs.getInt("MinuteFaceFillColor", Color.parseColor(ConfigureWidget.defaultColors.get("MinuteFaceFillColor")));
		// The fill relies on the FILL style left on facePaint by drawHourText, which runs earlier
		// in drawClock. The eraser below likewise uses the FILL style drawHourText set on
		// eraserPaint.
		facePaint.setColor(faceColor);
		// Fill in the face with the color from preferences
		facePaint.setStrokeWidth(Utils.toPixels(density, 1.0f));
		// Fill eraser if required by preferences
		if (prefs.getBoolean("MinuteFaceFillEraser", ConfigureWidget.defaultSwitches.get("MinuteFaceFillEraser"))) {
			canvas.drawCircle(dX, dY, dialRadius, eraserPaint);
		}
		// Draw fill
		canvas.drawCircle(dX, dY, dialRadius, facePaint);

		// Get the border color from preferences for the face
		faceColor = prefs.getInt("MinuteFaceBorderColor", Color.parseColor(ConfigureWidget.defaultColors.get("MinuteFaceBorderColor")));
		facePaint.setColor(faceColor);
		// Draw eraseer if required by preferences before stroke - fixes problem with transparent fill and opaque border
		if (prefs.getBoolean("MinuteFaceBorderEraser", ConfigureWidget.defaultSwitches.get("MinuteFaceBorderEraser"))) {
			// The ring is cleared before the border is stroked, so a translucent border does not
			// blend with the fill drawn just before it.
			eraserPaint.setStyle(Paint.Style.STROKE);
			eraserPaint.setStrokeWidth(Utils.toPixels(density, 1.0f));
			canvas.drawCircle(dX, dY, dialRadius, eraserPaint);
		}
		// Draw stroke
		facePaint.setStyle(Paint.Style.STROKE);
		facePaint.setStrokeWidth(Utils.toPixels(density, 1.0f));
		canvas.drawCircle(dX, dY, dialRadius, facePaint);
	}
	
	// Draw the arc that specifies the battery percentage
	private void drawBatteryArc(SharedPreferences prefs, int widgetId, int cX, int cY, int radius, float faceThickness) {
		int color = prefs.getInt("BatteryArcColor", Color.parseColor(ConfigureWidget.defaultColors.get("BatteryArcColor")));
		// 3.6 degrees per percent, so 100% sweeps the full 360 degrees and 25% sweeps 90.
		float sweep = 3.6f * batteryLevel;
		
		facePaint.setColor(color);
		int dr = Utils.toPixels(density, faceThickness/2.0f) + radius;
		RectF batteryArc = new RectF(cX - dr, cY - dr, cX + dr, cY + dr);
		// Starting at -90 degrees puts the arc's start at 12 o'clock, and positive sweeps go
		// clockwise. dr matches the border circle's radius, so the arc lies over the border. The
		// paint still has the STROKE style and border width set by drawClockFace, so this must run
		// after it.
		canvas.drawArc(batteryArc, -90.0f, sweep, false, facePaint);
	}

	// Draw the minute text at the outside of the clock
	private void drawMinuteText(SharedPreferences prefs, int widgetId, int dX, int dY, Date date) {
		// Fill color for the minute text
		int dialTextColor = prefs.getInt("MinuteTextColor", Color.parseColor(ConfigureWidget.defaultColors.get("MinuteTextColor")));
		facePaint.setColor(dialTextColor);
		// Eraser use for minute text
		boolean dialTextEraser = prefs.getBoolean("MinuteTextEraser", ConfigureWidget.defaultSwitches.get("MinuteTextEraser"));

		// Set the style of the text
		facePaint.setStyle(Paint.Style.FILL);
		facePaint.setTextSize(Utils.toPixels(density, 10.0f));
		// Half of descent plus ascent is a negative offset that, subtracted from dY, centers the
		// text vertically on the dial.
		float textOffset = (facePaint.descent() + facePaint.ascent()) / 2.0f;
		// Get the minute text string
		String minuteString = ConfigureWidget.minuteFormat.format(date);
		// Draw the eraser to fix transparency issue if needed
		if (dialTextEraser) {
			eraserPaint.setStyle(Paint.Style.FILL);
			eraserPaint.setTextSize(Utils.toPixels(density, 10.0f));
			canvas.drawText(minuteString, dX, dY - textOffset, eraserPaint);
		}
		// Draw minute text finally
		canvas.drawText(minuteString, dX, dY - textOffset, facePaint);
	}

	// Draw the text in the middle of the clock, hour text
	private void drawHourText(SharedPreferences prefs, int widgetId, int cX, int cY, Date date, boolean is24Hour, int style, int dayOfWeekColor) {
		// Color for hour text
		int hourTextColor = prefs.getInt("HourTextColor", Color.parseColor(ConfigureWidget.defaultColors.get("HourTextColor")));
		facePaint.setColor(hourTextColor);
		// Eraser only for hour text
		boolean hourTextEraser = prefs.getBoolean("HourTextEraser", ConfigureWidget.defaultSwitches.get("HourTextEraser"));

		// Setup up the style for the hour text
		facePaint.setTextSize(Utils.toPixels(density, 38.0f));
		facePaint.setStyle(Paint.Style.FILL);
		eraserPaint.setTextSize(Utils.toPixels(density, 38.0f));
		
		float yOffset = 0.0f;

		// Thin font for the hour text in style 0
		if (style == 0) {
			facePaint.setTypeface(thinTypeface);
			eraserPaint.setTypeface(thinTypeface);
		}
		DateFormat hourFormat;
		boolean eraserDOW = prefs.getBoolean("AmPmDayOfWeekEraser", ConfigureWidget.defaultSwitches.get("AmPmDayOfWeekEraser"));
		eraserPaint.setStyle(Paint.Style.FILL);
		// Measured after the text size and typeface are set. Ascent is negative, so subtracting
		// this from cY centers the digits vertically on cY.
		yOffset = (facePaint.descent() + facePaint.ascent()) / 2.0f;
		if (is24Hour) {
			hourFormat = ConfigureWidget.hour24Format;
			// If there is DOW text to draw, move hour up, also needed for eraser
			if (!Utils.isZeroHex(dayOfWeekColor) || eraserDOW) {
				// Raises the hour 5 units when a day line will be drawn or erased, so the two do
				// not overlap.
				yOffset -= Utils.toPixels(density, 5.0f);
			}
		} else {
			hourFormat = ConfigureWidget.hour12Format;
		}
		// The thin and light fonts need to be nudged slightly
		if (style == 0 || style == 1) {
			yOffset += Utils.toPixels(density, 1.0f);
		}
		String hourText = hourFormat.format(date);
		// Draw eraser effect that helps with transparent colors
		if (hourTextEraser) {
			canvas.drawText(hourText, cX, cY - yOffset, eraserPaint);
		}
		canvas.drawText(hourText, cX, cY - yOffset, facePaint);

		// Set back to the light font
		if (style == 0) {
			// Restores the light typeface so drawDateText measures and draws with it. For style 0
			// the hour height is therefore measured in light, not thin.
			facePaint.setTypeface(lightTypeface);
			eraserPaint.setTypeface(lightTypeface);
		}
	}

	// Draw the AM/PM text below the hour and the day, date and battery text above it
	private void drawDateText(SharedPreferences prefs, int widgetId, int cX, int cY, Date date, boolean is24Hour, int dayOfWeekColor) {
		// Move this text based on the size of the hour text
		float hourOffset = measureText(facePaint, ConfigureWidget.hour12Format.format(date), true) / 2;
		// Apply style for AM/PM text
		facePaint.setColor(dayOfWeekColor);
		// hourOffset above was measured with facePaint still at the 38 hour size. So drawDateText
		// must run right after drawHourText, and the size may only shrink after that measurement.
		// It always measures the 12-hour text, and its int height is halved before the float
		// conversion, so a height of 27 gives 13.
		facePaint.setTextSize(Utils.toPixels(density, 10.0f));
		eraserPaint.setTextSize(Utils.toPixels(density, 10.0f));
		// Get eraser mode for AM/PM text
		boolean eraserDOW = prefs.getBoolean("AmPmDayOfWeekEraser", ConfigureWidget.defaultSwitches.get("AmPmDayOfWeekEraser"));
		// Get AM/PM text
		String ampmText = ConfigureWidget.amPmFormat.format(date);
		// For some strange reason, this text needs to be moved down an additional distance to look correct
		float ampmOffset = measureText(facePaint, ampmText, true) * 2 + hourOffset;
		// Only draw if we need to
		if (!is24Hour) {
			// Draw eraser to fix transparency problem if needed
			if (eraserDOW) {
				// AM/PM sits below center by twice its own height plus half the hour height.
				canvas.drawText(ampmText, cX, cY + ampmOffset, eraserPaint);
			}
			// Draw text finally
			canvas.drawText(ampmText, cX, cY + ampmOffset, facePaint);
		}

		// Get the preferences to determine if battery level and date formats are specified
		boolean batteryEnabled = prefs.getBoolean("BatteryPercentage", ConfigureWidget.defaultSwitches.get("BatteryPercentage"));
		int dateStyle = prefs.getInt("DateStyle", ConfigureWidget.defaultInts.get("DateStyle"));
		// Now let's move this text up a bit, works fine for one line..
		ampmOffset = measureText(facePaint, ampmText, true) + hourOffset;
		// The day line sits above center by its height plus half the hour height, less one unit.
		// This height is measured at size 10, before the text shrinks below.
		ampmOffset -= Utils.toPixels(density, 1.0f);
		// Move it up by 5 if there is no AM/PM text and 24 hour style is on
		ampmText = ConfigureWidget.dayOfWeekFormat.format(date);
		// From here on ampmText holds the day-of-week line, not AM/PM.
		if (is24Hour) {
			ampmOffset -= Utils.toPixels(density, 5.0f);
			facePaint.setTextSize(Utils.toPixels(density, 8.0f)); // Need to shrink text so it all fits
			eraserPaint.setTextSize(Utils.toPixels(density, 8.0f));
		} else {
			facePaint.setTextSize(Utils.toPixels(density, 7.0f)); // Need to shrink text so it all fits
			eraserPaint.setTextSize(Utils.toPixels(density, 7.0f));
		}
		// Append the date if a date style is chosen
		if (dateStyle != 0) {
			// Add on the month and day text
			String monthDayText = "";
			if (dateStyle == 1) {
				monthDayText = ConfigureWidget.monthDayFormat.format(date);
			} else if (dateStyle == 2) {
				monthDayText = ConfigureWidget.dayMonthFormat.format(date);
			} else if (dateStyle == 3) {
				monthDayText = ConfigureWidget.monthDayNameFormat.format(date);
			} else {
				monthDayText = ConfigureWidget.dayMonthNameFormat.format(date);
			}
			ampmText = ampmText + ", " + monthDayText;
			// Don't forget about the battery text
			if (batteryEnabled) {
				// The battery text goes one more line up, measured at the shrunken size of the
				// combined day and date text.
				float batteryOffset = ampmOffset + measureText(facePaint, ampmText, true);
				if (eraserDOW) {
					canvas.drawText(Integer.toString(batteryLevel) + "%", cX, cY - batteryOffset, eraserPaint);
				}
				canvas.drawText(Integer.toString(batteryLevel) + "%", cX, cY - batteryOffset, facePaint);
			}
		} else if (batteryEnabled) {
			// Without a date, the battery percentage shares the day line instead of taking its
			// own.
			ampmText = ampmText + ", " + Integer.toString(batteryLevel) + "%";
		} else {
			// Just reset text size to original if no date and/or battery (unlikely)
			facePaint.setTextSize(Utils.toPixels(density, 10.0f));
			eraserPaint.setTextSize(Utils.toPixels(density, 10.0f));
		}
		
		if (eraserDOW) {
			canvas.drawText(ampmText, cX, cY - ampmOffset, eraserPaint);
		}
		canvas.drawText(ampmText, cX, cY - ampmOffset, facePaint);
	}

	// Checks if the clock widget needs to be redrawn based on time and settings
	private boolean shouldRedraw(Context context, Intent intent, int minute) {
		// Redraw if minute doesn't match or if a settings configuration intent is passed 
		return (lastMinute != minute || intent.getAction().equals("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE"));
	}

	// Must be called sometime before any SharedPreferences are saved or read
	// Resets the alarms, sets up the bitmap, canvas, fonts and paints, then sets the initialized flags
	private void initialize(Context context) {
		// ClockInit in this file records whether the widget is set up. onDisabled writes false.
		prefsEditor = context.getSharedPreferences("ClockInitFile", Context.MODE_PRIVATE).edit();
		// Cancelling both the service alarm and the broadcast alarm first keeps a restarted
		// process from stacking a second repeating alarm.
		setUpdateAlarm(context, false);
		cancelBroadcastAlarm(context);
		setUpdateAlarm(context, true);
		// Read and store display density
		density = 1.15f * context.getResources().getDisplayMetrics().density;
		// Keep the same app widget component name set as well
		componentName = new ComponentName(context.getPackageName(), getClass().getName());
		// Bitmap that the clock widget image view will point to
		clockBitmap = Bitmap.createBitmap(Utils.toPixels(density, 110), Utils.toPixels(density, 110), Bitmap.Config.ARGB_8888);
		// Canvas to draw on
		canvas = new Canvas(clockBitmap);
		// Typeface
		lightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		thinTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
		facePaint.setAntiAlias(true);
		facePaint.setTextAlign(Paint.Align.CENTER);
		eraserPaint.setAntiAlias(true);
		// CLEAR makes every draw with this paint wipe pixels to transparent. Drawing a shape with
		// it first and then the same shape in color lets a translucent color show over an empty
		// bitmap instead of blending with the layers beneath.
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraserPaint.setStrokeWidth(Utils.toPixels(density, 1.0f));
		eraserPaint.setTextAlign(Paint.Align.CENTER);
		// Initialization complete, set flag
		// Used to ensure various parts of the code and not accessed before these things are setup
		ClockWidget.initialized = true;
		// Do the same for ConfigureWidget
		ConfigureWidget.initialized = true;
		prefsEditor.putBoolean("ClockInit", true);
		prefsEditor.apply();
	}
}
