/*
 * Base of the ad view models. It holds the preferences repository, the backend client and a
 * main-thread coroutine scope that lives until onCleared cancels it. fetchAdConfig prefers the
 * backend's config and falls back to the stored copy, and it publishes either one through adState.
 * reportEvent and reportImpression launch their calls in that scope and return at once, so a
 * failed report only logs and never reaches the caller. Subclasses set scene and renew requestId
 * for each load.
 */
package com.thsseek.shared.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import admodel.EcpmReport
import app.ad.api.AdApi
import app.ads.AdState
import app.ads.EcpmReporter
import app.network.AdApiClient
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import preferences.PreferencesRepository
import result.EcpmFailure
import result.EcpmInfo
import result.EcpmResult
import tracking.AdAction
import tracking.AdPlatform
import tracking.AdType

/** What the ad view models share: the ad config, event reports and ecpm reports to the ad backend. */
open class AdViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField val preferences: PreferencesRepository = PreferencesRepository.get(application)
    @JvmField val api: AdApi = AdApiClient.get(application)
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Main.immediate runs a
     * launch at once when the caller is already on the main thread, so LiveData can be set
     * directly.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The ad config: fetched from the backend, else the one stored last. */
    @JvmField val adState = MutableLiveData<AdState?>()

    /** Where the ads are shown, sent with each ecpm report. */
    @JvmField var scene: String? = null

    /** The id of the current load, sent with each event report. */
    @JvmField var requestId: String = UUID.randomUUID().toString()

    /** Fetches the ad config, stores it and publishes it; on failure publishes the stored one. */
    suspend fun fetchAdConfig(): AdState? {
        val state = try {
            val response = api.fetchAdConfig()
            // A response that is not a success gives null here, the same as an exception, so both
            // cases fall through to the stored config. Only a successful config overwrites the
            // stored one.
            response.data.takeIf { response.isSuccess }?.also { preferences.setAdState(it) }
        } catch (e: Exception) {
            Log.d("TAds", "ad config fetch failed: $e")
            null
        } ?: preferences.adState()
        adState.value = state
        return state
    }

    open fun reportEvent(type: AdType, action: AdAction, errorCode: Int, errorMsg: String?, adId: String?,
                         scene: String?, platform: AdPlatform) {
        Log.d("TAds", "report ${type.value} $action ${platform.value} $adId $scene $errorCode $errorMsg")
        // requestId is read before the launch, so the report carries the id of the load that
        // caused the event even if requestId is renewed before the coroutine runs.
        val id = requestId
        scope.launch {
            try {
                api.reportAd(type.value, action.status, errorCode, errorMsg, adId, id, platform.value)
            } catch (e: Exception) {
                Log.d("TAds", "ad report failed: $e")
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }

    companion object {
        /** Sends an exposure's ecpm to the backend; EcpmReporter logs the result. */
        @JvmStatic
        fun reportImpression(viewModel: AdViewModel, adId: String?, ecpm: String, requestId: String, adType: String, scene: String?) {
            // A null adId is sent as an empty string.
            val report = EcpmReport(adId ?: "", ecpm, requestId, adType, scene)
            viewModel.scope.launch {
                flow {
                    emit(try {
                        val response = viewModel.api.postEcpmReport(report)
                        if (response.isSuccess) EcpmResult(response.data) else EcpmFailure(EcpmInfo(response.code, response.msg))
                    } catch (e: Exception) {
                        EcpmFailure(EcpmInfo(-1, e.toString()))
                    })
                }.collect(EcpmReporter.INSTANCE)
            }
        }
    }
}
