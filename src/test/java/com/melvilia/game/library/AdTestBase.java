/*
 * Before each test it starts a RewardServer with the key "key" and points RewardAdApi at that
 * server's url. It also initialises OpenApi with the Robolectric application and builds an
 * Activity. After each test the server is stopped. Subclasses pass callback to the ad APIs, which
 * appends each event type and its message in call order. Index i of events and index i of messages
 * belong to the same callback.
 */
package com.melvilia.game.library;

import android.app.Activity;

import com.melvilia.game.library.sdk.OpenApi;
import com.melvilia.game.library.sdk.csj.OnVideoCallback;
import com.melvilia.game.library.sdk.http.RewardAdApi;
import com.melvilia.game.server.RewardServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts as a game does, with the reward server stand-in on 127.0.0.1 as the game's server, and
 * records what the ad callbacks get.
 */
public abstract class AdTestBase {
    protected final List<String> events = new ArrayList<>();
    protected final List<String> messages = new ArrayList<>();
    protected final OnVideoCallback callback = new OnVideoCallback() {
        @Override
        public void onVideoCallback(String type, String message) {
            events.add(type);
            messages.add(message);
        }
    };
    protected RewardServer server;
    protected Activity activity;

    @Before
    public void startAsAGame() throws Exception {
        server = new RewardServer("key");
        RewardAdApi.setServerUrl(server.url());
        OpenApi.getInstance().init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so ad views can be attached
        // to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
