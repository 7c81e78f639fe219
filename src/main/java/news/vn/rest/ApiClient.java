/*
 * Builds the Retrofit instance that ApiInterface calls go through, with Gson decoding the answers
 * and one shared OkHttp client underneath.
 */
package news.vn.rest;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** The setting that holds the server's address, by default on this machine. */
    public static final String BASE_URL_PROPERTY = "news.api.url";
    /** One client, so every call shares its connections and threads. */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    /**
     * Reads the property anew on every call, so a URL set beforehand, as the tests do, is the one
     * used; Retrofit rejects a base URL that lacks a trailing slash.
     */
    public static Retrofit getClient() {
        // Callbacks run on the main thread, as Retrofit does on a device.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8089/"))
                .client(HTTP_CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
