/*
 * Stand-in for the TalkingData game analytics SDK (not served by any registry here): only what the
 * library calls. Where the real SDK sends a record to its servers, this writes it as one log line
 * under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {

    static void send(String record) {
        Log.i("TalkingData", record);
    }

    public static void init(Context context, String appKey, String channel) {
        send("init appKey=" + appKey + " channel=" + channel);
    }

    public static void onEvent(String eventId) {
        send("onEvent " + eventId);
    }

    public static void onEvent(String eventId, Map<String, Object> parameters) {
        send("onEvent " + eventId + " " + new TreeMap<>(parameters));
    }
}
