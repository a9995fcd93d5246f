/*
 * Gathers a one-off snapshot of the device's network. The active connection type and Wi-Fi SSID
 * are read synchronously into a shared NetworkStat, while a background thread fills in the public
 * IP and country. OkHttp calls time a download and an upload of a test file. collect() starts all
 * four steps in order and does not wait for the asynchronous ones, so the stats it logs at the end
 * may still lack the IP fields. The download writes testfile.zip under the app's external
 * "download" files directory, and the upload reads that same path; speeds are only logged, never
 * stored.
 */
package com.branetor.core.antivirus.clean.usage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import e5.AppFlags;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class NetworkSpeed {
    private static final String TAG = NetworkSpeed.class.getSimpleName();
    private static final boolean DEBUG = AppFlags.NETWORK_DEBUG ;
    /**
     * Content type sent with the uploaded test file's multipart part.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;
    /**
     * Written from two threads without synchronization: type and ssid by collect() on the caller's
     * thread, and ip, locationCode and country by the background IP thread.
     */
    private final NetworkStat stats = new NetworkStat();

    /**
     * Both system services are looked up once here; getWifiSsid checks wifiManager for null before
     * using it.
     */
    public NetworkSpeed(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Streams a large file over HTTP to disk and logs the running and average throughput. The call
     * is enqueued, so this returns before any byte is read, and the result only appears in logs.
     */
    private void downloadTestFile() {
        OkHttpClient client = new OkHttpClient();
        String DOWNLOAD_URL = "xxx";
        int DUMMY_FILE_SIZE_BYTES = 200 * 1024 * 1024;
        // The size is only an argument to String.format, so it appears in the URL only if the
        // template has a matching specifier; Formatter ignores surplus arguments. 200 * 1024 *
        // 1024 = 209,715,200 bytes, well inside int range.
        String url = String.format(Locale.US, DOWNLOAD_URL, DUMMY_FILE_SIZE_BYTES);
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The resource form closes the response and its body on every path, including the
                // unsuccessful branch.
                try (response) {
                if (response.isSuccessful() && response.body() != null) {

                    InputStream inputStream = response.body().byteStream();
                    File downloadsDir = context.getExternalFilesDir("download");
                    File testFile = new File(downloadsDir, "testfile.zip");
                    if (testFile.exists()) {
                        testFile.delete();
                    }
                    try (FileOutputStream fos = new FileOutputStream(testFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    long totalBytesRead = 0;
                    // Timing starts inside onResponse, after the headers have arrived, so
                    // connection setup and server latency are not part of the measured speed.
                    long startTimeMillis = System.currentTimeMillis();
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        totalBytesRead += len;
                        long currentTimeMillis = System.currentTimeMillis();
                        long elapsedTimeMillis = currentTimeMillis - startTimeMillis;
                        // Bytes per millisecond times 1000 gives bytes per second, and two
                        // divisions by 1024 give MB/s: 5,242,880 bytes after 2000 ms is 2621.44
                        // B/ms, 2,621,440 B/s, 2.5 MB/s. If the first chunk arrives in the same
                        // millisecond as the start, elapsed is 0 and the float result is Infinity
                        // for that log line.
                        float speedMBps = (totalBytesRead / (float) elapsedTimeMillis) * 1000 / 1024 / 1024;
                        if (DEBUG) {
                            Log.d(TAG, "Download Speed: " + speedMBps + " MB/s");
                        }
                    }
                    long endTimeMillis = System.currentTimeMillis();
                    long elapsedMilliseconds = endTimeMillis - startTimeMillis;
                    // Same formula applied to the whole transfer, giving the average rather than
                    // the latest running value.
                    float averageSpeedMBps = (totalBytesRead / (float) elapsedMilliseconds) * 1000 / 1024 / 1024;
                    if (DEBUG) {
                        // elapsedMilliseconds / 1000 is long division, so 2999 ms logs as 2 s.
                        Log.d(TAG, "Download Time: " + elapsedMilliseconds / 1000 + " s");
                    }
                    if (DEBUG) {
                        Log.d(TAG, "Download Speed: " + averageSpeedMBps + " MB/s");
                    }
                    inputStream.close();
                    fos.flush();
                    fos.close();
                    }
                } else {
                    if (DEBUG) {
                        Log.e(TAG, "Unexpected response code: " + response.code());
                    }
                }
                }
            }
        });
    }


    /**
     * Runs the blocking fetch on a new plain thread rather than OkHttp's dispatcher; the thread
     * writes into stats when done, and nothing waits for it.
     */
    private void fetchPublicIpAsync() {
        OkHttpClient client = new OkHttpClient();
       String GET_IP_URL = "xxx";
        Request request = new Request.Builder().url(GET_IP_URL).build();
        new Thread(() -> fetchPublicIp(client, request)).start();
    }

    /**
     * A locale with only a region set makes getDisplayCountry return the country name in the
     * device's default locale; for example "DE" gives "Germany" on an English device.
     */
    private String countryName(String countryCode) {
        return new Locale("", countryCode).getDisplayCountry();
    }

    /**
     * Returns the literal "<unknown ssid>" when no Wi-Fi service exists. Otherwise it returns
     * whatever the platform reports for the current Wi-Fi connection, even when Wi-Fi is not the
     * active network.
     */
    private String getWifiSsid() {
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getSSID();
        }
        return "<unknown ssid>";

    }

    /**
     * Returns the ConnectivityManager TYPE_ constant of the active network, or -1 when none is
     * active, which typeName shows as "No Network".
     */
    private int networkType() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.getType();
        }
        return -1;
    }

    /**
     * Reads the response line by line as key=value pairs and keeps only the ip and loc keys; all
     * other lines are ignored.
     */
    private void fetchPublicIp(OkHttpClient client, Request request) {
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Only lines with exactly one '=' are used: "loc=DE" splits into two parts and
                    // is kept, while a value that itself contains '=' splits into three parts and
                    // is dropped.
                    String[] parts = line.split("=");
                    if (parts.length == 2) {
                        if (Objects.equals(parts[0], "ip")) {
                            stats.ip = parts[1];
                        }
                        if (Objects.equals(parts[0], "loc")) {
                            stats.locationCode = parts[1];
                            if (stats.locationCode != null) {
                                stats.country = countryName(stats.locationCode);
                            }
                        }
                    }
                }

                reader.close();
            } else {
                if (DEBUG) {
                    Log.e(TAG, "Failed to fetch IP address");
                }
            }
            if (DEBUG) {
                Log.d(TAG, "getPublicIPAddress " + stats);
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.e(TAG, "Error during fetching IP address", e);
            }
        }
    }


    /**
     * Posts the test file as a multipart form upload and logs the running upload speed. It returns
     * early, without sending any request, when the file is absent.
     */
    private void uploadTestFile() {
        File downloadsDir = context.getExternalFilesDir("download");
        File testFile = new File(downloadsDir, "testfile.zip");
        // collect() calls this right after enqueueing the download and does not wait for it, so
        // this check can see a file left from an earlier run, or no file yet.
        if (!testFile.exists()) {
            if (DEBUG) {
                Log.d(TAG, "Upload Error: " + testFile + " not exists");
            }
            return;
        }

        // Connect timeout is 10 s, and read and write timeouts are 60 s each, raised from OkHttp's
        // 10 s default for the transfer of a large body.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        FileRequestBody.ProgressListener progressListener = new FileRequestBody.ProgressListener() {
            // startTime is captured when the listener is built, before the request is enqueued, so
            // connection setup counts toward the elapsed time.
            private long startTime = System.currentTimeMillis();
            private long lastBytesWritten = 0;

            private static void logSpeed(float uploadSpeedMbps) {
                if (DEBUG) {
                    Log.d(TAG, "Upload Speed: " + uploadSpeedMbps + " MB/s");
                }
            }

            @Override
            public void onProgress(long bytesWritten, long contentLength) {
                lastBytesWritten = bytesWritten;
                long endTime = System.currentTimeMillis();
                long elapsedTimeMs = endTime - startTime;
                if (elapsedTimeMs > 0) {

                    // bytesWritten is cumulative, so this is the average speed since the start,
                    // not the rate of the last chunk: 3,145,728 bytes after 1500 ms is 2,097,152
                    // B/s, or 2 MB/s. The elapsed > 0 check above avoids a division by zero on an
                    // early callback.
                    float uploadSpeedMbps =  (lastBytesWritten/ (elapsedTimeMs / 1000.0f))/1024/1024;


                    // Logging is posted to the main looper, so it runs after this callback
                    // returns, on the UI thread rather than the thread that reported progress.
                    new Handler(Looper.getMainLooper()).post(() -> logSpeed(uploadSpeedMbps));
                }
            }
        };

        // FileRequestBody wraps the file together with the progress listener; the form part is
        // named "file" and carries the file's own name.
        FileRequestBody fileBody = new FileRequestBody(testFile, MEDIA_TYPE, progressListener);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", testFile.getName(), fileBody)
                .build();

        String UPLOAD_URL = "xxx";
        var request = new Request.Builder()
                .url(UPLOAD_URL)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the status is checked and logged; the response body is never read.
                if (response.isSuccessful()) {
                    if (DEBUG) {
                        Log.d(TAG, "File uploaded successfully");
                    }
                } else {
                    if (DEBUG) {
                        Log.e(TAG, "File upload failed with code: " + response.code());
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Only the first two steps are synchronous, so type and ssid are set before the three network
     * tasks start. None of those tasks is awaited, so the closing log may print null for ip,
     * location and country.
     */
    public void collect() {
        stats.type = networkType();
        stats.ssid = getWifiSsid();
        fetchPublicIpAsync();
        downloadTestFile();
        uploadTestFile();
        if (DEBUG) {
            Log.d(TAG, "getNetworkSpeedInfo " + stats);
        }
    }

    /**
     * Only Wi-Fi and mobile get names; -1 from networkType and every other type map to "No
     * Network".
     */
    public static String typeName(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return "WiFi";
            case ConnectivityManager.TYPE_MOBILE:
                return "Mobile";
            default:
                return "No Network";
        }
    }

    /**
     * Holder for one snapshot; its package-private fields are written directly by NetworkSpeed.
     */
    public static class NetworkStat {
        String ip;
        String locationCode;
        String country;
        int type;
        String ssid;

        @Override
        public String toString() {
            return "NetworkStat {" +
                    typeName(type) + ", " +
                    ssid + ", " +
                    ip + ", " +
                    locationCode + ", " +
                    country +
                    '}';
        }
    }

}
