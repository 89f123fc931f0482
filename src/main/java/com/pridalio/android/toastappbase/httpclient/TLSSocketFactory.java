/*
 * Wraps another SSLSocketFactory so that every socket it creates is adjusted before use. Each
 * createSocket overload forwards its arguments to the delegate and passes the result through
 * enableTls, which limits an SSL socket to TLS 1.1 and 1.2 when it reports support for either.
 * Cipher suite queries go to the delegate unchanged. HttpsRequest installs this factory on older
 * API levels.
 */
package com.pridalio.android.toastappbase.httpclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TLSSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private static Socket enableTls(Socket socket) {
        // Null sockets, non-SSL sockets and sockets supporting neither version come back
        // unchanged; otherwise the enabled list is replaced, which turns off every other protocol,
        // SSLv3 and TLS 1.0 included.
        if (socket != null && (socket instanceof SSLSocket) && supportsTls((SSLSocket) socket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    /**
     * TLS 1.1 / 1.2를 지원하는지 여부 반환
     */
    private static boolean supportsTls(SSLSocket socket) {
        boolean tlsSupported = false;
        // Stops at the first match, so either version alone is enough.
        for (String protocol : (socket).getSupportedProtocols()) {
            if (protocol.equals("TLSv1.1") || protocol.equals("TLSv1.2")) {
                tlsSupported = true;
                break;
            }
        }
        return tlsSupported;
    }

    /********************
     * SSLSocket 프록시 *
     ********************/

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress inetAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, inetAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        return enableTls(delegate.createSocket(inetAddress, port));
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port, InetAddress inetAddress2, int localPort) throws IOException {
        return enableTls(delegate.createSocket(inetAddress, port, inetAddress2, localPort));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the SSL
        // socket also closes the underlying one.
        return enableTls(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
