package com.qualerel.track;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tracking preferences file "track2_pre", the one TrackLocation reads its stored location
 * codes from.
 */
class TrackStorage {

    private final SharedPreferences preferences;

    TrackStorage(Context pContext) {
        preferences = pContext.getSharedPreferences("track2_pre", 0);
    }
}
