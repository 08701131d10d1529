package app.ad.api;

import http.Encoded;
import http.Param;
import http.Payload;
import http.Route;

import coroutines.Continuation;

import admodel.AdState;
import admodel.IndexedCollector;
import admodel.Response;

/**
 * Ad endpoints in suspend style. Each call takes a continuation and returns either the response or
 * a suspension marker.
 */
public interface AdApi {

    @Route("/api/ad/config")
    Object fetchAdConfig(Continuation<? super Response<AdState>> cont);

    @Encoded
    @Route("/api/ad/report")
    Object reportAd(
            @Param("adType") String adType,
            @Param("adStatus") int adStatus,
            @Param("adErrorCode") int adErrorCode,
            @Param("adErrorMsg") String adErrorMsg,
            @Param("adId") String adId,
            @Param("requestId") String requestId,
            @Param("adn") String adn,
            Continuation<? super Response<Boolean>> cont
    );

    /**
     * The eCPM report goes as one payload object, not as separate parameters.
     */
    @Route("/api/ad/ecpm/report")
    Object postEcpmReport(@Payload IndexedCollector report, Continuation<? super Response<Boolean>> cont);
}
