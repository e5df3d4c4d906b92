// Stand-in for Firebase's FirebaseRemoteConfig: values come from the XML defaults; a fetch fails offline.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The app asks for a fetch interval of 0, which is what this stand-in does anyway. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Reads the defaults at once and returns nothing, where Firebase returns a Task;
     * FirebaseApp.initializeApp must have run first to supply the context.
     */
    public void setDefaultsAsync(int xmlResId) {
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

    /** Succeeds when a network is connected. */
    public Task<Boolean> fetchAndActivate() {
        ConnectivityManager manager = (ConnectivityManager) FirebaseApp.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No fetch happens and values stay the defaults; the result is true whenever online, where
        // Firebase reports whether fetched values were activated.
        boolean online = info != null && info.isConnected();
        return new Task<>(online, online);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }
}
