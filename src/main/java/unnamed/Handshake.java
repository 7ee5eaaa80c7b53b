/*
 * Holds the result of a TLS handshake: the negotiated protocol version, the cipher suite, and the
 * peer and local certificate lists. get builds one from a live SSLSession, turning the session's
 * Java names into TlsVersion and CipherSuite and replacing absent certificates with empty lists.
 * create builds one from values the caller supplies and rejects a null version or cipher suite.
 * Equality and hashing use all four fields.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public final class Handshake
{
	public final TlsVersion tlsVersion;
	public final CipherSuite cipherSuite;
	public final List<Certificate> peerCertificates;
	public final List<Certificate> localCertificates;
	
	public Handshake(final TlsVersion tlsVersion,
					 final CipherSuite cipherSuite,
					 final List<Certificate> peerCertificates,
					 final List<Certificate> localCertificates)
	{
		this.tlsVersion = tlsVersion;
		this.cipherSuite = cipherSuite;
		this.peerCertificates = peerCertificates;
		this.localCertificates = localCertificates;
	}
	
	/**
	 * Throws IllegalStateException when the session reports no cipher suite or no protocol, so a
	 * Handshake from here always has both.
	 */
	public static Handshake get(SSLSession session)
	{
		String cipherSuiteString = session.getCipherSuite();
		if (cipherSuiteString == null)
			throw new IllegalStateException("cipherSuite == null");
		CipherSuite cipherSuite = CipherSuite.forJavaName(cipherSuiteString);
		
		String tlsVersionString = session.getProtocol();
		if (tlsVersionString == null)
			throw new IllegalStateException("tlsVersion == null");
		TlsVersion tlsVersion = TlsVersion.forJavaName(tlsVersionString);
		
		Certificate[] peerCertificates;
		// An unverified peer, for example in an anonymous cipher suite, gives an empty peer list
		// instead of a failure.
		try
		{
			peerCertificates = session.getPeerCertificates();
		}catch (SSLPeerUnverifiedException ignored)
		{
			peerCertificates = null;
		}
		List<Certificate> peerCertificatesList = peerCertificates != null ? Util.immutableList(
				peerCertificates) : Collections.<Certificate>emptyList();
		
		// SSLSession returns null when this side sent no certificates, and that case becomes an
		// empty list.
		Certificate[] localCertificates = session.getLocalCertificates();
		List<Certificate> localCertificatesList = localCertificates != null ? Util.immutableList(
				localCertificates) : Collections.<Certificate>emptyList();
		
		return new Handshake(tlsVersion,
							 cipherSuite,
							 peerCertificatesList,
							 localCertificatesList);
	}
	
	/**
	 * Only the version and cipher suite are null-checked here, and both certificate lists are
	 * passed straight to Util.immutableList.
	 */
	public static Handshake create(TlsVersion tlsVersion,
								   CipherSuite cipherSuite,
								   List<Certificate> peerCertificates,
								   List<Certificate> localCertificates)
	{
		if (tlsVersion == null)
			throw new NullPointerException("tlsVersion == null");
		if (cipherSuite == null)
			throw new NullPointerException("cipherSuite == null");
		
		return new Handshake(tlsVersion,
							 cipherSuite,
							 Util.immutableList(peerCertificates),
							 Util.immutableList(localCertificates));
	}
	
	public CipherSuite cipherSuite()
	{
		return cipherSuite;
	}
	
	public List<Certificate> localCertificates()
	{
		return localCertificates;
	}
	
	public List<Certificate> peerCertificates()
	{
		return peerCertificates;
	}
	
	public TlsVersion tlsVersion()
	{
		return tlsVersion;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Handshake))
		{
			return false;
		}
		
		Handshake that = (Handshake) obj;
		return tlsVersion.equals(that.tlsVersion)
			   && cipherSuite.equals(that.cipherSuite)
			   && peerCertificates.equals(that.peerCertificates)
			   && localCertificates.equals(that.localCertificates);
	}
	
	@Override
	public int hashCode()
	{
		// The hash covers the same four fields as equals, so Handshakes that are equal always get
		// equal hashes.
		int result = 17;
		result = 31 * result + tlsVersion.hashCode();
		result = 31 * result + cipherSuite.hashCode();
		result = 31 * result + peerCertificates.hashCode();
		result = 31 * result + localCertificates.hashCode();
		return result;
	}
}
