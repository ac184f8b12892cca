// Stand-in for the two configuration servers the code names (the games configuration on *.arcade.example, the ad
// SDK's configuration on *.sdk-vendor.example and the Git host): HTTPS on 127.0.0.1:443, a GET answered with
// stubs/server/files/<host>/<path>, else 404. Names reach it through target/stub-server/hosts
// (-Djdk.net.hosts.file) and its certificate through target/stub-server/trust.p12; tools/stub-server.sh makes both.
package stubserver

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServer {
    val files = File("stubs/server/files")

    /**
     * Starts the server once per JVM (the flag is a system property, so every Robolectric sandbox sees it). Call it
     * under Robolectric: TLS then comes from the provider it installs (Conscrypt), as on the client side.
     */
    @JvmStatic
    fun start() {
        if (System.getProperty("stubserver.started") != null) return
        val password = "changeit".toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        File("target/stub-server/server.p12").inputStream().use { keys.load(it, password) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("www.arcade.example"), 443), 0)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/") { exchange ->
            val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
            val path = exchange.requestURI.path
            val file = File(files, host + path)
            val body = if (exchange.requestMethod == "GET" && ".." !in path && file.isFile) file.readBytes() else null
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        // started from a daemon thread, the dispatcher thread is a daemon too and lets the JVM end
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        System.setProperty("stubserver.started", "true")
    }
}
