/*
 * Shows a paged list of one content type, chosen by the "contentType" intent extra, and opens a
 * tapped entry's detail page in WebViewActivity. onCreate builds the list and swipe-to-refresh and
 * then fetches the first page. LazyLoader's loadMore fetches further pages, using the number of
 * rows already shown as the start offset. getData sends each request, and its handler appends
 * parsed rows to haberler, which the adapter displays. A swipe calls refresh, which empties the
 * list, resets paging and the date cutoff, and reruns initListView once the reload ends.
 */
package com.obtetec.yazihuyukbelediyesi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obtetec.yazihuyukbelediyesi.Adapters.HaberModel;
import com.obtetec.yazihuyukbelediyesi.Adapters.HaberlerAdapter;
import com.obtetec.yazihuyukbelediyesi.utils.LazyLoader;

import cz.msebera.android.httpclient.Header;

import eu.amirs.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HaberListActivity extends BaseActivity  {
    /**
     * The adapter reads this same list, so every change to it is followed by notifyDataSetChanged.
     */
    final List<HaberModel> haberler = new ArrayList<HaberModel>();
    private ListView lv;
    /**
     * loadMore overwrites these per page, and refresh puts back 0 and 20. With 20 rows loaded and
     * 8 visible, the next request asks for start=20, limit=24.
     */
    int start=0, limit=20; //kaçtan itibaren kaç tane kayıt getirilecek
    /**
     * showProgress sets this and refresh clears it; while it is true, getData returns without
     * sending a request, so one page is fetched at a time.
     */
    private Boolean loading = false;
    private HaberlerAdapter adapter;
    /**
     * Only refresh sets this, and nothing shown resets it. From then on, every showProgress(false)
     * stops the swipe spinner and calls initListView.
     */
    private boolean is_Swiped = false;
    /**
     * Every page request carries this same cutoff, set once by initListView, until refresh sets it
     * to the current time again.
     */
    private Date maxDateTime;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced in onCreate by the intent extra.
     */
    String contentType="haber";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haber_list);

        // A value outside the five below leaves the default title but is still sent to the server.
        contentType=getIntent().getExtras().getString("contentType");
        if(contentType.equals("haber")){
            setTitle("Haberler");
        }else if(contentType.equals("ihale")) {
            setTitle("İhale İlanları");
        }else if(contentType.equals("duyuru")) {
            setTitle("Duyurular");
        }else if(contentType.equals("vefaat")){
            setTitle("Vefaat Edenler");
        }else if(contentType.equals("mecliskararlari")){
            setTitle("Meclis Kararları");
        }

        // The list must exist before getData, because onSuccess calls
        // adapter.notifyDataSetChanged.
        initListView();
        initSwipeRefresh();
        getData();
    }

    private void initListView() {
        // Returns early once the list is built; refresh sets lv to null so the call from
        // showProgress runs again, keeping the cutoff that refresh set.
        if(lv!=null) return;
        // On the first call this sets the cutoff to now. After a refresh the cutoff is already set
        // and kept.
        if(maxDateTime==null) maxDateTime=new Date();

        lv = findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes haberler directly, since the adapter shows that list in order.
                long haberId = haberler.get(position).haberId;
                Intent intent = new Intent(HaberListActivity.this, WebViewActivity.class);
                intent.putExtra("url",getString(R.string.api_base)+ "api/haber/detay/"+ haberId+"?contentType="+contentType);
                startActivity(intent);
            }
        });
        adapter = new HaberlerAdapter(getApplicationContext(), haberler);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new LazyLoader()
            {
                @Override
                public void loadMore(AbsListView view, int currentPage, int visibleItemCount, int totalItemCount)
                {
                    // Example: 20 rows loaded with 8 on screen gives start=20, limit=24.
                    start=totalItemCount;
                    limit= visibleItemCount*3;
                    getData();
                }
            }
        );
    }

    private void getData() {
        if(loading) return;
        // A page asked for before a refresh is dropped when it ends.
        final Date cutoff = maxDateTime;

        // Locale.ENGLISH keeps digits and separators the same whatever the device locale. The
        // result goes into the URL as is.
        String strMaxDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(maxDateTime);

        AsyncHttpClient request = new AsyncHttpClient();
        String url = getString(R.string.api_base)+ "api/haber/all?limit="+this.limit+"&start="+this.start+"&maxDateTime="+strMaxDateTime+"&contentType="+contentType;
        Log.w("Url",url);
        request.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Setting loading here is what blocks a second getData until this response ends.
                showProgress(true);
            }
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decoded with the platform default charset.
                String res = new String(bytes);
                Log.w("Result",res);
                // This compares references. refresh always assigns a new Date object, so a request
                // sent before it is recognised even if both times are equal.
                if(cutoff!=maxDateTime) return;
                JSON json = new JSON(res);

                // Expects a JSON array of objects with these keys. The adapter is notified after
                // each row is added.
                for(int x = 0; x < json.count(); x++) {
                    JSON item =json.index(x);
                    Long id = item.key("id").longValue();
                    String title = item.key("haberTitle").stringValue();
                    String body = item.key("haberBody").stringValue();
                    String imgUrl =item.key("haberImgUrl").stringValue();
                    String zaman =item.key("haberZaman").stringValue();

                    HaberModel haber = new HaberModel();
                    haber.haberId=id;
                    haber.haberTitle=title;
                    haber.haberBody=body;
                    haber.haberImgUrl=imgUrl;
                    haber.haberZaman = zaman;

                    haberler.add(haber);
                    adapter.notifyDataSetChanged();
                }
                // Clears loading so the next loadMore can fetch, and after a swipe this stops the
                // spinner.
                showProgress(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // An outdated failure is ignored so it cannot clear the loading flag of the newer
                // request.
                if(cutoff!=maxDateTime) return;
                showProgress(false);
            }

            @Override
            public void onRetry(int i) {

            }
        });
    }

    /**
     * Clears and notifies first so the list empties at once. Setting lv to null lets initListView
     * run again after the reload. loading is reset so getData is not blocked by an older request,
     * whose result the cutoff check then drops.
     */
    public void refresh() {
        haberler.clear();
        adapter.notifyDataSetChanged();
        start=0;
        limit=20;
        is_Swiped=true;
        lv=null;
        maxDateTime=new Date();
        loading=false;
        getData();
    }

    /**
     * Only a user swipe calls refresh.
     */
    private void initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            }
        );
    }

    /**
     * show=true marks a request in flight and shows the loading panel. show=false hides the panel
     * and, after a swipe, also ends the refresh.
     */
    private void showProgress(boolean show) {
        loading=show;
        if (show){
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            if(is_Swiped) {
                swipeRefreshLayout.setRefreshing(false);
                // Finds the list view again and attaches a new adapter over the same haberler
                // list.
                initListView();
            }
        }
    }
}
