/*
 * Runs a sticky service that registers a ScreenReceiver for time-tick and screen-on broadcasts. On
 * each start it loads the init flags from "ClockInitFile" into ConfigureWidget's static fields,
 * and when its task is removed it schedules its own restart one second later.
 */
package com.galmevex.clockwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

public class ClockService extends Service {

	/**
	 * The receiver is static, so it is shared across service instances, while the registered flag
	 * belongs to each instance.
	 */
	private static BroadcastReceiver clockReceiver = null;
	private static IntentFilter tickFilter = new IntentFilter(
			Intent.ACTION_TIME_TICK);
	private boolean registered = false;

	private void createClockReceiver() {
		clockReceiver = new ScreenReceiver(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		tickFilter.addAction(Intent.ACTION_SCREEN_ON);
		if (clockReceiver == null) {
			createClockReceiver();
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered with this context; that case is ignored so shutdown continues.
		try {
			if (clockReceiver != null) {
				unregisterReceiver(clockReceiver);
			}
		} catch (IllegalArgumentException ex) {
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		SharedPreferences sharedPrefs = getSharedPreferences(
				"ClockInitFile", Context.MODE_PRIVATE);

		ConfigureWidget.initialized = sharedPrefs.getBoolean(
				"ClockInit", false);
		ConfigureWidget.highResInitialized = sharedPrefs.getBoolean(
				"ClockInitHigh", false);

		if (clockReceiver == null) {
			createClockReceiver();
		}

		// The alarm starts the service again every ten minutes; the receiver is registered once.
		if (!registered) {
			registerReceiver(clockReceiver, tickFilter);
			registered = true;
		}

		// START_STICKY asks the system to recreate the service after killing it, which runs
		// onStartCommand again.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

		Intent intent = new Intent(this.getApplicationContext(), getClass())
				.setPackage(getPackageName());

		// FLAG_ONE_SHOT lets this restart intent be used only once; request code 1 separates it
		// from other pending intents for the same service.
		PendingIntent restartService = PendingIntent.getService(
				getApplicationContext(), 1, intent,
				PendingIntent.FLAG_ONE_SHOT);

		AlarmManager alarm = (AlarmManager) getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);

		// ELAPSED_REALTIME does not wake a sleeping device, so the restart fires 1000 ms later or
		// whenever the device next wakes.
		alarm.set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + 1000, restartService);

		super.onTaskRemoved(rootIntent);
	}
}
