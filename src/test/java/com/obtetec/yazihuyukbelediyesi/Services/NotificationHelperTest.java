/*
 * Checks that NotificationHelper posts through the system NotificationManager, read back via
 * Robolectric's shadow: two calls leave one notification carrying the later title and text, the
 * launcher icon, no auto-cancel flag and a content intent for SplashActivity. The channel named by
 * default_notification_channel_id must exist as Genel with high importance and be the one the
 * notification uses.
 */
package com.obtetec.yazihuyukbelediyesi.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.obtetec.yazihuyukbelediyesi.R;
import com.obtetec.yazihuyukbelediyesi.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void postsOneNotificationThatOpensTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        new NotificationHelper(context).createNotification("Eski", "Eski haber");
        new NotificationHelper(context).createNotification("Duyuru", "Yeni duyuru var");

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Only one remains after two posts, so both calls share a notification id and the second
        // replaces the first.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Duyuru", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Yeni duyuru var", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // The masked flag is zero, so tapping the notification does not dismiss it.
        assertEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        NotificationChannel channel = manager.getNotificationChannel(context.getString(R.string.default_notification_channel_id));
        assertEquals("Genel", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(channel.getId(), notification.getChannelId());
    }
}
