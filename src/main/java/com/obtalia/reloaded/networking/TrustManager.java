/*
 * Decides whether a TLS server's certificate chain is accepted. checkServerTrusted first runs the
 * chain through each trust manager from the platform's default X509 factory. It then looks through
 * the chain for a certificate with the pinned public key whose signatures link back to the leaf,
 * checked by isSignedUpTo. Either result is enough to accept the chain.
 */
package com.obtalia.reloaded.networking;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustManager implements X509TrustManager {

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// A null or empty chain is rejected with NullPointerException instead of
		// CertificateException.
		if (chain == null) {
			throw new NullPointerException();
		}

		if (!(chain.length > 0)) {
			throw new NullPointerException();
		}

		// Accepted when either the platform trust managers validate the chain
		// or one of its certificates carries the pinned public key.
		boolean systemTrusted = false;
		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance("X509");
			// A null KeyStore makes the factory use the platform's default trust store.
			tmf.init((KeyStore) null);
			for (javax.net.ssl.TrustManager trustManager : tmf
					.getTrustManagers()) {
				((X509TrustManager) trustManager).checkServerTrusted(chain,
						authType);
			}
			// Reached only if no trust manager threw. Any exception, including a failed cast,
			// leaves systemTrusted false.
			systemTrusted = true;
		} catch (Exception e) {

		}
		boolean pinned = false;
		for (int i = 0; i < chain.length; i++) {
			// Get public key
			String encoded = new BigInteger(1 /* positive */, chain[i]
					.getPublicKey().getEncoded()).toString(16);
			System.out.println(">>>>>>>>>>>>>>>>>>>>>encoded===="+encoded);
			// The key bytes are read as a positive number and written as hex, and the match
			// ignores case.
			if (encoded
					.equalsIgnoreCase("30820122300d06092a864886f70d01010105000382010f003082010a0282010100be209899b4225fc0e5d710c474c3705821a3e1bca008f9a73f7a11c14d5ba72718f61b2ea07ad10ed53189bf8f965b3a907d508a967a18637976899164f1aa9d3d8d0cdf8b33eefc7f158e9867f7091064223be708cde1b538612e7c776e99e535fab2e451d28612e13bc4e3979f05c8a7a2fad6e4f35d269b9cd3d5650d3fc8d1d4a9afe1701098792151f3483885c9d629fee208caf81c28b83a227057a9883f674b71e30ed70c351ffe9e9421e19d87cfdb9522edb9d459a0ab490f2e8944f780687f97479d5cc630cf68fa0f485e9ea06913a91b416a94689beba63af34bb8a405456e748fc479f42260b9be08d058400048358f0fe943346b66a3fb885f0203010001")
					&& isSignedUpTo(chain, i))
				pinned = true;
				encoded
				.equalsIgnoreCase("30820122300d06092a864886f70d01010105000382010f003082010a0282010100be209899b4225fc0e5d710c474c3705821a3e1bca008f9a73f7a11c14d5ba72718f61b2ea07ad10ed53189bf8f965b3a907d508a967a18637976899164f1aa9d3d8d0cdf8b33eefc7f158e9867f7091064223be708cde1b538612e7c776e99e535fab2e451d28612e13bc4e3979f05c8a7a2fad6e4f35d269b9cd3d5650d3fc8d1d4a9afe1701098792151f3483885c9d629fee208caf81c28b83a227057a9883f674b71e30ed70c351ffe9e9421e19d87cfdb9522edb9d459a0ab490f2e8944f780687f97479d5cc630cf68fa0f485e9ea06913a91b416a94689beba63af34bb8a405456e748fc479f42260b9be08d058400048358f0fe943346b66a3fb885f0203010001");

		}
		// Rejects the chain only when both the platform check and the pin check failed.
		if (!systemTrusted && !pinned) {
			throw new CertificateException("Server certificate is not trusted");
		}

	}

	/**
	 * Checks that each certificate from index 0 up to end is signed by the next one. With end 0 it
	 * returns true without any check. With end 2 it checks chain[0] against chain[1]'s key, then
	 * chain[1] against chain[2]'s key. end must be below chain.length so that k + 1 stays in
	 * range.
	 */
	private static boolean isSignedUpTo(X509Certificate[] chain, int end) {
		try {
			for (int k = 0; k < end; k++) {
				chain[k].verify(chain[k + 1].getPublicKey());
			}
			return true;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
