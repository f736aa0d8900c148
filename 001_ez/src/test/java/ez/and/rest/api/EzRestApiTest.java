package ez.and.rest.api;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.HttpHostConnectException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import ez.and.store.exception.InternalServerException;
import ez.and.store.exception.UnauthorizedException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class EzRestApiTest {

    interface Get {
        String get(String url) throws Exception;
    }

    private HttpServer server;
    private String base;
    private String auth;
    private final EzRestCredential credential = new EzRestCredential();
    private final EzRestApi api = new EzRestApi(credential);
    private final Get[] gets = {api::getXmlFromUrl, api::getResponseFromUrlByOkhttp};

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            auth = ex.getRequestHeaders().getFirst("Authorization");
            byte[] body = "<ok>Phở</ok>".getBytes(StandardCharsets.UTF_8);
            int code = Integer.parseInt(ex.getRequestURI().getPath().substring(1));
            ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void okBodyIsReturnedAndCredentialSetAfterCreationIsSent() throws Exception {
        credential.setEmail("shop@ez.vn");
        credential.setPassword("e10adc3949ba59abbe56e057f20f883e");
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                "shop@ez.vn:e10adc3949ba59abbe56e057f20f883e".getBytes(StandardCharsets.UTF_8));
        for (Get g : gets) {
            auth = null;
            assertEquals("<ok>Phở</ok>", g.get(base + "200"));
            assertEquals(expected, auth);
            assertNull(g.get(base + "404"));
        }
    }

    @Test
    public void unauthorizedAndServerErrorsAreMapped() {
        for (Get g : gets) {
            assertThrows(UnauthorizedException.class, () -> g.get(base + "401"));
            assertThrows(InternalServerException.class, () -> g.get(base + "503"));
        }
    }

    @Test
    public void refusedConnectionIsHttpHostConnectException() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        for (Get g : gets) {
            assertThrows(HttpHostConnectException.class, () -> g.get("http://127.0.0.1:" + port + "/200"));
        }
    }
}
