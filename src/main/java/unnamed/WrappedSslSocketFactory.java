/*
 * An SSLSocketFactory that passes every socket creation and cipher-suite query on to a delegate
 * factory and wraps each socket it gets back in a WrappedSslSocket. The no-argument constructor
 * uses HttpsURLConnection's default factory as the delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class WrappedSslSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public WrappedSslSocketFactory() {
        this(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    public WrappedSslSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    public final SSLSocket wrapSocket(SSLSocket socket) {
        return new WrappedSslSocket(this, socket);
    }

    /**
     * Both cipher-suite lists come straight from the delegate, unchanged.
     */
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public Socket createSocket() throws IOException {
        // The delegate's socket is cast to SSLSocket; a delegate that returns a plain Socket
        // causes a ClassCastException here.
        return wrapSocket((SSLSocket) this.delegate.createSocket());
    }

    public Socket createSocket(String host, int port) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(host, port));
    }

    public Socket createSocket(String host, int port, InetAddress localhost, int localPort) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(host, port, localhost, localPort));
    }

    public Socket createSocket(InetAddress address, int port) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(address, port));
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Layers TLS over an already connected socket; autoClose is passed to the delegate as given.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(socket, host, port, autoClose));
    }
}
