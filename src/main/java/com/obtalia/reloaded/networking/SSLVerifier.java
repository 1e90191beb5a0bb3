/*
 * Hostname verifier that defers to another verifier and, when that one rejects the host, retries
 * once for each wildcard common name with the leading *. removed, so a certificate for *.host.org
 * also passes for host.org itself.
 */
package com.obtalia.reloaded.networking;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public final class SSLVerifier extends AbstractVerifier
{
    private final X509HostnameVerifier delegate;

    public SSLVerifier(final X509HostnameVerifier delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void verify(final String host, final String[] cns,
                       final String[] subjectAlts) throws SSLException
    {
        try
        {
            this.delegate.verify(host, cns, subjectAlts);
        } catch(final SSLException ssle)
        {
            // One passing retry is enough; the loop still goes through the remaining names, but a
            // later failure cannot undo a pass.
            boolean checkPassed = false;
            for(final String cn : cns)
            {
                if(cn.startsWith("*."))
                {
                    try
                    {
                        final String[] tmp = new String[1];
                        tmp[0] = cn.substring(2);
                        this.delegate.verify(host, tmp, subjectAlts);
                        checkPassed = true;
                    } catch(final Exception e)
                    {
                    }
                }
            }
            if(!checkPassed)
            {
                // Fails the verification with the delegate's exception
                throw ssle;
            }
        }
    }
}
