/*
 * Reports tracking health to the app's server through Retrofit. initRetrofit points it at the
 * server's base URL; without a usable one every report ends in onError.
 */
package com.pritenia.yingyanlirary.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * One shared instance holds the ReportingApi that initRetrofit builds and every reportingException
 * call uses.
 */
public class RetrofitUtil {
    public static RetrofitUtil instance = new RetrofitUtil();

    /**
     * Null until initRetrofit succeeds; a later rejected base URL resets it to null, discarding an
     * earlier good one.
     */
    private ReportingApi api;

    public interface ReportingListener {
        void onError(String message);

        void reporting();
    }

    /**
     * The relative path reportingException resolves against the base URL, so a base ending in
     * /api/ posts to /api/reportingException; numbers and booleans go as their string forms, such
     * as speed=12.5.
     */
    interface ReportingApi {
        @FormUrlEncoded
        @POST("reportingException")
        Call<ResponseBody> reportingException(@Header("Authorization") String authorization,
                                              @Field("billCode") String billCode,
                                              @Field("carrierTel") String carrierTel,
                                              @Field("isNormal") boolean isNormal,
                                              @Field("speed") float speed,
                                              @Field("latitude") double latitude,
                                              @Field("longitude") double longitude,
                                              @Field("entityName") String entityName);
    }

    public void initRetrofit(String baseUrl) {
        try {
            // Retrofit.Builder.baseUrl throws IllegalArgumentException for a URL it cannot parse
            // or one whose path lacks a trailing '/'.
            api = new Retrofit.Builder().baseUrl(baseUrl).build().create(ReportingApi.class);
        } catch (IllegalArgumentException e) {
            // An empty or malformed base URL leaves no server to report to.
            api = null;
        }
    }

    /**
     * Posts one report asynchronously. A 2xx answer calls listener.reporting(), anything else
     * listener.onError.
     */
    public void reportingException(String token, String billCode, String carrierTel, boolean isNormal, float speed,
                                   double latitude, double longitude, String entityName,
                                   final ReportingListener listener) {
        // Without an api the listener hears onError at once, the same path a network failure
        // takes, and nothing is thrown.
        if (api == null) {
            listener.onError("appApi is not a usable base URL");
            return;
        }
        // The token becomes a Bearer header, so token tk sends 'Bearer tk'; enqueue returns at
        // once and one callback answers later.
        api.reportingException("Bearer " + token, billCode, carrierTel, isNormal, speed, latitude, longitude, entityName)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            listener.reporting();
                        } else {
                            // Non-2xx answers pass the status code and reason.
                            listener.onError(response.code() + " " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures land here; Throwable.getMessage may be null.
                        listener.onError(t.getMessage());
                    }
                });
    }
}
