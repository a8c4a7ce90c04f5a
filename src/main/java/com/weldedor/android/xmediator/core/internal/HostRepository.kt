package com.weldedor.android.xmediator.core.internal

/** Where the SDK keeps the hosts it may talk to and the one it talks to now. */
interface HostRepository {
    suspend fun setCurrentHost(host: String)

    suspend fun saveHosts(list: ArrayList<String>)

    /** Null while no current host was set. */
    fun getCurrentHost(): String?

    /** Null while no list was saved. */
    fun getAll(): List<String>?
}
