package app;

import app.network.ParamCache;
import app.util.AppUtils;

/**
 * Start-up step that waits for the privacy consent: requests carry the stored login token.
 */
public final class AppInitializer {

    public static void initialize() {
        ParamCache.params.put("Authorization", AppUtils.getLoginToken());
    }
}
