package com.melvilia.game.library.sdk;

import android.content.Context;

/**
 * Holds the Application context that the game hands in once at start; the SDK wrappers read it.
 */
public class OpenApi {
    private static final OpenApi INSTANCE = new OpenApi();
    private Context context;

    public static OpenApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The Application context is kept so this static singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
