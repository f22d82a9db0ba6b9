/*
 * Shows the home menu layout and, when an entry is tapped, starts HaberListActivity with that
 * entry's tag passed as the contentType extra.
 */
package com.obtetec.yazihuyukbelediyesi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher: the home menu, one entry for each content type that HaberListActivity lists.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    /**
     * Called by a menu entry's android:onClick; its tag is the content type to list.
     */
    public void openList(View view) {
        Intent intent = new Intent(this, HaberListActivity.class);
        // A tag that is not a String throws ClassCastException here, and a missing tag passes null
        // as the extra.
        intent.putExtra("contentType", (String) view.getTag());
        startActivity(intent);
    }
}
