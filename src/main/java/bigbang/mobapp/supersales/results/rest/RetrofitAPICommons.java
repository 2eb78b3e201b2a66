package bigbang.mobapp.supersales.results.rest;

import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the calls of the short-task clients. enqueue hands the answer to the caller's callback and
 * gives up on a call still running after 60 seconds, which reaches the callback's onFailure;
 * RetrofitAPICommonsLongTask does the same with 90 seconds. execute runs a call on the calling
 * thread (never the main thread) and returns null when it could not be sent or read.
 */
public class RetrofitAPICommons {
    public static <T> void enqueue(final Call<T> call, final Callback<T> callback) {
        enqueue(call, callback, 60000);
    }

    static <T> void enqueue(final Call<T> call, final Callback<T> callback, long timeoutMillis) {
        // Cancel the call if it is still running after the timeout; the cancel reaches onFailure,
        // which stops the timer
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                call.cancel();
            }
        }, timeoutMillis);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                timer.cancel();
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                timer.cancel();
                callback.onFailure(call, t);
                t.printStackTrace();
                Log.e("onFailure", call.toString());
            }
        });
    }

    public static <T> Response<T> execute(Call<T> call) {
        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("execute", call.request().url().toString());
            return null;
        }
    }
}
