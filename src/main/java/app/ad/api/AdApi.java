/*
 * Declares the HTTP endpoints for ad configuration and reporting. Each method takes a Kotlin
 * Continuation and returns Object, so Kotlin code can call it as a suspend function, and each
 * reply arrives wrapped in Response.
 */
package app.ad.api;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import app.ads.AdState;
import admodel.EcpmReport;
import admodel.Response;

public interface AdApi {

    @POST("/api/ad/config")
    Object fetchAdConfig(Continuation<? super Response<AdState>> cont);

    @FormUrlEncoded
    @POST("/api/ad/report")
    Object reportAd(
            @Field("adType") String adType,
            @Field("adStatus") int adStatus,
            @Field("adErrorCode") int adErrorCode,
            @Field("adErrorMsg") String adErrorMsg,
            @Field("adId") String adId,
            @Field("requestId") String requestId,
            @Field("adn") String adn,
            Continuation<? super Response<Boolean>> cont
    );

    @POST("/api/ad/ecpm/report")
    Object postEcpmReport(@Body EcpmReport report, Continuation<? super Response<Boolean>> cont);
}
