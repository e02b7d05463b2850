package com.qualerel.track;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qualerel.track.model.PageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Collects tracked events and page views in a TrackBuffer and uploads them in one JSON post:
 * {"header":{app and device fields}, "events":[...], "pages":[...], "sessions":[...]}. A flush
 * happens on flush() and whenever FLUSH_SIZE records are waiting. The post goes through the
 * registered TrackSigner as sign(url, body) on a background thread; only the answer "SUCCESS"
 * drops the sent records, otherwise they wait for the next flush. The native encryption of
 * TrackCrypto (library tc_track) is not used: the body is sent as plain JSON.
 */
public class TrackManager {

    private static final String TAG = "TrackManager";

    static final int FLUSH_SIZE = 20;

    private static TrackInfo trackInfo;
    private static TrackSigner trackSigner;
    private static boolean debug;

    static TrackManager instance;

    private final Context context;
    private final TrackBuffer buffer;
    final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // A daemon thread: a pending upload never keeps the process alive.
            Thread thread = new Thread(runnable, "TrackManager-sender");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TrackManager(Context context) {
        this.context = context;
        this.buffer = new TrackBuffer(context);
    }

    public static void register(TrackInfo info) {
        trackInfo = info;
    }

    public static void register(TrackSigner signer) {
        trackSigner = signer;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static synchronized TrackManager getInstance(Context context) {
        // Only the application context is kept.
        if (instance == null) {
            instance = new TrackManager(context.getApplicationContext());
        }
        return instance;
    }

    // ---- events ----

    public void trackClickEvent(String pageName, String category, String action, String label, String value) {
        JSONObject event = record("click");
        put(event, "pageName", pageName);
        put(event, "category", category);
        put(event, "action", action);
        put(event, "label", label);
        put(event, "value", value);
        addEvent(event);
    }

    public void trackEvent(String pageName, String category, String action, String value) {
        JSONObject event = record("event");
        put(event, "pageName", pageName);
        put(event, "category", category);
        put(event, "action", action);
        put(event, "value", value);
        addEvent(event);
    }

    public void trackEventDetail(String pageName, String label, String eventDetail, String eventValue, String extra) {
        JSONObject event = record("detail");
        put(event, "pageName", pageName);
        put(event, "label", label);
        put(event, "detail", eventDetail);
        put(event, "value", eventValue);
        put(event, "extra", extra);
        addEvent(event);
    }

    /**
     * An event by id and label (the payment module's form).
     */
    public void trackEvent(Context context, String eventId, String label) {
        JSONObject event = record("event");
        put(event, "eventId", eventId);
        put(event, "label", label);
        addEvent(event);
    }

    // ---- pages ----

    public void trackPage(String pageName) {
        trackPageData(pageName, null);
    }

    public void trackPageData(String pageName, PageData pageData) {
        JSONObject page = record("page");
        put(page, "pageName", pageName);
        if (pageData != null) {
            put(page, "resourceId", pageData.resourceId);
            put(page, "rCity", pageData.rCity);
        }
        synchronized (buffer) {
            buffer.addPage(page);
        }
        log("page", page);
        flushIfFull();
    }

    // ---- labels ----

    /**
     * Joins the parts of a label with "_"; a null part counts as "".
     */
    public static String joinParams(String... parts) {
        if (parts == null) {
            return "";
        }
        StringBuilder label = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                label.append('_');
            }
            label.append(parts[i] == null ? "" : parts[i]);
        }
        return label.toString();
    }

    // ---- upload ----

    /**
     * Uploads everything waiting, on the background thread. Nothing is sent while no TrackSigner is
     * registered or nothing waits.
     */
    public void flush() {
        final JSONArray events;
        final JSONArray pages;
        final JSONArray sessions;
        synchronized (buffer) {
            if (trackSigner == null || buffer.getEventCount() + buffer.getPageCount() + buffer.getSessionCount() == 0) {
                return;
            }
            events = buffer.getEvents();
            pages = buffer.getPages();
            sessions = buffer.getSessions();
            buffer.clearEvents();
            buffer.clearPages();
            buffer.clearSessions();
        }
        final TrackSigner signer = trackSigner;
        final String url = trackInfo == null ? null : trackInfo.getServerUrl();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                String body = body(events, pages, sessions).toString();
                String result = TextUtils.isEmpty(url) ? null : signer.sign(url, body);
                if (!"SUCCESS".equals(result)) {
                    // Not delivered: put the records back for the next flush.
                    synchronized (buffer) {
                        putBack(events, pages, sessions);
                    }
                }
                if (debug) {
                    Log.d(TAG, "flush " + url + " -> " + result + ": " + body);
                }
            }
        });
    }

    private void putBack(JSONArray events, JSONArray pages, JSONArray sessions) {
        for (int i = 0; i < events.length(); i++) {
            buffer.addEvent(events.optJSONObject(i));
        }
        for (int i = 0; i < pages.length(); i++) {
            buffer.addPage(pages.optJSONObject(i));
        }
        for (int i = 0; i < sessions.length(); i++) {
            buffer.addSession(sessions.optJSONObject(i));
        }
    }

    JSONObject body(JSONArray events, JSONArray pages, JSONArray sessions) {
        JSONObject body = new JSONObject();
        try {
            body.put("header", header());
            body.put("events", events);
            body.put("pages", pages);
            body.put("sessions", sessions);
        } catch (JSONException e) {
            // only thrown for non-finite numbers
        }
        return body;
    }

    private JSONObject header() {
        TrackLocation location = new TrackLocation(trackInfo);
        JSONObject header = new JSONObject();
        if (trackInfo != null) {
            put(header, "deviceId", trackInfo.getDeviceIdentifier());
            put(header, "uniqueId", trackInfo.getUniqueId());
            put(header, "appVersion", trackInfo.getAppVersion());
            put(header, "debug", trackInfo.getDebugFlag());
            put(header, "sandbox", trackInfo.isSandbox() ? "1" : "0");
            put(header, "rooted", trackInfo.isRooted() ? "1" : "0");
            put(header, "appType", trackInfo.getAppType());
            put(header, "platformType", trackInfo.getPlatformType());
            put(header, "clientType", trackInfo.getClientType());
        }
        put(header, "sessionId", location.getSessionId());
        put(header, "userId", location.getUserId());
        put(header, "channel", location.getChannel());
        put(header, "version", location.getVersion());
        put(header, "osVersion", location.getOsVersion());
        put(header, "model", location.getModel());
        put(header, "brand", location.getBrand());
        put(header, "screen", location.getScreen());
        put(header, "network", location.getNetworkInfo());
        put(header, "appInfo", location.getAppInfo());
        put(header, "login", location.getLoginFlag());
        if (location.hasLocation()) {
            put(header, "location", location.getLocationInfo());
            put(header, "countryCode", location.getCountryCode());
        }
        put(header, "country", location.getCountry(context));
        put(header, "province", location.getProvince(context));
        put(header, "city", location.getCity(context));
        put(header, "county", location.getCounty(context));
        put(header, "areaType", location.getAreaType(context));
        return header;
    }

    private static JSONObject record(String type) {
        JSONObject record = new JSONObject();
        put(record, "type", type);
        try {
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // never for a long
        }
        return record;
    }

    private static void put(JSONObject object, String name, String value) {
        try {
            // a null value leaves the name out
            object.put(name, value);
        } catch (JSONException e) {
            // never for a string
        }
    }

    private void addEvent(JSONObject event) {
        synchronized (buffer) {
            buffer.addEvent(event);
        }
        log("event", event);
        flushIfFull();
    }

    private void flushIfFull() {
        int waiting;
        synchronized (buffer) {
            waiting = buffer.getEventCount() + buffer.getPageCount();
        }
        if (waiting >= FLUSH_SIZE) {
            flush();
        }
    }

    private static void log(String kind, JSONObject record) {
        if (debug) {
            Log.d(TAG, kind + " " + record);
        }
    }
}
