package com.galmetra.android.defaults.app.business.constants;

/**
 * The server the app talks to (host[:port]); chosen in AppEnvListActivity and saved under ENV_HOST_KEY.
 */
public class AppEnvConstants {

    public static final String ENV_HOST_KEY = "app_env_host";

    public static String host = "localhost:8080";
}
