/*
 * Exit confirmation screen: Yes returns RESULT_OK and finishes, No just finishes, and the back key
 * is ignored, so only the two buttons close it. Under the buttons sits a hidden three-column grid
 * of apps. When online, the screen asks AppListJSONParser for the exit list, and
 * OnAppListReceivedExit caches and shows what comes back. When offline, it parses the JSON saved
 * under "exit_json" in preferences instead. A NetworkChangeReceiver is registered in onResume and
 * unregistered in onPause, so each registration is paired with one removal.
 */
package com.dalnetra.mp3merger.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.adapter.AppList_Adapter;
import com.dalnetra.mp3merger.gcm_notification.PreferencesUtils;
import com.dalnetra.mp3merger.helper.Util;
import com.dalnetra.mp3merger.model.App_Model;
import com.dalnetra.mp3merger.parser.AppListJSONParser;
import com.dalnetra.mp3merger.parser.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    private TextView yes,no;
    GridLayoutManager gridLayoutManager;

    RecyclerView rvApplist;
    BroadcastReceiver mNetworkBroadcastReceiver;
    private AppList_Adapter objAppListAdapter;
    AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        bindConfirmExit();
        setNetworkdetail();
    }

    private void bindConfirmExit()
    {
        no=(TextView) findViewById(R.id.btnNo);
        yes=(TextView) findViewById(R.id.btnYes);

        rvApplist = (RecyclerView)findViewById(R.id.rvApplist);
        rvApplist.setHasFixedSize(true);
        // The grid stays hidden until setRecyclerView receives a list, so an empty or failed load
        // shows only the two buttons.
        rvApplist.setVisibility(View.GONE);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity's onActivityResult finishes itself only on RESULT_OK, so Yes closes
                // the app.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the default RESULT_CANCELED, so MainActivity
                // stays open.
                finish();
            }
        });

    }

    /**
     * Builds a new adapter on each call, so a later list replaces the earlier grid contents rather
     * than adding to them.
     */
    private void setRecyclerView(ArrayList<App_Model> lstAppLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppList_Adapter(BackActivity.this, lstAppLists);
        rvApplist.setAdapter(objAppListAdapter);
        rvApplist.setLayoutManager(gridLayoutManager);

    }

    private void requestAppList() {
        // Passes this activity, which implements AppListListener, so the list can come back
        // through OnAppListReceivedExit.
        objAppListJSONParser.SelectAllAppsExit(BackActivity.this, "/app_link/unique_collection_exit-1");
    }

    @Override
    public void onBackPressed() {

    }

    public void setNetworkdetail()
    {
        // Online, a request is always made; a list cached in Util.exitAppLists by an earlier
        // callback is shown at once, and with an empty cache requestAppList runs again instead.
        if (isOnline() == true) {

            requestAppList();

            if (Util.exitAppLists.size() > 0) {
                setRecyclerView(Util.exitAppLists);
            } else {
                requestAppList();
            }
        }
        else {
            showMoreApps();
        }
    }
    @Override
    public void OnAppListReceived(ArrayList<App_Model> appMasters) {

    }

    @Override
    public void OnAppListReceivedExit(ArrayList<App_Model> appMasters) {

        // A null or empty result is ignored, leaving the grid hidden or still showing the previous
        // list.
        if (appMasters != null && appMasters.size() > 0) {
            // The cache lets a later opening of this screen show the list without waiting for the
            // request.
            Util.exitAppLists = appMasters;
            setRecyclerView(appMasters);
        }
    }


    /**
     * Returns true only when an active network is connected or connecting and the Wi-Fi or mobile
     * network is also connected or connecting; with no active network it returns false at once.
     */
    private boolean isOnline() {

        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobile != null && mobile.isConnectedOrConnecting()) {
                haveConnectedMobile = true;
            }
            if (wifi != null && wifi.isConnectedOrConnecting()) {
                haveConnectedWifi = true;
            }
        } else
            return false;
        return haveConnectedMobile || haveConnectedWifi;
    }


    /**
     * The saved string must be a JSON object with a "data" array; a missing or empty string, or an
     * empty array, shows nothing, and malformed JSON is only printed.
     */
    private void showMoreApps() {
        String strResponse = pref.getPrefString("exit_json");
        if(!TextUtils.isEmpty(strResponse)){

            try {


                JSONObject objJSONObject = new JSONObject(strResponse);
                JSONArray jArray = objJSONObject.getJSONArray("data");
                if (jArray.length() != 0) {

                    ArrayList<App_Model> lstAppLists = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(lstAppLists);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is made on every resume because onPause unregisters the previous one.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(BackActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
