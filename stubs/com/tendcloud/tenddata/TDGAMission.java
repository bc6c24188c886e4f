/*
 * Stand-in for the TalkingData game analytics SDK (not served by any registry here): only what the
 * library calls. Where the real SDK sends a record to its servers, this writes it as one log line
 * under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

public class TDGAMission {

    public static void onBegin(String missionId) {
        TalkingDataGA.send("onBegin mission=" + missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.send("onCompleted mission=" + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.send("onFailed mission=" + missionId + " cause=" + cause);
    }
}
