package bigbang.mobapp.supersales.results.rest;

import bigbang.mobapp.supersales.results.SymparkResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Sympark partner service (RetrofitClient.getSympark). Its client reads XML, so the reply
 * comes back as SymparkResult.
 */
public interface SymphonyService {

    /**
     * Yearly values of one customer, looked up by the customer's code. The service's user name,
     * password and API key go with every request.
     */
    @FormUrlEncoded
    @POST("sympark_supersales")
    Call<SymparkResult> sympark_supersales(@Field("username") String username,
                                           @Field("password") String password,
                                           @Field("api_key") String apiKey,
                                           @Field("customer_code") String customerCode);
}
