/*
 * Base for the REST clients. getRestApi builds an EzRestApi from the credential a subclass sets,
 * and the response methods fetch a URL and turn the XML reply into model objects with XStream. The
 * one-class form parses the stream directly; the two-class forms first copy the body to the file
 * at TEMP_PATH and parse that file. Each XStream allows only the default safe types, everything
 * under ez.and.store.model and the given classes.
 */
package ez.and.rest.api;

import android.os.Environment;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.http.HttpEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EzRestBaseApi {
    protected static final String NAME_COMPUTER = "NAME_COMPUTER";
    protected EzRestCredential credential;
    /**
     * Fixed at class load from external storage; setTempDir replaces it and affects only later
     * calls. Every two-class fetch overwrites this one file.
     */
    private static String TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/ez/temp/temp.xml";

    protected EzRestApi getRestApi() {
        EzRestApi restApi = new EzRestApi(this.credential);
        return restApi;
    }

    public static void setTempDir(String path) {
        TEMP_PATH = path + "/ez/temp/temp.xml";
    }

    protected Object getResponse(String url, Class<?> refClass) throws Exception {
        HttpEntity entity = this.getRestApi().getResponseFromUrl(url, 1000).getEntity();
        InputStream is = entity.getContent();
        if (is == null)
            return null;

        XStream xstream = newXStream(refClass);
        xstream.ignoreUnknownElements();
        xstream.setMode(XStream.NO_REFERENCES);
        xstream.autodetectAnnotations(true);
        // The root element name comes from the class's @XStreamAlias. A class without that
        // annotation makes getAnnotation return null, and this line then throws a
        // NullPointerException.
        xstream.alias(refClass.getAnnotation(XStreamAlias.class).value().toString(), refClass);
        Object obj = null;
        try {
            obj = xstream.fromXML(is);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Parse errors are printed and rethrown, and the finally block still closes the
            // stream.
            throw ex;
        } finally {
            is.close();
        }

        return obj;
    }

    protected Object getResponse(String url, Class<?> refClass1, Class<?> refClass2) throws Exception {
        HttpEntity entity = this.getRestApi().getResponseFromUrl(url, 1000).getEntity();
        InputStream is = entity.getContent();
        if (is == null)
            return null;

        writeStreamToFile(is, TEMP_PATH);
        XStream xstream = newXStream(refClass1, refClass2);
        xstream.ignoreUnknownElements();
        xstream.setMode(XStream.NO_REFERENCES);
        xstream.autodetectAnnotations(true);
        xstream.alias(refClass1.getAnnotation(XStreamAlias.class).value().toString(), refClass1);
        xstream.alias(refClass2.getAnnotation(XStreamAlias.class).value().toString(), refClass2);

        Object obj = null;
        try {
            obj = xstream.fromXML(new File(TEMP_PATH));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            is.close();
        }

        return obj;
    }

    protected Object getBigResponse(String url, Class<?> refClass1, Class<?> refClass2) throws Exception {
        HttpEntity entity = this.getRestApi().getResponseFromUrl(url, 1000).getEntity();
        InputStream is = entity.getContent();
        if (is == null)
            return null;

        writeStreamToFile(is, TEMP_PATH);

        XStream xstream = newXStream(refClass1, refClass2);
        xstream.ignoreUnknownElements();
        xstream.setMode(XStream.NO_REFERENCES);
        xstream.autodetectAnnotations(true);
        xstream.alias(refClass1.getAnnotation(XStreamAlias.class).value().toString(), refClass1);
        xstream.alias(refClass2.getAnnotation(XStreamAlias.class).value().toString(), refClass2);

        Object obj = null;
        try {
            // Unlike getResponse, a parse error here is only printed, and the method returns null.
            obj = xstream.fromXML(new File(TEMP_PATH));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            is.close();
        }
        return obj;
    }

    private static XStream newXStream(Class<?>... types) {
        XStream xstream = new XStream();
        // Default security refuses unlisted types, so fromXML may build only the wildcard's types
        // and the given classes.
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] { "ez.and.store.model.**" });
        xstream.allowTypes(types);
        return xstream;
    }

    /**
     * Copies the stream in 1024-byte chunks, creating parent folders first. It closes only the
     * output and leaves the input to the caller's finally block.
     */
    private void writeStreamToFile(InputStream input, String path) throws IOException {
        File outFile = new File(path);
        File parent = new File(outFile.getParent());
        if (!parent.exists()) {
            parent.mkdirs();
        }
        OutputStream output = new BufferedOutputStream(new FileOutputStream(outFile));

        try {
            int limit = 1024;
            byte[] buffer = new byte[limit];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            if (output != null) {
                output.close();
            }
        }
    }

}
