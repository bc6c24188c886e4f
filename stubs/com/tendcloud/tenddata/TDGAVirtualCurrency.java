/*
 * Stand-in for the TalkingData game analytics SDK (not served by any registry here): only what the
 * library calls. Where the real SDK sends a record to its servers, this writes it as one log line
 * under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

    public static void onReward(double amount, String reason) {
        TalkingDataGA.send("onReward amount=" + amount + " reason=" + reason);
    }
}
