/*
 * Builds SplashActivity under Robolectric and prints its title and each menu entry's text,
 * indented two spaces, to standard output; it asserts nothing, so it passes whenever the screen
 * builds.
 */
package com.obtetec.yazihuyukbelediyesi;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric and prints its home screen; not a test (README: mvn -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println(activity.getTitle());
        ViewGroup menu = activity.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.println("  " + ((MyHomeMenuItem) menu.getChildAt(i)).getMenuText());
        }
    }
}
