/*
 * Builds a TLS context from the given trust managers and passes every socket and cipher suite
 * request to that context's factory unchanged. Sockets made here therefore check peers with those
 * managers instead of the JDK's defaults. The context is set up once in the constructor, and all
 * sockets share it.
 */
package com.liferay.sync.ui.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * An SSL socket factory whose connections trust what the given trust managers trust.
 */
public class SSLSocketFactoryWrapper extends SSLSocketFactory {

	public SSLSocketFactoryWrapper(TrustManager[] trustManagers)
		throws Exception {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		// Null key managers and a null random source leave those choices to the installed security
		// providers' defaults; only the trust managers are set here.
		sslContext.init(null, trustManagers, null);

		_sslSocketFactory = sslContext.getSocketFactory();
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket that the caller connects later.
		return _sslSocketFactory.createSocket();
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return _sslSocketFactory.createSocket(host, port);
	}

	@Override
	public Socket createSocket(
			InetAddress address, int port, InetAddress localAddress,
			int localPort)
		throws IOException {

		return _sslSocketFactory.createSocket(
			address, port, localAddress, localPort);
	}

	@Override
	public Socket createSocket(
			Socket socket, String host, int port, boolean autoClose)
		throws IOException {

		return _sslSocketFactory.createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return _sslSocketFactory.createSocket(host, port);
	}

	@Override
	public Socket createSocket(
			String host, int port, InetAddress localHost, int localPort)
		throws IOException {

		return _sslSocketFactory.createSocket(
			host, port, localHost, localPort);
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return _sslSocketFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return _sslSocketFactory.getSupportedCipherSuites();
	}

	private final SSLSocketFactory _sslSocketFactory;

}
