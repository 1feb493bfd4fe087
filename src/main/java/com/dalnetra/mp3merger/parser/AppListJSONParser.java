package com.dalnetra.mp3merger.parser;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalnetra.mp3merger.R;
import com.dalnetra.mp3merger.gcm_notification.PreferencesUtils;
import com.dalnetra.mp3merger.model.App_Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the app list from the app-list server, whose base URL is the app_list_url setting. The
 * body is {"data":[{"app_name":…,"icon":…,"play_link":…}]}; it is cached under "exit_json" so the
 * list can be rebuilt offline.
 */
public class AppListJSONParser {

    /**
     * Gets the parsed list on the main thread, or null when the fetch or the parse failed.
     */
    public interface AppListListener {

        void OnAppListReceived(ArrayList<App_Model> appMasters);

        void OnAppListReceivedExit(ArrayList<App_Model> appMasters);
    }

    /**
     * Fetches base URL + path off the main thread. The activity must be an AppListListener.
     */
    public void SelectAllAppsExit(final Activity activity, final String path) {
        final String url = activity.getString(R.string.app_list_url) + path;
        new AsyncTask<Void, Void, ArrayList<App_Model>>() {
            @Override
            protected ArrayList<App_Model> doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream input = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = input.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    input.close();
                    String json = body.toString("UTF-8");
                    ArrayList<App_Model> apps = SetAppListPropertiesFromJSONArray(new JSONObject(json).getJSONArray("data"));
                    PreferencesUtils.getInstance(activity).setPrefString("exit_json", json);
                    return apps;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<App_Model> apps) {
                ((AppListListener) activity).OnAppListReceivedExit(apps);
            }
        }.execute();
    }

    public ArrayList<App_Model> SetAppListPropertiesFromJSONArray(JSONArray jArray) throws JSONException {
        ArrayList<App_Model> apps = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject app = jArray.getJSONObject(i);
            apps.add(new App_Model(app.getString("play_link"), app.getString("icon"), app.getString("app_name")));
        }
        return apps;
    }
}
