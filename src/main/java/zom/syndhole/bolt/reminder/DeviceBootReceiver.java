/*
 * Starts the reminder service and the scheduled-download service on every broadcast this receiver
 * gets, without reading the intent's action or extras.
 */
package zom.syndhole.bolt.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	Intent serviceIntent = new Intent(context,Reminder_service.class);
        context.startService(serviceIntent);
        serviceIntent = new Intent(context,DownloadScheduled_service.class);
        context.startService(serviceIntent);
    }
}
