// Stand-in for Firebase's FirebaseRemoteConfig: values come from the XML defaults; a fetch fails offline.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    static final long DEFAULT_FETCH_INTERVAL_SECONDS = 12 * 60 * 60;
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();
    private long fetchIntervalSeconds = DEFAULT_FETCH_INTERVAL_SECONDS;
    private long lastFetch = -1;

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void o(FirebaseRemoteConfigSettings settings) {
        fetchIntervalSeconds = settings.minimumFetchIntervalSeconds;
    }

    public void p(int xmlResId) {
        XmlResourceParser parser = FirebaseApp.getContext().getResources().getXml(xmlResId);
        try {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    values.put(key, parser.getText());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException(e);
        } finally {
            parser.close();
        }
    }

    /**
     * Fetch and activate. Within the minimum interval of the last fetch the cached values stand
     * (success, nothing newly activated); otherwise the fetch needs a connected network.
     */
    public Task<Boolean> d() {
        long now = SystemClock.elapsedRealtime();
        if (lastFetch >= 0 && now >= lastFetch && now - lastFetch < fetchIntervalSeconds * 1000) {
            return new Task<>(true, false);
        }
        ConnectivityManager manager = (ConnectivityManager) FirebaseApp.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        if (online) {
            lastFetch = now;
        }
        return new Task<>(online, online);
    }

    public String g(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }
}
