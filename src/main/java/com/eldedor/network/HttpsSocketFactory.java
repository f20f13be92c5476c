/*
 * Apache HttpClient LayeredSocketFactory that makes TLS sockets from the platform default
 * SSLSocketFactory. connectSocket binds and connects a socket using the timeouts in HttpParams.
 * The four-argument createSocket wraps a connection that already exists, such as one through a
 * proxy. Both paths end in verifyHost, which completes the handshake and checks the host name with
 * the default HostnameVerifier before the socket is returned.
 */
package com.eldedor.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * https 访问方式的 SocketFactory（注册在 443/8443 端口）
 * 使用系统默认的 TLS 和证书校验，握手后再校验主机名。
 */
public class HttpsSocketFactory implements LayeredSocketFactory {
    
    public HttpsSocketFactory() {
        
    }
    
    private static SSLSocketFactory sslFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
    
    @Override
    public Socket createSocket() throws IOException {
        return sslFactory().createSocket();
    }
    
    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
            int localPort, HttpParams params) throws IOException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);
        
        // A socket supplied by HttpClient is reused and must be an SSLSocket; otherwise a new one
        // comes from the default factory.
        SSLSocket sslSocket = (SSLSocket) (sock != null ? sock : createSocket());
        // 指定了本地地址或端口时先绑定
        if (localAddress != null || localPort > 0) {
            // A negative port is turned into 0 so the system chooses the local port.
            if (localPort < 0) {
                localPort = 0;
            }
            sslSocket.bind(new InetSocketAddress(localAddress, localPort));
        }
        try {
            sslSocket.connect(new InetSocketAddress(host, port), connTimeout);
        } catch (SocketTimeoutException e) {
            // Rethrown as HttpClient's own connect-timeout type so its callers can tell a timeout
            // apart.
            throw new ConnectTimeoutException("Connect to " + host + ":" + port + " timed out");
        }
        // The read timeout is set before verifyHost, so the handshake already runs under it.
        sslSocket.setSoTimeout(soTimeout);
        verifyHost(sslSocket, host);
        return sslSocket;
    }
    
    // 经代理建立的连接之上再套一层 TLS
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslFactory().createSocket(socket, host, port, autoClose);
        verifyHost(sslSocket, host);
        return sslSocket;
    }
    
    @Override
    public boolean isSecure(Socket sock) throws IllegalArgumentException {
        if (sock == null) {
            throw new IllegalArgumentException("Socket may not be null");
        }
        return sock instanceof SSLSocket;
    }
    
    // 握手，并校验证书与主机名是否相符
    private static void verifyHost(SSLSocket socket, String host) throws IOException {
        socket.startHandshake();
        // The check comes after the handshake because the peer's session exists only then. On a
        // mismatch the socket is closed before throwing, so it is not left open.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
    }
}
