/*
 * Declares one multipart POST that sends the user, company and token ids as text parts plus one
 * file part, and reads the answer as a FaceResult. Its path is a full URL, so Retrofit ignores the
 * base URL for this call.
 */
package bigbang.mobapp.supersales.results.rest;

import bigbang.mobapp.supersales.results.FaceResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FaceRecoService {

    @Multipart
        @POST("https://qa.core-platform.example:8080/facerekognition//faceIdentifies")
    Call<FaceResult> faceIdentifies(@Part("UserID") RequestBody UserID,
                                    @Part("CompanyID") RequestBody CompanyID,
                                    @Part("TokenID") RequestBody TokenID,
                                    @Part MultipartBody.Part file);
}
