package com.mimefen.ujstore.util;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit client of the business API. Every base URL goes through host(), so the
 * system property "ujstore.server" can point the app at another server root.
 */
public class BaseHttpApi {
    static final String SERVER = "ujstore.server";
    private static final String BASE_URL = "https://shop.example/app_business/Business/";
    private static HttpApi api;
    private static String apiBase;

    public static synchronized HttpApi getInstanceof() {
        String base = host(BASE_URL);
        // Rebuilt only when the server setting has changed since the last call.
        if (api == null || !base.equals(apiBase)) {
            api = new Retrofit.Builder()
                    .baseUrl(base)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(HttpApi.class);
            apiBase = base;
        }
        return api;
    }

    /**
     * Returns url with its scheme, host and port replaced by the root of the server setting, or
     * url unchanged when the setting is not set.
     */
    public static String host(String url) {
        String server = System.getProperty(SERVER);
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        int start = server.indexOf("://") + 3;
        int end = server.indexOf('/', start);
        String root = end < 0 ? server : server.substring(0, end);
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return root + (path < 0 ? "/" : url.substring(path));
    }
}
