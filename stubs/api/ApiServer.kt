// Stand-in for the app's web API (its server can't be had): answers Api's three calls from
// api-data.json, on loopback at the address of the app's api_url setting. Test class path only.
package stubs.api

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL

object ApiServer {
    private val data = JsonParser().parse(javaClass.getResourceAsStream("/api-data.json").reader()).asJsonObject
    private var server: HttpServer? = null

    fun start(baseUrl: String) {
        if (server != null) return
        val url = URL(baseUrl)
        server = HttpServer.create(InetSocketAddress(url.host, url.port), 0).apply {
            createContext("/") { exchange ->
                val query = exchange.requestURI.query.orEmpty().split('&').map { it.substringBefore('=') to it.substringAfter('=') }.toMap()
                val answer = answer(exchange.requestURI.path.trim('/').split('/'), query)
                val bytes = (answer ?: JsonObject()).toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(path: List<String>, query: Map<String, String>): JsonElement? = when (path[0]) {
        "listadoPaises" -> JsonObject().apply {
            val results = data["paises"].asJsonArray
            add("paises", JsonObject().apply {
                addProperty("count", results.size())
                add("next", JsonNull.INSTANCE)
                add("previous", JsonNull.INSTANCE)
                add("results", results)
            })
        }
        "tutos_pais" -> JsonObject().apply {
            val tutos = data["tutos"].asJsonObject[path[1]]?.asJsonArray ?: JsonArray()
            val offset = query["offset"]?.toInt() ?: 0
            val slice = JsonArray()
            tutos.drop(offset).take(query["limit"]?.toInt() ?: tutos.size()).forEach { slice.add(it) }
            add("tutos", slice)
        }
        "detalle" -> data["detalle"].asJsonObject[path[1]]?.let { html -> JsonObject().apply { add("ingredients", html) } }
        else -> null
    }
}
