/*
 * Builds and posts a notification whose tap opens SplashActivity, and plays a packaged raw sound
 * straight away. If that sound cannot be played, it falls back to a default system sound. On
 * Android O and later it also registers a high-importance channel that uses the chosen sound.
 * Every call posts with id 0, so each new notification replaces the previous one.
 */
package com.obtetec.yazihuyukbelediyesi.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.obtetec.yazihuyukbelediyesi.R;
import com.obtetec.yazihuyukbelediyesi.SplashActivity;

public class NotificationHelper {
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Context mContext;

    /**
     * NotificationHelper constructor.
     */
    public NotificationHelper(Context context) {
        mContext = context;
    }

    /**
     * Create and push the notification
     */
    public void createNotification(String title, String message)
    {
        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On the success path the builder keeps this default sound. The raw sound set below
        // reaches only the channel.
        Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;

        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(getNotificationIcon(mBuilder));

        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(false)
                .setSound(uri)
                .setContentIntent(pendingIntent);

        mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // When no exception occurs, this raw URI is the one later given to the channel.
            uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(mContext, uri);
            // Any exception here, including a null Ringtone from getRingtone, goes to the catch.
            r.play();
        }catch (Exception e){
            e.printStackTrace();
            try {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                // If no default ringtone is set, the default notification sound is used instead.
                if (null == uri)
                {
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    if (null == uri)
                    {
                        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    }
                }

                // Both the builder and, on O and later, the channel get this fallback URI.
                mBuilder.setSound(uri);
            }catch (Exception f){
                f.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = mContext.getString(R.string.default_notification_channel_id);
            // The system keeps a channel's first sound and vibration settings, so later calls with
            // the same id do not change them.
            NotificationChannel channel = new NotificationChannel(channelId, "Genel", NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a zero
            // delay.
            channel.setVibrationPattern(new long[]{0, 100,  200, 100, 1000, 100, 200, 100, 200});
            AudioAttributes att = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            channel.setSound(uri, att);
            // From O on, a notification without a channel id is not shown, so the builder is tied
            // to the channel created here.
            mBuilder.setChannelId(channelId);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(0 /* ID of notification */, mBuilder.build());
    }

    /**
     * Get the small icon for this notification
     */
    private int getNotificationIcon(NotificationCompat.Builder builder) {
        // Always the launcher icon; the builder argument is not read.
        return R.mipmap.ic_launcher;
    }
}
