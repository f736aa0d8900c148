/*
 * Sends GET, POST and DELETE requests through two HTTP clients, Apache httpclient and OkHttp, both
 * shared by every instance. Apache requests go through execute, which adds the credential for the
 * app's own servers, reads the whole body into memory, closes the response and then maps the
 * status. OkHttp requests go through call, which always adds the credential and maps a refused
 * connection to the same HttpHostConnectException type the Apache path throws. text and okText
 * turn a reply into a String, or null. HTTPS on the Apache client goes through the nested
 * TlsSocketFactory.
 */
package ez.and.rest.api;

import android.util.Base64;

import ez.and.store.exception.InternalServerException;
import ez.and.store.exception.UnauthorizedException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Every request to the app's own servers carries the EzRestCredential as HTTP Basic authentication
 * (an Authorization header with the login e-mail or phone and the password).
 * From those servers a 401 reply throws UnauthorizedException, a 5xx reply InternalServerException
 * and a refused connection HttpHostConnectException; any other non-2xx reply or an empty body
 * gives null. The outside Kickbox and Twilio hosts get neither the credential nor that mapping.
 */
public class EzRestApi {
    /**
     * The UTF-8 charset here makes StringEntity encode the xml as UTF-8 and state it in the
     * Content-Type.
     */
    private static final ContentType XML = ContentType.create("application/xml", StandardCharsets.UTF_8);
    /**
     * The OkHttp counterpart of XML, used only by postXmlToServicebyOkhttp.
     */
    private static final MediaType XML_MEDIA = MediaType.parse("application/xml; charset=utf-8");
    /**
     * These are the defaults for every Apache request: 15 s to connect and 60 s of socket
     * inactivity. getResponseFromUrl replaces only the connect part.
     */
    private static final RequestConfig CONFIG = RequestConfig.custom()
            .setConnectTimeout(15000).setSocketTimeout(60000).build();
    /**
     * One client and its connection pool serve all instances. Its HTTPS sockets come from
     * TlsSocketFactory.
     */
    private static final CloseableHttpClient httpClient = HttpClients.custom()
            .setDefaultRequestConfig(CONFIG).setSSLSocketFactory(new TlsSocketFactory()).build();
    /**
     * This client has OkHttp's own defaults. It gets neither CONFIG's timeouts nor
     * TlsSocketFactory.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * May be null, or lack an e-mail or password; authorization() then returns null and no header
     * is sent.
     */
    private final EzRestCredential credential;

    public EzRestApi(EzRestCredential credential) {
        this.credential = credential;
    }

    /**
     * The timeout (milliseconds) bounds the connect only.
     */
    public HttpResponse getResponseFromUrl(String url, int timeout) throws IOException,
            UnauthorizedException, InternalServerException {
        HttpGet get = new HttpGet(url);
        // The copy keeps the 60 s socket timeout. For example, a timeout of 5000 gives a 5 s
        // connect limit and still 60 s between packets.
        get.setConfig(RequestConfig.copy(CONFIG).setConnectTimeout(timeout).build());
        return execute(get, true);
    }

    public String getXmlFromUrl(String url) throws IOException, UnauthorizedException, InternalServerException {
        return text(execute(new HttpGet(url), true));
    }

    public String getXmlFromUrlLogin(String url) throws IOException, UnauthorizedException, InternalServerException {
        // Behaves exactly as getXmlFromUrl.
        return getXmlFromUrl(url);
    }

    public String getXmlFromWebUrl(String url) throws IOException, UnauthorizedException, InternalServerException {
        return getXmlFromUrl(url);
    }

    /**
     * A null xml posts an empty body.
     */
    public String postXmlToService(String xml, String url) throws IOException, UnauthorizedException,
            InternalServerException {
        HttpPost post = new HttpPost(url);
        // Without an entity the POST carries no body and no Content-Type.
        if (xml != null) {
            post.setEntity(new StringEntity(xml, XML));
        }
        return text(execute(post, true));
    }

    public String postXmlToWebService(String xml, String url) throws IOException, UnauthorizedException,
            InternalServerException {
        return postXmlToService(xml, url);
    }

    /**
     * Posts the JPEG bytes as the raw body.
     */
    public void postImageToService(byte[] image, String url) throws IOException, UnauthorizedException,
            InternalServerException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new ByteArrayEntity(image, ContentType.create("image/jpeg")));
        // The reply body is dropped. Only 401, 5xx and connect failures reach the caller, as
        // exceptions; for example, a 404 returns silently.
        execute(post, true);
    }

    public byte[] getByteArrayFromUrl(String url) throws IOException, UnauthorizedException,
            InternalServerException {
        HttpResponse response = execute(new HttpGet(url), true);
        // Any other status of 300 or more gives null, for example 404.
        if (response.getStatusLine().getStatusCode() >= 300 || response.getEntity() == null) {
            return null;
        }
        return EntityUtils.toByteArray(response.getEntity());
    }

    public void callDeleteService(String url) throws IOException, UnauthorizedException, InternalServerException {
        execute(new HttpDelete(url), true);
    }

    public String getXmlFromKickbox(String url) throws IOException, UnauthorizedException, InternalServerException {
        // With ownServer false there is no credential and no status mapping, so a 401 or 500 from
        // this host comes back as null from text().
        return text(execute(new HttpGet(url), false));
    }

    public String getXmlFromTwilio(String url) throws IOException, UnauthorizedException, InternalServerException {
        return text(execute(new HttpGet(url), false));
    }

    public String getResponseByOkhttp(String url) throws IOException, UnauthorizedException,
            InternalServerException {
        return okText(new Request.Builder().url(url));
    }

    public String getResponseFromUrlByOkhttp(String url) throws IOException, UnauthorizedException,
            InternalServerException {
        return okText(new Request.Builder().url(url));
    }

    public String postXmlToServicebyOkhttp(String xml, String url) throws IOException, UnauthorizedException,
            InternalServerException {
        return okText(new Request.Builder().url(url).post(RequestBody.create(XML_MEDIA, xml)));
    }

    /**
     * The body is closed; only the status is meant to be read.
     */
    public Response getResponsePingByOkhttp(String url) throws IOException, UnauthorizedException,
            InternalServerException {
        // call has already thrown for 401 and 5xx, so this returns for every other status.
        Response response = call(new Request.Builder().url(url));
        response.close();
        return response;
    }

    private String authorization() {
        // Both parts are needed; with either one missing the request goes out unauthenticated.
        if (credential == null || credential.getEmail() == null || credential.getPassword() == null) {
            return null;
        }
        byte[] pair = (credential.getEmail() + ":" + credential.getPassword()).getBytes(StandardCharsets.UTF_8);
        return "Basic " + Base64.encodeToString(pair, Base64.NO_WRAP);
    }

    private static void checkStatus(int code) throws UnauthorizedException, InternalServerException {
        // 401 is tested first. Other 4xx codes such as 403 pass through and become null later in
        // text() or okText().
        if (code == 401) {
            throw new UnauthorizedException();
        }
        // Any code from 500 upward throws, for example 503.
        if (code >= 500) {
            throw new InternalServerException();
        }
    }

    /**
     * Reads the whole reply into memory, so the connection is free again when this returns.
     */
    private HttpResponse execute(HttpRequestBase request, boolean ownServer) throws IOException,
            UnauthorizedException, InternalServerException {
        String auth = ownServer ? authorization() : null;
        if (auth != null) {
            request.setHeader("Authorization", auth);
        }
        // A refused connection makes httpClient throw HttpHostConnectException, which passes
        // straight to the caller.
        CloseableHttpResponse response = httpClient.execute(request);
        try {
            if (response.getEntity() != null) {
                // The body is copied into memory so that the entity can still be read after
                // close() below. Without this, callers would read from a released stream.
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
        } finally {
            // This runs even when buffering throws, so the pooled connection is always handed
            // back.
            response.close();
        }
        // The status is checked only after the close, so a thrown 401 or 5xx leaves no connection
        // held.
        if (ownServer) {
            checkStatus(response.getStatusLine().getStatusCode());
        }
        return response;
    }

    private static String text(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // The same rule as getByteArrayFromUrl: a status of 300 or more, or no entity, gives null.
        if (response.getStatusLine().getStatusCode() >= 300 || entity == null) {
            return null;
        }
        String body = EntityUtils.toString(entity, StandardCharsets.UTF_8);
        // An empty body becomes null, so callers test only for null.
        return body.isEmpty() ? null : body;
    }

    private Response call(Request.Builder builder) throws IOException, UnauthorizedException,
            InternalServerException {
        // Unlike execute there is no ownServer flag: every OkHttp request gets the credential.
        String auth = authorization();
        if (auth != null) {
            builder.header("Authorization", auth);
        }
        Request request = builder.build();
        Response response;
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (ConnectException e) {
            HttpUrl url = request.url();
            throw new HttpHostConnectException(e, new HttpHost(url.host(), url.port(), url.scheme()));
        }
        // The response is closed before checkStatus throws, because the caller never receives it.
        // Any other status, 404 for example, is returned open.
        if (response.code() == 401 || response.code() >= 500) {
            response.close();
            checkStatus(response.code());
        }
        return response;
    }

    private String okText(Request.Builder builder) throws IOException, UnauthorizedException,
            InternalServerException {
        try (Response response = call(builder)) {
            ResponseBody body = response.body();
            // body.string() reads the whole body; the try-with-resources then closes the response
            // on every path, including a throw.
            String text = response.isSuccessful() && body != null ? body.string() : null;
            return text == null || text.isEmpty() ? null : text;
        }
    }

    /**
     * HTTPS without httpclient's SSLConnectionSocketFactory, whose static initialiser fails against
     * the older org.apache.http.conn.ssl verifiers that Android itself ships (NoSuchFieldError
     * INSTANCE). The platform's HTTPS endpoint check verifies the host name.
     */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        /**
         * The socket is plain and not yet connected. TLS is layered on in connectSocket.
         */
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                InetSocketAddress local, HttpContext context) throws IOException {
            Socket s = socket != null ? socket : createSocket(context);
            if (local != null) {
                s.bind(local);
            }
            // timeout is the request's connect timeout: 15000 from CONFIG, or the value given to
            // getResponseFromUrl.
            s.connect(remote, timeout);
            // The host name, not the resolved address, is passed on so that the certificate is
            // checked against the name.
            return createLayeredSocket(s, host.getHostName(), remote.getPort(), context);
        }

        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            // With autoClose true, closing the TLS socket also closes the underlying socket.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters params = ssl.getSSLParameters();
            // With this set, a certificate that does not match target makes startHandshake throw.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            // The handshake runs here, so certificate failures surface as an IOException during
            // connect, not on the first write.
            ssl.startHandshake();
            return ssl;
        }
    }
}
