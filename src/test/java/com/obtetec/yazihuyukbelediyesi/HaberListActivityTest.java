/*
 * Robolectric tests that drive HaberListActivity against TownApi on localhost, covering row
 * content, images, item taps, paging, swipe refresh and a failed request. Each test starts the
 * list with a contentType extra as the home menu does, then polls with waitFor, which idles the
 * main looper so results the app's threads post get delivered. The requested url and raw answer
 * are read back from the Url and Result log tags; stopServer frees the fixed port so the next test
 * can bind it.
 */
package com.obtetec.yazihuyukbelediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtetec.yazihuyukbelediyesi.Adapters.HaberModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import stubs.TownApi;

@RunWith(RobolectricTestRunner.class)
public class HaberListActivityTest {
    private static final String API = "http://localhost:" + TownApi.PORT + "/api/haber/";
    private HttpServer server;

    @After
    public void stopServer() {
        // server stays null when a test fails before starting it; stop(0) closes at once without
        // waiting for exchanges.
        if (server != null) server.stop(0);
    }

    /** Starts the list of one content type as the home menu does and waits for its first page. */
    private HaberListActivity open(String contentType, int rows) throws InterruptedException {
        Intent intent = new Intent().putExtra("contentType", contentType);
        // setup() runs create, start and resume; visible() attaches the window so the ListView
        // lays out row views.
        HaberListActivity activity = Robolectric.buildActivity(HaberListActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.listView);
        // The first page counts as arrived once the panel is hidden, the adapter holds the
        // expected rows and at least two of them (or all, if fewer) have views.
        waitFor(() -> activity.findViewById(R.id.loadingPanel).getVisibility() == View.GONE
                && list.getCount() == rows && list.getChildCount() >= Math.min(rows, 2));
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 15 seconds; the real sleep lets network threads run while idle() drains
        // what they posted. On timeout the final assert fails the test.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws if nothing was logged under the tag yet, so call it only after a request was
        // made.
        return logs.get(logs.size() - 1).msg;
    }

    private static void swipe(HaberListActivity activity) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        layout.setRefreshing(true);
        // Shows the spinner and calls the layout's private listener directly, as a real pull
        // would, since SwipeRefreshLayout offers no public way to fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertRows(ListView list, int count) {
        assertEquals(count, list.getCount());
        for (int i = 0; i < count; i++) {
            // Rows are newest first, so position i must hold id 30 - i.
            assertEquals(30 - i, ((HaberModel) list.getItemAtPosition(i)).haberId);
        }
    }

    @Test
    public void firstPageShowsRowsWithImagesAndOpensTheTappedItem() throws Exception {
        server = TownApi.start();
        HaberListActivity activity = open("haber", 20);
        ListView list = activity.findViewById(R.id.listView);

        assertEquals("Haberler", activity.getTitle());
        // The dots match the maxDateTime value in dd/MM/yyyy HH:mm:ss form, whose digits the test
        // leaves open.
        assertTrue(last("Url").matches(API + "all\\?limit=20&start=0&maxDateTime=../../.... ..:..:..&contentType=haber"));
        assertRows(list, 20);
        View row = list.getChildAt(0);
        assertEquals("Haber 30", text(row, R.id.haberTitle));
        assertEquals("Metin 30", text(row, R.id.haberBody));
        assertEquals("30/11/2026 09:00:00", text(row, R.id.haberZamam));

        ImageView image = row.findViewById(R.id.haberImg);
        // The download runs on its own thread, so the test waits until the placeholder gives way
        // to the served bitmap 40 pixels wide.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
        // Item 29 has no image URL and keeps the placeholder.
        ImageView noImage = list.getChildAt(1).findViewById(R.id.haberImg);
        assertEquals(R.drawable.haberloading, shadowOf(noImage.getDrawable()).getCreatedFromResId());

        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        String url = API + "detay/30?contentType=haber";
        assertEquals(url, detail.getStringExtra("url"));
        // Builds the detail activity from the very intent the tap produced; its WebView is the
        // content frame's only child.
        ViewGroup page = Robolectric.buildActivity(WebViewActivity.class, detail).setup().get().findViewById(android.R.id.content);
        assertEquals(url, shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void scrollingAppendsPagesUntilTheDataEndsAndSwipeReloadsTheFirst() throws Exception {
        server = TownApi.start();
        HaberListActivity activity = open("haber", 20);
        ListView list = activity.findViewById(R.id.listView);

        list.setSelection(19);
        waitFor(() -> list.getCount() > 20);
        // The next page asks for three times the rows on screen: with 4 row views,
        // limit=12&start=20, giving min(30, 32) = 30 rows.
        int limit = 3 * list.getChildCount();
        assertTrue(last("Url"), last("Url").startsWith(API + "all?limit=" + limit + "&start=20&"));
        assertEquals(Math.min(30, 20 + limit), list.getCount());

        list.setSelection(list.getCount() - 1);
        // The answer to start=30 is empty: nothing more is added.
        waitFor(() -> last("Url").contains("&start=30&") && last("Result").equals("[]"));
        assertRows(list, 30);

        swipe(activity);
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // Swipe restarts paging at start=0 with the first-page limit of 20 and leaves only that
        // page in the list.
        assertTrue(last("Url").startsWith(API + "all?limit=20&start=0&"));
        assertRows(list, 20);
    }

    @Test
    public void swipeWhileAPageLoadsShowsOnlyTheFirstPage() throws Exception {
        server = TownApi.start();
        HaberListActivity activity = open("haber", 20);
        ListView list = activity.findViewById(R.id.listView);
        // The stand-in serves one request at a time: a held one keeps the next page in flight.
        Semaphore entered = new Semaphore(0), release = new Semaphore(0);
        // This handler blocks the server's dispatch thread until release is given, so every later
        // request queues behind it.
        server.createContext("/hold", exchange -> {
            entered.release();
            release.acquireUninterruptibly();
            exchange.close();
        });
        try (Socket hold = new Socket("localhost", TownApi.PORT)) {
            hold.getOutputStream().write("GET /hold HTTP/1.0\r\n\r\n".getBytes());
            entered.acquire();
            list.setSelection(19);
            // Scrolling to the end asks for the next page, which now hangs; the visible loading
            // panel shows it is in flight.
            waitFor(() -> activity.findViewById(R.id.loadingPanel).getVisibility() == View.VISIBLE);
            swipe(activity);
            // The list scrolls before the first page comes back.
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollListBy(-list.getHeight());
        } finally {
            // Released in finally so the server thread is freed even if an assert fails, letting
            // stopServer finish.
            release.release();
        }
        // Three results are the first page, the held page and the refreshed first page; the late
        // held page must not be appended to the refreshed list.
        waitFor(() -> ShadowLog.getLogsForTag("Result").size() == 3);
        assertRows(list, 20);
    }

    @Test
    public void failedRequestAddsNoRowsAndRefreshTriesAgain() throws Exception {
        // No server runs yet, so the first request fails; open still returns once the panel hides
        // with zero rows.
        HaberListActivity activity = open("duyuru", 0);
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(0, list.getCount());

        server = TownApi.start();
        swipe(activity);
        waitFor(() -> list.getCount() == 3);
        assertEquals("Duyuru 3", ((HaberModel) list.getItemAtPosition(0)).haberTitle);
    }
}
