package com.galmevex.clockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

// --------------------------------------------------------

class ScreenReceiver extends BroadcastReceiver
{
    /**
     * Asks each initialized clock widget class to redraw whenever a received broadcast finds the
     * screen on.
     */
    final ClockService service;

    ScreenReceiver(ClockService service)
    {
        this.service = service;
    }

    // Callback for handling state change notifications.
    @Override
    public void onReceive( Context context, Intent intent )
    {
        // Current state of the display.
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // Checks the current screen state, not the intent action, so any delivered broadcast is
        // handled the same way.
        boolean displayState = powerManager.isScreenOn();

        if ( displayState == true )
        {
            // ClockService reads the flags from ClockInitFile before it registers this receiver, so
            // only providers that have initialized get an update.
            if ( ConfigureWidget.initialized == true )
            {
                Intent updateClock = new Intent("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE");
                service.sendBroadcast(updateClock); // Send broadcast to receiver
            }

            if ( ConfigureWidget.highResInitialized == true )
            {
                Intent updateClock = new Intent("com.galmevex.clockwidget.CLOCK_WIDGET_UPDATE_HIGH");
                service.sendBroadcast(updateClock); // Send broadcast to receiver
            }
        }

    } // onReceive()

} // class ScreenReceiver extends BroadcastReceiver
