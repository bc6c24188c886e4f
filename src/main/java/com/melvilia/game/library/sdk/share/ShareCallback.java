/*
 * Receives the result of a ShareApi image share, including the failure message text.
 */
package com.melvilia.game.library.sdk.share;

public interface ShareCallback {
    void shareSuccess();
    void shareFailed(String msg);
}
