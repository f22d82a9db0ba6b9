/*
 * Checks the home menu: five MyHomeMenuItem children in a fixed order, each with its label, its
 * own colour on the icon, and a click that starts HaberListActivity with the matching contentType
 * extra.
 */
package com.obtetec.yazihuyukbelediyesi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void homeMenuOpensTheListOfEachContentType() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup menu = activity.findViewById(R.id.menu);
        String[] types = {"haber", "ihale", "duyuru", "vefaat", "mecliskararlari"};
        String[] labels = {"Haberler", "İhale İlanları", "Duyurular", "Vefaat Edenler", "Meclis Kararları"};
        Set<Integer> colours = new HashSet<>();
        assertEquals(types.length, menu.getChildCount());
        for (int i = 0; i < types.length; i++) {
            MyHomeMenuItem item = (MyHomeMenuItem) menu.getChildAt(i);
            assertEquals(labels[i], item.getMenuText().toString());
            // The icon must be a plain ColorDrawable; collecting colours into a set lets the last
            // assert require five different ones.
            colours.add(((ColorDrawable) ((ImageView) item.findViewById(R.id.gridItemIv)).getDrawable()).getColor());

            item.performClick();
            // getNextStartedActivity consumes the intent it returns, so each pass sees only the
            // one its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(HaberListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("contentType"));
        }
        assertEquals(types.length, colours.size());
    }
}
