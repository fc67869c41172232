/*
 * Shows the promoted apps saved by AdsDownloader in a three-column grid with pull-to-refresh.
 * loadAds rebuilds the list from the two JSON strings kept in AppController, "ad1" entries before
 * "ad2" ones, and swaps to an empty-state layout when both are empty. Refreshing only rereads
 * these stored strings. onCreate creates the list and adapter and finds swipeRefresh and
 * noVideoLayout before its first loadAds call, which depends on all four.
 */
package org.syvitro.video.player.videoplayer.Advertize.CustomAds;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Model.AdsModel;
import org.syvitro.video.player.videoplayer.pro.R;

public class CustomAdsActivity extends AppCompatActivity {

    /**
     * Shared by reference with the adapter: loadAds clears and refills this same list, so
     * notifyDataSetChanged is enough to redraw.
     */
    public ArrayList<AdsModel> adsList;

    private CustomAdsActivity activity;
    private RecyclerView recyclerView;
    private AdsAdapter adapter;
    private Toolbar toolbar;
    private LinearLayout noVideoLayout;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * The anonymous subclass keeps the generic type, which Gson needs to build a List<AdsModel>
     * rather than a list of generic maps.
     */
    Type listType = new com.google.gson.reflect.TypeToken<List<AdsModel>>() {
    }.getType();

    ArrayList<AdsModel> firstAds;
    ArrayList<AdsModel> secondAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ads);
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(R.string.more_apps);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        adsList = new ArrayList<>();
        adapter = new AdsAdapter(this, adsList);

        noVideoLayout = (LinearLayout) findViewById(R.id.no_vdo_found_layout);

        recyclerView = (RecyclerView) findViewById(R.id.excludeRecyclerView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_color1,
                R.color.swipe_color2, R.color.swipe_color3);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAds();
            }
        });

        loadAds();
    }

    public void loadAds() {
        // Set and cleared in the same call with nothing asynchronous between, so a pull-to-refresh
        // ends as soon as the strings are reread.
        swipeRefresh.setRefreshing(true);

        adsList.clear();

        // An empty stored string stands for no data for that slot and gives an empty list instead
        // of being parsed.
        if (!AppController.getAdsData1().equals(""))
            firstAds = new com.google.gson.Gson().fromJson(AppController.getAdsData1(), listType);
        else
            firstAds = new ArrayList<>();

        if (!AppController.getAdsData2().equals(""))
            secondAds = new com.google.gson.Gson().fromJson(AppController.getAdsData2(), listType);
        else
            secondAds = new ArrayList<>();

        adsList.addAll(firstAds);
        adsList.addAll(secondAds);

        adapter.notifyDataSetChanged();

        // Empty case: the grid is hidden and the no-data layout shown; otherwise the reverse, so a
        // refresh after data arrives brings the grid back.
        if (adsList.size() <= 0) {
            swipeRefresh.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            swipeRefresh.setVisibility(View.VISIBLE);
            noVideoLayout.setVisibility(View.GONE);
        }

        swipeRefresh.setRefreshing(false);
    }

}
