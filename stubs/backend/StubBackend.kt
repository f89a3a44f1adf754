/*
 * Stand-in for the app's JSON backend (retrofit/Api.kt), which can't be had here: a JDK HttpServer
 * on 127.0.0.1 that answers the six POST endpoints from stubs/backend/data.json, choosing by the
 * fields of the body the app sends (id, lang, app_id, app_id_category).
 */
package pl.renbelio.morawskie_wrota_app.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress

object StubBackend {

    /** The system property that Api.create() reads its base URL from. */
    const val BASE_URL_PROPERTY = "api.base.url"

    private val data = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject
    private var server: HttpServer? = null
    private var port = 0

    /**
     * Starts the server, on the port it had before if it ran already, and points the app's
     * base-URL setting at it. The app builds its Api once, on its first load.
     */
    fun start() {
        if (server != null) return
        val started = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        started.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        started.start()
        port = started.address.port
        server = started
        System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:$port/")
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        val app = data.getAsJsonObject(body.text("id"))
        val language = app?.getAsJsonObject(body.text("lang"))
        val found: JsonElement? = when (exchange.requestURI.path.trim('/')) {
            "app_lang" -> app?.get("languages")
            "tracks" -> app?.get("tracks")
            "app_info" -> language?.get("info")
            "menu_by_id" -> language?.get("menu")
            "gallery_by_app_id" -> data.getAsJsonObject(body.text("app_id"))?.getAsJsonObject(body.text("lang"))?.get("gallery")
            "get_content_by_cat_id" -> language?.getAsJsonObject("content")?.let { it.get(body.text("app_id_category")) ?: JsonArray() }
            else -> null
        }
        if (exchange.requestMethod != "POST" || found == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        // The info text goes out as plain text, the rest as JSON.
        val text = if (found.isJsonPrimitive) found.asString else found.toString()
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (found.isJsonPrimitive) "text/plain; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun JsonObject.text(name: String): String = get(name)?.asString ?: ""
}
