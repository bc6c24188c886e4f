/*
 * Receives each ad event as a type key plus a message string.
 */
package com.melvilia.game.library.sdk.csj;

public interface OnVideoCallback {
    void onVideoCallback(String type, String message);
}
