/*
 * Stand-in for the TalkingData game analytics SDK (not served by any registry here): only what the
 * library calls. Where the real SDK sends a record to its servers, this writes it as one log line
 * under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

public class TDGAItem {

    public static void onPurchase(String item, int itemNumber, double priceInCoin) {
        TalkingDataGA.send("onPurchase item=" + item + " number=" + itemNumber + " price=" + priceInCoin);
    }

    public static void onUse(String item, int itemNumber) {
        TalkingDataGA.send("onUse item=" + item + " number=" + itemNumber);
    }
}
