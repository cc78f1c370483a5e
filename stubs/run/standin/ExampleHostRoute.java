// Stand-in for the device's network: sends the app's requests for its *.example hosts to the
// stand-in server on loopback (same path and query; raw spaces, which Android encodes and the
// JDK's HTTP client doesn't, percent-encoded). Every other URL keeps the JDK's handler.
package standin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class ExampleHostRoute implements URLStreamHandlerFactory {
    private static final String PORT_PROPERTY = "standin.port";
    private static final String INSTALLED_PROPERTY = "standin.route.installed";

    // Made before the factory is installed, so they carry the JDK's own handlers; a URL made
    // against one of them reuses its handler.
    private final URL httpContext = new URL("http://127.0.0.1/");
    private final URL httpsContext = new URL("https://127.0.0.1/");

    private ExampleHostRoute() throws MalformedURLException {
    }

    // The factory can be set once per JVM, and every Robolectric sandbox shares it: the port is
    // read at connect time.
    public static synchronized void install(int port) throws MalformedURLException {
        System.setProperty(PORT_PROPERTY, Integer.toString(port));
        if (System.getProperty(INSTALLED_PROPERTY) == null) {
            URL.setURLStreamHandlerFactory(new ExampleHostRoute());
            System.setProperty(INSTALLED_PROPERTY, "true");
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            return null;
        }
        URL context = "http".equals(protocol) ? httpContext : httpsContext;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return openConnection(u, null);
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                if (u.getHost().endsWith(".example")) {
                    String file = u.getFile().isEmpty() ? "/" : u.getFile().replace(" ", "%20");
                    return new URL(httpContext, "http://127.0.0.1:" + System.getProperty(PORT_PROPERTY) + file).openConnection(Proxy.NO_PROXY);
                }
                URL same = new URL(context, u.toExternalForm());
                return proxy == null ? same.openConnection() : same.openConnection(proxy);
            }
        };
    }
}
