package bigbang.mobapp.supersales.results.rest;

import retrofit2.Call;
import retrofit2.Callback;

public class RetrofitAPICommonsLongTask {
    public static <T> void enqueue(Call<T> call, final Callback<T> callback) {
        // Cancel the call if it is still running after 90 seconds
        RetrofitAPICommons.enqueue(call, callback, 90000);
    }
}
