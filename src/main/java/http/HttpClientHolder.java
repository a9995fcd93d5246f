/*
 * Builds one OkHttpClient lazily and hands that same client to every caller, so they share its
 * connection pool and threads.
 */
package http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's one OkHttpClient, with 5-second timeouts.
 */
public class HttpClientHolder {
    private static volatile HttpClientHolder instance;

    private final OkHttpClient client;

    private HttpClientHolder() {
        client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClientHolder getInstance() {
        // The check outside the lock skips locking once the client exists. The check inside stops
        // two threads that both saw null from building two clients. volatile publishes the
        // finished object to other threads.
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
