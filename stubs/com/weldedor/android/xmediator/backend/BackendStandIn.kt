// Stand-in for the mediation backend and its CDN fallback (init, waterfall, error and event endpoints, CDN config):
// a JDK HttpServer on 127.0.0.1 that answers from the request and apps.json (beside this file, on the class path).
// apps.json maps each app key to its app: app_id, partners, plugins, init_params, remote_config, cdn_ttl,
// waterfall_cache_ttl, ab_tests (id, name, placement, groups: name, percent, mediators, optional instance ids) and
// placements (id, ad_type, optional name/timeoutMs/refreshMs/delayMs/preload/frequencyCap/params/targeting, instances).
// An ad type's config takes the settings of that type's first placement and the instances of all its placements. A
// waterfall answer names its placement, applies the placement's A/B tests (the request's forced groups, else the
// control group "a", which init gives as the user's group in ab_groups), and answers a test request ("test": true) with test instances.
package com.weldedor.android.xmediator.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID

class BackendStandIn private constructor(private val server: HttpServer, private val apps: JsonObject) {

    private val errors = ArrayDeque<JsonElement>()
    private val received = ArrayDeque<JsonElement>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** The last error reports posted to /xmediator/error, oldest first. */
    val errorReports: List<JsonElement> get() = synchronized(errors) { errors.toList() }

    /** The last events posted to /xmediator/events (an array body counts as its elements), oldest first. */
    val events: List<JsonElement> get() = synchronized(received) { received.toList() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val started = System.currentTimeMillis()
        val (status, body, headers) = try {
            route(exchange.requestMethod, exchange.requestURI.path, exchange.requestBody.readBytes().decodeToString())
        } catch (e: RuntimeException) {
            // Gson's parse errors and bodies of the wrong shape.
            Reply(400, errorBody("bad_request"))
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("x3m-pt", (System.currentTimeMillis() - started).toString())
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, body: String): Reply {
        val cdn = Regex("/([^/]+)/android/config\\.json").matchEntire(path)
        return when {
            method == "GET" && cdn != null -> cdnConfig(cdn.groupValues[1])
            method != "POST" -> Reply(404, errorBody("not_found"))
            path == "/xmediator/init" -> init(JsonParser.parseString(body).asJsonObject)
            path == "/xmediator/waterfall" -> waterfall(JsonParser.parseString(body).asJsonObject)
            path == "/xmediator/error" -> keep(errors, "error report", JsonParser.parseString(body))
            path == "/xmediator/events" -> keep(received, "events", JsonParser.parseString(body))
            else -> Reply(404, errorBody("not_found"))
        }
    }

    private fun init(request: JsonObject): Reply {
        val appKey = request.getAsJsonObject("app")?.string("app_key")
        val app = appKey?.let { apps.getAsJsonObject(it) } ?: return Reply(401, errorBody("invalid_app_key"))
        return Reply(200, JsonObject().apply {
            add("app_id", app["app_id"])
            addProperty("session_id", UUID.randomUUID().toString())
            add("init_params", app["init_params"] ?: JsonObject())
            add("partners", app["partners"] ?: JsonArray())
            add("configs", adTypeConfigs(app))
            add("remote_config", app["remote_config"] ?: JsonObject())
            add("plugins", app["plugins"] ?: JsonArray())
            add("ab_tests", app["ab_tests"] ?: JsonArray())
            // The user's group in each A/B test: the control group, which the waterfall runs when none is forced.
            add("ab_groups", JsonObject().apply {
                app.getAsJsonArray("ab_tests")?.forEach { addProperty(it.asJsonObject["id"].asString, CONTROL_GROUP) }
            })
        })
    }

    private fun cdnConfig(appId: String): Reply {
        val app = apps.entrySet().map { it.value.asJsonObject }.firstOrNull { it.string("app_id") == appId }
            ?: return Reply(404, errorBody("unknown_app"))
        return Reply(200, JsonObject().apply {
            add("ttl", app["cdn_ttl"])
            add("request", adTypeConfigs(app))
        })
    }

    private fun waterfall(request: JsonObject): Reply {
        val app = request.string("app_key")?.let { apps.getAsJsonObject(it) }
            ?: return Reply(401, errorBody("invalid_app_key"))
        val adType = request.string("ad_type")
        val placement = placements(app).firstOrNull {
            it.string("id") == request.string("placement_id") && (adType == null || it.string("ad_type") == adType)
        } ?: return Reply(404, errorBody("unknown_placement"))
        val headers = app.string("waterfall_cache_ttl")?.let { mapOf("x3m-cache-ttl" to it) }.orEmpty()
        val instances = abTested(app, placement, request.getAsJsonObject("debugging"))
        val test = request["test"]?.asBoolean == true
        val answer = adTypeConfig(placement, placement.string("id"), if (test) instances.map(::testInstance) else instances)
        placement["name"]?.let { name ->
            answer.add("placement", ((answer["placement"] as? JsonObject) ?: JsonObject()).apply { add("name", name) })
        }
        return Reply(200, answer, headers)
    }

    /**
     * The placement's instances as its A/B tests leave them: in each test of the placement the user is
     * in the group the request's debugging forces, else in the control group "a"; a group that lists
     * instance ids keeps only those.
     */
    private fun abTested(app: JsonObject, placement: JsonObject, debugging: JsonObject?): List<JsonObject> {
        val forced = debugging?.getAsJsonArray("targetedABs")?.map { it.asJsonObject }.orEmpty()
            .associate { it["id"].asInt to it.string("group") }
        val tests = app.getAsJsonArray("ab_tests")?.map { it.asJsonObject }.orEmpty()
            .filter { it.string("placement") == placement.string("id") }
        return tests.fold(placement.instances()) { instances, abTest ->
            val groupName = forced[abTest["id"].asInt] ?: CONTROL_GROUP
            val group = abTest.getAsJsonArray("groups").map { it.asJsonObject }.firstOrNull { it.string("name") == groupName }
            val kept = group?.getAsJsonArray("instances")?.map { it.asString } ?: return@fold instances
            instances.filter { it.string("id") in kept }
        }
    }

    /** A test request's instance: it serves the network's test ads, which earn nothing (ecpm 0, params' test flag). */
    private fun testInstance(instance: JsonObject) = instance.deepCopy().apply {
        addProperty("ecpm", 0.0)
        add("params", (get("params")?.asJsonObject?.deepCopy() ?: JsonObject()).apply { addProperty("test", true) })
    }

    private fun keep(store: ArrayDeque<JsonElement>, what: String, body: JsonElement): Reply {
        println("backend stand-in: $what ${gson.toJson(body)}")
        synchronized(store) {
            if (body.isJsonArray) body.asJsonArray.forEach { store.addLast(it) } else store.addLast(body)
            while (store.size > KEPT) store.removeFirst()
        }
        return Reply(200, JsonObject().apply { addProperty("status", "ok") })
    }

    /** One config per ad type present among the app's placements, keyed by the ad type's value. */
    private fun adTypeConfigs(app: JsonObject) = JsonObject().apply {
        placements(app).groupBy { it.string("ad_type")!! }.forEach { (adType, placements) ->
            val instances = placements.flatMap { it.instances() }.distinctBy { it.string("id") }
            add(adType, adTypeConfig(placements.first(), adType, instances))
        }
    }

    private fun adTypeConfig(settings: JsonObject, typeId: String?, instances: List<JsonObject>) = JsonObject().apply {
        // Waterfall order: highest ecpm first, then lowest priority number.
        val mediation = instances.sortedWith(
            compareByDescending<JsonObject> { it["ecpm"]?.asDouble ?: 0.0 }
                .thenBy { it["priority"]?.asInt ?: Int.MAX_VALUE },
        )
        addProperty("type", settings.string("ad_type"))
        addProperty("typeId", typeId)
        addProperty("source", "MEDIATION")
        add("timeoutMs", settings["timeoutMs"] ?: JsonNull.INSTANCE)
        add("refreshMs", settings["refreshMs"] ?: JsonNull.INSTANCE)
        add("delayMs", settings["delayMs"] ?: JsonNull.INSTANCE)
        add("preload", settings["preload"] ?: JsonPrimitive(false))
        add("frequencyCap", settings["frequencyCap"] ?: JsonNull.INSTANCE)
        add("params", settings["params"] ?: JsonObject())
        add("payload", JsonNull.INSTANCE)
        val targeting = settings["targeting"]
        add("placement", targeting?.let { JsonObject().apply { add("targeting", it) } } ?: JsonNull.INSTANCE)
        add("networks", JsonArray().apply {
            mediation.mapNotNull { it.string("network") }.distinct()
                .forEach { id -> add(JsonObject().apply { addProperty("id", id) }) }
        })
        add("mediation", JsonArray().apply {
            mediation.forEach { instance ->
                add(instance.deepCopy().apply {
                    addProperty("source", "MEDIATION")
                    if (!has("params")) add("params", JsonObject())
                })
            }
        })
    }

    private fun placements(app: JsonObject): List<JsonObject> =
        app.getAsJsonArray("placements")?.map { it.asJsonObject }.orEmpty()

    private fun JsonObject.instances(): List<JsonObject> =
        getAsJsonArray("instances")?.map { it.asJsonObject }.orEmpty()

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun errorBody(code: String) = JsonObject().apply { addProperty("error", code) }

    private data class Reply(val status: Int, val body: JsonElement, val headers: Map<String, String> = emptyMap())

    companion object {
        private const val KEPT = 100
        private const val CONTROL_GROUP = "a"
        private val gson = GsonBuilder().serializeNulls().create()

        /** Starts on [port] of 127.0.0.1 (0: a free port) with apps.json from the class path. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): BackendStandIn {
            val apps = BackendStandIn::class.java.getResourceAsStream("apps.json")!!
                .reader().use { JsonParser.parseReader(it) }
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val standIn = BackendStandIn(server, apps.asJsonObject)
            server.createContext("/") { standIn.handle(it) }
            server.start()
            return standIn
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toInt() ?: 0)
            println("backend stand-in listening on ${standIn.baseUrl}")
        }
    }
}
