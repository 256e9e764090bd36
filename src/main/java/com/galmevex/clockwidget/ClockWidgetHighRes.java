/*
 * Draws an analog-style clock into one shared bitmap and pushes it to every placed instance of
 * this widget provider. onReceive handles a private update broadcast, a configure broadcast and
 * the standard widget update. On first use it runs initialize, which builds the bitmap, canvas,
 * paints and typefaces and schedules a repeating alarm aimed at ClockService. A redraw happens
 * only when the minute has changed or a configure broadcast arrived. drawClock then paints the
 * layers in a fixed order from per-widget preferences, and updateWidget attaches click targets.
 * All drawing state is static, so every widget is drawn in turn on the same canvas and paints.
 */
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
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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

public class ClockWidgetHighRes extends AppWidgetProvider {

	/**
	 * Cleared in onDisabled so the next update broadcast rebuilds all static state; mirrored into
	 * ConfigureWidget.highResInitialized and the "ClockInitHigh" preference.
	 */
	public static boolean initialized = false;
	private static AppWidgetManager appWidgetManager = null;
	private static ComponentName widgetComponent = null;
	private static Bitmap clockBitmap = null;
	/**
	 * Both paints are shared by every draw method, which changes their style, size and typeface,
	 * so each method sets what it needs before drawing. eraserPaint gets the CLEAR transfer mode
	 * in initialize, so whatever it draws becomes transparent and cuts through earlier layers.
	 */
	private static Paint drawPaint = new Paint(), eraserPaint = new Paint();
	private static Canvas clockCanvas = null;
	private static Typeface lightTypeface = null, thinTypeface = null;
	private static Calendar calendar = null;
	/**
	 * lastMinute starts at 1000, which no Calendar minute (0 to 59) can equal, so the first update
	 * always redraws; batteryLevel holds a percentage.
	 */
	private static int lastMinute = 1000, batteryLevel = 0, widgetIds[];
	/**
	 * Set in initialize to the display density times 2.25, so every size passed through
	 * Utils.toPixels uses this enlarged factor.
	 */
	private static float density = 0f;
	private static SharedPreferences.Editor initPrefsEditor = null;

	/**
	 * drawClock and onReceive read the time from this field, so it must run before either uses it.
	 */
	private void updateCalendar()
	{
		// Get Calendar instance.
		calendar = Calendar.getInstance();
		// Set Calendar time in millis.
		calendar.setTimeInMillis(System.currentTimeMillis());
	}
	
	/**
	 * Cancels any alarm whose PendingIntent matches the one built by getUpdatePendingIntent: same
	 * action and request code 0.
	 */
	private void cancelUpdateAlarm(Context context)
	{
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getUpdatePendingIntent(context));
	}

	/**
	 * Uses the tight bounds of the glyphs actually drawn, not the font's line height, so the
	 * result changes with the characters in the string.
	 */
	private int measureText(Paint paint, String string, boolean measureHeight)
	{
		Rect textBounds = new Rect();
		paint.getTextBounds(string, 0, string.length(), textBounds);
		return measureHeight ? textBounds.height() : textBounds.width();
	}

	private PendingIntent getUpdatePendingIntent(Context context)
	{
		Intent clockIntent = new Intent("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE_HIGH");
		return PendingIntent.getBroadcast(context, 0, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Passing a null receiver registers nothing and only returns the last sticky battery
	 * broadcast. Integer math truncates: a level of 45 on a scale of 50 gives 45*100/50 = 90.
	 */
	private int getBatteryLevel(Context context) {
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return (batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	/**
	 * A configure broadcast forces a redraw within the same minute, so changed settings show at
	 * once.
	 */
	private boolean shouldUpdate(Context context, Intent intent, int currentMinute)
	{
		return lastMinute != currentMinute || intent.getAction().equals("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE");
	}

	/**
	 * Each percent is 3.6 degrees, so 50% sweeps 180. The arc starts at -90, which is 12 o'clock,
	 * and runs clockwise. Its radius matches the middle of the face border. The style and stroke
	 * width are not set here; the arc uses the STROKE and border width that drawClockFace leaves
	 * on drawPaint, so it must be drawn after that method.
	 */
	private void drawBatteryArc(SharedPreferences prefs, int widgetId, int x, int y, int clockRadius, float faceBorderThickness)
	{
		int arcColor = prefs.getInt("BatteryArcColor", Color.parseColor(ConfigureWidget.defaultColors.get("BatteryArcColor")));
		float sweepAngle = batteryLevel * 3.6f;
		drawPaint.setColor(arcColor);
		int arcRadius = (Utils.toPixels(density, faceBorderThickness / 2) + clockRadius);
		RectF arcRect = new RectF(x - arcRadius, y - arcRadius, x + arcRadius, y + arcRadius);
		clockCanvas.drawArc(arcRect, -90, sweepAngle, false, drawPaint);
	}

	/**
	 * A stroke is centred on its path, so the radius grows by half the border thickness; this puts
	 * the border's inner edge on the rim of the fill.
	 */
	private void drawClockFace(SharedPreferences prefs, int widgetId, int x, int y, int radius, float faceBorderThickness)
	{
		int fillColor = prefs.getInt("ClockFaceFillColor", Color.parseColor(ConfigureWidget.defaultColors.get("ClockFaceFillColor")));
		drawPaint.setStyle(Style.FILL);
		drawPaint.setColor(fillColor);
		clockCanvas.drawCircle(x, y, radius, drawPaint);
		int borderColor = prefs.getInt("ClockFaceBorderColor", Color.parseColor(ConfigureWidget.defaultColors.get("ClockFaceBorderColor")));
		drawPaint.setStyle(Style.STROKE);
		drawPaint.setStrokeWidth(Utils.toPixels(density, faceBorderThickness));
		drawPaint.setColor(borderColor);
		radius += Utils.toPixels(density, faceBorderThickness / 2);
		clockCanvas.drawCircle(x, y, radius, drawPaint);
	}

	/**
	 * (descent + ascent) / 2 is the offset from the baseline to the middle of the text. Drawing at
	 * y - yOffset therefore centres the hour vertically on y. For example, ascent -30 and descent
	 * 8 give yOffset -11, so the baseline sits at y + 11. Lowering yOffset moves the text down. In
	 * 24-hour mode the hour drops 5 scaled units when Utils.isZeroHex rejects the label colour or
	 * the label eraser is on.
	 */
	private void drawHourText(SharedPreferences prefs, int widgetId, int x, int y, Date date, boolean twentyFourHour, int textStyle, int amPmDayOfWeekColor)
	{
		int fontColor = prefs.getInt("HourTextColor", Color.parseColor(ConfigureWidget.defaultColors.get("HourTextColor")));
		drawPaint.setColor(fontColor);
		drawPaint.setTextSize(Utils.toPixels(density, 38));
		drawPaint.setStyle(Style.FILL);
		eraserPaint.setTextSize(Utils.toPixels(density, 38));
		if (textStyle == 0)
		{
			drawPaint.setTypeface(thinTypeface);
			eraserPaint.setTypeface(thinTypeface);
		}
		boolean eraserEnabled = prefs.getBoolean("HourTextEraser", ConfigureWidget.defaultSwitches.get("HourTextEraser"));
		boolean amPmEraserEnabled = prefs.getBoolean("AmPmDayOfWeekEraser", ConfigureWidget.defaultSwitches.get("AmPmDayOfWeekEraser"));
		eraserPaint.setStyle(Style.FILL);
		float yOffset = (drawPaint.descent() + drawPaint.ascent()) / 2;
		DateFormat hourFormat;
		if (twentyFourHour)
		{
			hourFormat = ConfigureWidget.hour24Format;
			if (!Utils.isZeroHex(amPmDayOfWeekColor) || amPmEraserEnabled)
				yOffset -= Utils.toPixels(density, 5);
		}
		else
		{
			hourFormat = ConfigureWidget.hour12Format;
		}
		if (textStyle == 0 || textStyle == 1) // Offset for thin and light styles
			yOffset += Utils.toPixels(density, 1);
		String hourText = hourFormat.format(date);
		// The eraser pass cuts a text-shaped hole through the face first, then the coloured text
		// is drawn into it.
		if (eraserEnabled)
			clockCanvas.drawText(hourText, x, y - yOffset, eraserPaint);
		clockCanvas.drawText(hourText, x, y - yOffset, drawPaint);
		// Style 0 swaps in the thin face only for the hour; restoring the light face keeps the
		// date and minute text on the typeface drawClock chose.
		if (textStyle == 0)
		{
			drawPaint.setTypeface(lightTypeface);
			eraserPaint.setTypeface(lightTypeface);
		}
	}

	/**
	 * The minute label is centred on the minute face with the same half ascent plus descent offset
	 * as the hour. eraserPaint's size is set only when its pass runs.
	 */
	private void drawMinuteText(SharedPreferences prefs, int widgetId, int x, int y, Date date)
	{
		int fontColor = prefs.getInt("MinuteTextColor", Color.parseColor(ConfigureWidget.defaultColors.get("MinuteTextColor")));
		drawPaint.setColor(fontColor);
		boolean eraserEnabled = prefs.getBoolean("MinuteTextEraser", ConfigureWidget.defaultSwitches.get("MinuteTextEraser"));
		drawPaint.setStyle(Style.FILL);
		drawPaint.setTextSize(Utils.toPixels(density, 10));
		float yOffset = (drawPaint.descent() + drawPaint.ascent()) / 2;
		String minuteText = ConfigureWidget.minuteFormat.format(date);
		if (eraserEnabled)
		{
			eraserPaint.setStyle(Style.FILL);
			eraserPaint.setTextSize(Utils.toPixels(density, 10));
			clockCanvas.drawText(minuteText, x, y - yOffset, eraserPaint);
		}
		clockCanvas.drawText(minuteText, x, y - yOffset, drawPaint);
	}

	/**
	 * The first offset is half the height of the 12-hour string, measured while drawPaint still
	 * has the hour's size 38, so this must run after drawHourText. The AM/PM label sits below
	 * centre by that half height plus twice its own height. The day-of-week line sits above centre
	 * at half the hour height plus the label height, minus 1 scaled unit, and 5 more in 24-hour
	 * mode.
	 */
	private void drawDateAndBattery(SharedPreferences prefs, int widgetId, int x, int y, Date date, boolean twentyFourHour, int amPmDayOfWeekColor)
	{
		float yOffset = measureText(drawPaint, ConfigureWidget.hour12Format.format(date), true) / 2;
		drawPaint.setColor(amPmDayOfWeekColor);
		drawPaint.setTextSize(Utils.toPixels(density, 10));
		eraserPaint.setTextSize(Utils.toPixels(density, 10));
		boolean amPmEraserEnabled = prefs.getBoolean("AmPmDayOfWeekEraser", ConfigureWidget.defaultSwitches.get("AmPmDayOfWeekEraser"));
		String amPmText = ConfigureWidget.amPmFormat.format(date);
		float amPmOffset = yOffset + (measureText(drawPaint, amPmText, true) * 2);
		if (!twentyFourHour)
		{
			if (amPmEraserEnabled)
				clockCanvas.drawText(amPmText, x, y + amPmOffset, eraserPaint);
			clockCanvas.drawText(amPmText, x, y + amPmOffset, drawPaint);
		}
		boolean batteryPercentage = prefs.getBoolean("BatteryPercentage", ConfigureWidget.defaultSwitches.get("BatteryPercentage"));
		int dateStyle = prefs.getInt("DateStyle", ConfigureWidget.defaultInts.get("DateStyle"));
		yOffset += measureText(drawPaint, amPmText, true);
		yOffset -= Utils.toPixels(density, 1);
		String dayOfWeekText = ConfigureWidget.dayOfWeekFormat.format(date);
		if (twentyFourHour)
		{
			yOffset -= Utils.toPixels(density, 5);
			// Adjust size for 24 hour
			drawPaint.setTextSize(Utils.toPixels(density, 8));
			eraserPaint.setTextSize(Utils.toPixels(density, 8));
		}
		else
		{
			// Adjust size for 12 hour
			drawPaint.setTextSize(Utils.toPixels(density, 7));
			eraserPaint.setTextSize(Utils.toPixels(density, 7));
		}
		// Style 0 shows no date; styles 1 to 3 pick their formats; any other value falls through
		// to the day-month-name format.
		if (dateStyle != 0) 
		{
			String dateText;
			if (dateStyle == 1)
				dateText = ConfigureWidget.monthDayFormat.format(date);
			else if (dateStyle == 2)
				dateText = ConfigureWidget.dayMonthFormat.format(date);
			else if (dateStyle == 3)
				dateText = ConfigureWidget.monthDayNameFormat.format(date);
			else
				dateText = ConfigureWidget.dayMonthNameFormat.format(date);
			dayOfWeekText += ", " + dateText;
			if (batteryPercentage)
			{
				// With a date shown, the battery percentage gets its own line above the day line,
				// lifted by that line's height at the reduced size.
				float batteryOffset = measureText(drawPaint, dayOfWeekText, true) + yOffset;
				if (amPmEraserEnabled)
					clockCanvas.drawText(Integer.toString(batteryLevel) + "%", x, y - batteryOffset, eraserPaint);
				clockCanvas.drawText(Integer.toString(batteryLevel) + "%", x, y - batteryOffset, drawPaint);
			}
		}
		else if (batteryPercentage)
		{
			// With no date, the percentage is appended to the day name instead, giving a result
			// like "Mon, 80%".
			dayOfWeekText += ", " + Integer.toString(batteryLevel) + "%";
		}
		else
		{
			// With neither a date nor a percentage, the lone day name goes back to size 10.
			drawPaint.setTextSize(Utils.toPixels(density, 10));
			eraserPaint.setTextSize(Utils.toPixels(density, 10));
		}
		if (amPmEraserEnabled)
			clockCanvas.drawText(dayOfWeekText, x, y - yOffset, eraserPaint);
		clockCanvas.drawText(dayOfWeekText, x, y - yOffset, drawPaint);
	}

	/**
	 * The fill circle uses FILL, the style drawHourText leaves on both paints. The border then
	 * switches both paints to STROKE, which is why drawMinuteText and the next drawClockFace reset
	 * the style.
	 */
	private void drawMinuteFace(SharedPreferences prefs, int widgetId, int x, int y, int radius)
	{
		int fillColor = prefs.getInt("MinuteFaceFillColor", Color.parseColor(ConfigureWidget.defaultColors.get("MinuteFaceFillColor")));
		drawPaint.setColor(fillColor);
		drawPaint.setStrokeWidth(Utils.toPixels(density, 1));
		boolean fillEraserEnabled = prefs.getBoolean("MinuteFaceFillEraser", ConfigureWidget.defaultSwitches.get("MinuteFaceFillEraser"));
		if (fillEraserEnabled)
			clockCanvas.drawCircle(x, y, radius, eraserPaint);
		clockCanvas.drawCircle(x, y, radius, drawPaint);
		int borderColor = prefs.getInt("MinuteFaceBorderColor", Color.parseColor(ConfigureWidget.defaultColors.get("MinuteFaceBorderColor")));
		drawPaint.setColor(borderColor);
		boolean borderEraserEnabled = prefs.getBoolean("MinuteFaceBorderEraser", ConfigureWidget.defaultSwitches.get("MinuteFaceBorderEraser"));
		if (borderEraserEnabled)
		{
			eraserPaint.setStyle(Style.STROKE);
			eraserPaint.setStrokeWidth(Utils.toPixels(density, 1));
			clockCanvas.drawCircle(x, y, radius, eraserPaint);
		}
		drawPaint.setStyle(Style.STROKE);
		drawPaint.setStrokeWidth(Utils.toPixels(density, 1));
		clockCanvas.drawCircle(x, y, radius, drawPaint);
	}

	/**
	 * The minute face sits at lastMinute * 6 degrees from 12 o'clock. Minute 15 gives 90 degrees,
	 * so sin is 1 and cos is 0, placing the face at centreX + radius, centreY: 3 o'clock. The
	 * bitmap is shared by all widgets, so it is cleared to transparent first. The layer order
	 * matters, because later eraser passes cut through earlier layers.
	 */
	private void drawClock(Context context, int widgetId)
	{
		Date date = calendar.getTime();
		// Angle of the minute face around the clock
		double angle = Math.toRadians(lastMinute * 6);
		// Center of the clock
		int centerX = Utils.toPixels(density, 55);
		int centerY = Utils.toPixels(density, 55);
		int radius = Utils.toPixels(density, 43);
		int minuteFaceRadius = Utils.toPixels(density, 10);
		int x2 = centerX + (int) (radius * Math.sin(angle)), y2 = centerY - (int) (radius * Math.cos(angle));
		clockBitmap.eraseColor(Color.TRANSPARENT);
		// Each widget keeps its own preferences file, "ClockWidget" plus its id, the same file
		// onDeleted clears.
		SharedPreferences prefs = context.getSharedPreferences("ClockWidget" + Integer.toString(widgetId), Context.MODE_PRIVATE);
		boolean twentyFourHour = prefs.getBoolean("24Hour", ConfigureWidget.defaultSwitches.get("24Hour"));
		int textStyle = prefs.getInt("TextStyle", ConfigureWidget.defaultInts.get("TextStyle"));
		if (textStyle == 0 || textStyle == 1)
		{
			drawPaint.setTypeface(lightTypeface);
			eraserPaint.setTypeface(lightTypeface);
		}
		else
		{
			drawPaint.setTypeface(null);
			eraserPaint.setTypeface(null);
		}
		int amPmDayOfWeekColor = prefs.getInt("AmPmDayOfWeekColor", Color.parseColor(ConfigureWidget.defaultColors.get("AmPmDayOfWeekColor")));
		int clockFaceThickness = prefs.getInt("ClockFaceThickness", ConfigureWidget.defaultInts.get("ClockFaceThickness"));
		float faceBorderThickness = ConfigureWidget.formatPercent(clockFaceThickness).floatValue();
		drawClockFace(prefs, widgetId, centerX, centerY, radius, faceBorderThickness);
		drawBatteryArc(prefs, widgetId, centerX, centerY, radius, faceBorderThickness);
		drawHourText(prefs, widgetId, centerX, centerY, date, twentyFourHour, textStyle, amPmDayOfWeekColor);
		drawDateAndBattery(prefs, widgetId, centerX, centerY, date, twentyFourHour, amPmDayOfWeekColor);
		drawMinuteFace(prefs, widgetId, x2, y2, minuteFaceRadius);
		drawMinuteText(prefs, widgetId, x2, y2, date);
	}

	/**
	 * Using the widget id as the request code keeps each widget's PendingIntent distinct. With a
	 * shared code, FLAG_UPDATE_CURRENT would overwrite the extras, and every button would
	 * configure the same widget.
	 */
	private PendingIntent getConfigPendingIntent(Context context, int appWidgetId)
	{
		Intent intent = new Intent(context, ConfigureWidget.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra("UpdateSettings", false);
		return PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The click launches the saved package only when the app-list option is on and
	 * Utils.isPackageInstalled accepts it; otherwise a do-nothing broadcast is used.
	 */
	private PendingIntent getAppPressPendingIntent(Context  context, int widgetId)
	{
		PendingIntent pendingIntent = null;
		SharedPreferences prefs = context.getSharedPreferences("ClockWidget" + Integer.toString(widgetId), Context.MODE_PRIVATE);
		boolean appListEnabled = prefs.getBoolean("AppListPressEnable", ConfigureWidget.defaultSwitches.get("AppListPressEnable"));
		if (appListEnabled)
		{
			String savedApp = prefs.getString("AppListPressApp", null);
			PackageManager packageManager = context.getPackageManager();
			if (Utils.isPackageInstalled(packageManager, savedApp)) {
				Intent launchIntent = packageManager.getLaunchIntentForPackage(savedApp);
				pendingIntent = PendingIntent.getActivity(context, widgetId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}
		// Fall back to a dummy broadcast when no app is set to launch on press
		if (pendingIntent == null)
		{
			Intent fakeIntent = new Intent();
			fakeIntent.setAction("DUMMY_ACTION");
			// Without a configured app, clicks still need a PendingIntent; no receiver handles this
			// broadcast.
			pendingIntent = PendingIntent.getBroadcast(context, widgetId , fakeIntent, 0);
		}
		return pendingIntent;
	}

	/**
	 * onReceive reuses one RemoteViews for all widgets, so each call resets the bitmap and both
	 * click targets before sending it.
	 */
	private void updateWidget(Context context, int appWidgetId, RemoteViews views, AppWidgetManager appWidgetManager) 
	{
		drawClock(context, appWidgetId);
		views.setImageViewBitmap(R.id.clock_view, clockBitmap);
		views.setOnClickPendingIntent(R.id.config_button, getConfigPendingIntent(context, appWidgetId));
		views.setOnClickPendingIntent(R.id.clock_view, getAppPressPendingIntent(context, appWidgetId));
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * The service alarm is cancelled and then rescheduled, so repeated initialization leaves a
	 * single repeating alarm. The bitmap is 110 scaled units square, which is why drawClock
	 * centres the clock at 55.
	 */
	private void initialize(Context context)
	{
		initPrefsEditor = context.getSharedPreferences("ClockInitFile", Context.MODE_PRIVATE).edit();
		scheduleUpdates(context, false);
		cancelUpdateAlarm(context);
		scheduleUpdates(context, true);
		Resources res = context.getResources();
		density = res.getDisplayMetrics().density * 2.25f;
		widgetComponent = new ComponentName(context.getPackageName(), getClass().getName());
		clockBitmap = Bitmap.createBitmap(Utils.toPixels(density, 110), Utils.toPixels(density, 110), Bitmap.Config.ARGB_8888);
		clockCanvas = new Canvas(clockBitmap);
		lightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		thinTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
		drawPaint.setAntiAlias(true);
		drawPaint.setTextAlign(Paint.Align.CENTER);
		eraserPaint.setAntiAlias(true);
		// CLEAR turns every pixel this paint touches fully transparent, whatever its colour.
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraserPaint.setStrokeWidth(Utils.toPixels(density, 1));
		eraserPaint.setTextAlign(Paint.Align.CENTER);
		initialized = true;
		ConfigureWidget.highResInitialized = true;
		initPrefsEditor.putBoolean("ClockInitHigh", true);
		initPrefsEditor.apply();
	}

	/**
	 * Clears each removed widget's own preferences file.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		for (int i : appWidgetIds)
		{
			SharedPreferences.Editor editor = context.getSharedPreferences("ClockWidget" + Integer.toString(i), Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.apply();
		}
	}

	/**
	 * Runs when the last instance is removed. The service alarm is cancelled and the init flags
	 * reset. The editor can be null if this process never ran initialize, because static fields do
	 * not survive a new process. ClockService is stopped only when ClockWidget is not initialized
	 * either.
	 */
	@Override
	public void onDisabled(Context context) 
	{
		super.onDisabled(context);
		scheduleUpdates(context, false);
		initialized = false;
		ConfigureWidget.highResInitialized = false;
		if (initPrefsEditor == null)
			initPrefsEditor = context.getSharedPreferences("ClockInitFile", Context.MODE_PRIVATE).edit();
		initPrefsEditor.putBoolean("ClockInitHigh", false);
		initPrefsEditor.apply();
		if (!ClockWidget.initialized)
			context.stopService(new Intent(context, ClockService.class));
	}

	@Override
	public void onEnabled(Context context) 
	{
		super.onEnabled(context);
	}

	/**
	 * super.onReceive runs first, so the standard callbacks such as onDeleted and onDisabled still
	 * fire. Only the three listed actions lead to drawing.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action.equals("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE_HIGH") ||
			action.equals("com.galmevex.clockwidget.CONFIGURE_WIDGET_UPDATE") ||
			action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
		{
			if (!initialized)
				initialize(context);
			updateCalendar();
			int currentMinute = calendar.get(Calendar.MINUTE);
			if (shouldUpdate(context, intent, currentMinute))
			{
				lastMinute = currentMinute;
				batteryLevel = getBatteryLevel(context);
				appWidgetManager = AppWidgetManager.getInstance(context);
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.clock_layout);
				// Asks for the ids of every instance of this provider, not just those named in the
				// intent, so all of them are redrawn together.
				widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
				for (int widgetId : widgetIds)
					updateWidget(context, widgetId, views, appWidgetManager);
			}
		}
	}

	/**
	 * Beyond super, nothing happens here; ACTION_APPWIDGET_UPDATE is drawn by onReceive.
	 */
	@Override
	public void onUpdate(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	private PendingIntent getServicePendingIntent(Context context) {
		return PendingIntent.getService(context, 0, new Intent(context, ClockService.class), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * RTC does not wake the device. The first run is one second from now, then roughly every
	 * 600000 ms, that is 10 minutes, with inexact timing. Disabling cancels the alarm matching the
	 * same service PendingIntent.
	 */
	private void scheduleUpdates(Context context, boolean enable)
	{
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		if (enable)
		{
			updateCalendar();
			alarmManager.setInexactRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + 1000, 600000L, getServicePendingIntent(context));
		}
		else
			alarmManager.cancel(getServicePendingIntent(context));
	}
}
