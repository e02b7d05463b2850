/*
 * Keeps tracking events, pages and sessions in three separate in-memory JSON arrays, each with
 * add, count, get and clear. Get returns the live array rather than a copy, while clear puts a new
 * empty array in its place. A caller can therefore take the current batch with get, call clear,
 * and keep using the old batch while new records go to the new array.
 */
package com.qualerel.track;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
class TrackBuffer {

    private TrackStorage storage;
    private JSONArray eventQueue = new JSONArray();
    private JSONArray pageQueue = new JSONArray();
    private JSONArray sessionQueue = new JSONArray();

    TrackBuffer(Context pContext) {
        this.initStorage(pContext);
    }

    private void initStorage(Context pContext) {
        storage = new TrackStorage(pContext);
    }

    void addEvent(JSONObject jsonObject) {
        eventQueue.put(jsonObject);
    }

    void clearEvents() {
        eventQueue = new JSONArray();
    }

    int getEventCount() {
        return eventQueue.length();
    }

    JSONArray getEvents() {
        return eventQueue;
    }

    void addPage(JSONObject jsonObject) {
        pageQueue.put(jsonObject);
    }

    void clearPages() {
        pageQueue = new JSONArray();
    }

    int getPageCount() {
        return pageQueue.length();
    }

    JSONArray getPages() {
        return pageQueue;
    }

    void addSession(JSONObject jsonObject) {
        sessionQueue.put(jsonObject);
    }

    void clearSessions() {
        sessionQueue = new JSONArray();
    }

    int getSessionCount() {
        return sessionQueue.length();
    }

    JSONArray getSessions() {
        return sessionQueue;
    }
}
