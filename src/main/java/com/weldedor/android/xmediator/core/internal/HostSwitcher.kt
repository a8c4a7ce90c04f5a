package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import okhttp3.HttpUrl
import okhttp3.Response
import java.io.IOException

/**
 * Tells HostSwitchingInterceptor where requests go: the current host kept in the HostRepository.
 * With none set it answers "", which does not parse as a URL, so requests keep their own host.
 */
class HostSwitcher(private val repository: HostRepository) {

    fun currentHost(): String = repository.getCurrentHost() ?: ""

    fun onResponse(response: Response, url: HttpUrl) {
        XMediatorLogger.debug(HostSwitchCategory.category) { "${response.code} from $url" }
    }

    fun onFailure(error: IOException, url: HttpUrl) {
        XMediatorLogger.debug(HostSwitchCategory.category) { "Request to $url failed: $error" }
    }
}
