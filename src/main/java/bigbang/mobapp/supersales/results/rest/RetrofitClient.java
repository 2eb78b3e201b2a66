/*
 * Builds Retrofit instances and the service proxies created from them. Each builder method makes a
 * new OkHttpClient with its own timeouts, a BASIC logging interceptor, and a RequestInterceptor
 * given the context and its ConnectivityManager. It then builds a Retrofit that posts callbacks
 * through MAIN_THREAD. Short-task getters use a 30-second connect timeout and 2-minute read and
 * write timeouts; the long-task, leave, face and Sympark getters use 1 minute and 3 minutes.
 * Nothing is cached, so every getter call builds a fresh client and proxy.
 */
package bigbang.mobapp.supersales.results.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitClient {
    private Context context;

    /**
     * The stored context is separate from the one the static builders use, since they take their
     * own Context argument.
     */
    public RetrofitClient(Context context) {
        this.context = context;
    }

    /**
     * The answers reach the callbacks on the main thread, as Retrofit's Android platform does it
     * on a device (the callbacks show toasts and change views).
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A new Handler on the main Looper is made for each callback; posting queues the
            // command to run after the current main-thread work.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static Retrofit getClient(String BASE_URL, Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // OkHttp runs application interceptors in the order they are added, so logging sees the
        // request before RequestInterceptor and the response after it.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .addInterceptor(new RequestInterceptor(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)));

        // Retrofit tries converter factories in order. Scalars comes first and handles String and
        // primitive bodies as raw text; it must stay ahead of Gson, which accepts any type and
        // would parse a String body as JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        return retrofit;
    }

    public static Retrofit getClientShortTask(String BASE_URL, Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .addInterceptor(new RequestInterceptor(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        return retrofit;
    }

    public static Retrofit getClientFaceReko(String BASE_URL, Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .addInterceptor(new RequestInterceptor(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)));

        // Without Gson here, a non-scalar response type such as FaceResult goes to SimpleXml and
        // is read as XML.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        return retrofit;
    }

    public static CommonServiceAPI getCommonService(Context context) {
        // A host with no path segment is a valid Retrofit base URL even without a trailing slash.
        return getClientShortTask("https://core-platform.example:8080",
                context).create(CommonServiceAPI.class);
    }

    public static SuperSalesAPI getSalesPro(Context context) {
        return getClientShortTask("https://app-server.example:8080",
                context).create(SuperSalesAPI.class);
    }

    public static CommonServiceAPI getCommonServiceLongTask(Context context) {
        return getClient("https://core-platform.example:8080",
                context).create(CommonServiceAPI.class);
    }

    public static SuperSalesAPI getSalesProLongTask(Context context) {
        return getClient("https://app-server.example:8080",
                context).create(SuperSalesAPI.class);
    }

    /**
     * This base ends in a slash, so a relative path such as leave/applyLeave is appended after its
     * path instead of replacing the last segment; Retrofit also rejects a base URL whose path
     * lacks the trailing slash.
     */
    public static PhpService getLeavePhp(Context context) {
        return getClient("https://portal.vendor-hub.example/apilive/",
                context).create(PhpService.class);
    }

    public static FaceRecoService getFaceReco(Context context) {
        // FaceRecoService's @POST is an absolute URL, so this base only matters for methods with
        // relative paths.
        return getClientFaceReko("https://qa.core-platform.example:8080/facerekognition/",
                context).create(FaceRecoService.class);
    }

    public static SymphonyService getSympark(Context context) {
        return getClientSympark("https://partner-system.example/",
                context).create(SymphonyService.class);
    }

    public static Retrofit getClientSympark(String BASE_URL, Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .addInterceptor(new RequestInterceptor(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)));

        // Like the face client, this one has no Gson converter, so SymphonyService results are
        // read as scalars or XML.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
        return retrofit;
    }
}
