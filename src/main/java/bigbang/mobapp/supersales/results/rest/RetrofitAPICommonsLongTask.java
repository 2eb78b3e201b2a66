package bigbang.mobapp.supersales.results.rest;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitAPICommonsLongTask {
    public static <T> void enqueue(Call<T> call, final Callback<T> callback) {
        final Timer timer = new Timer();
        // Cancel the call if it is still running after 90 seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                call.cancel();
                timer.cancel();
            }
        }, 90000);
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
}
