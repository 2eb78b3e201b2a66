package bigbang.mobapp.supersales.results.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bigbang.mobapp.supersales.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Added to every client RetrofitClient builds. With no connected network a request fails at once
 * with an IOException ("No internet connection") instead of waiting for the connect timeout, so
 * the caller's onFailure runs straight away and can take its offline path.
 */
public class RequestInterceptor implements Interceptor {
    private Context context;
    private ConnectivityManager connectivityManager;

    public RequestInterceptor(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            throw new IOException(context.getString(R.string.no_internet));
        }
        return chain.proceed(chain.request());
    }
}
