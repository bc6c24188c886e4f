package com.melvilia.game.library.open;

import com.melvilia.game.library.sdk.csj.CSJApi;

/**
 * The game's entry point: every call gets the same CSJApi, so banner state is shared.
 */
public class DyLib {
    /**
     * Built once at class load and never replaced.
     */
    private static final CSJApi csjApi = new CSJApi();

    public static CSJApi getCSJApi() {
        return csjApi;
    }
}
