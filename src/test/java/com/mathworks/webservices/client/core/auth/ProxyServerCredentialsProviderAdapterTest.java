/*
 * Checks that the adapter turns the provider's PasswordAuthentication into NTCredentials for an
 * NTLM proxy challenge, splitting a domain off the user name.
 */
package com.mathworks.webservices.client.core.auth;

import static org.junit.Assert.assertEquals;

import java.net.PasswordAuthentication;
import java.util.Arrays;

import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.auth.NTLMScheme;
import org.junit.Test;

/**
 * An NTLM proxy challenge answered from the provider's user name, with and without a domain.
 */
public class ProxyServerCredentialsProviderAdapterTest {

    @Test
    public void ntlmTakesTheDomainFromTheUserNameAndWorksWithoutOne() throws Exception {
        // The literal is CORP\bob, so the text before the backslash becomes the domain.
        assertEquals(Arrays.asList("CORP", "bob", "secret", "proxy.example"), ntlm("CORP\\bob"));
        // Without a backslash, the domain is the empty string, not null.
        assertEquals(Arrays.asList("", "bob", "secret", "proxy.example"), ntlm("bob"));
    }

    private static Object ntlm(String userName) throws Exception {
        // The lambda ignores host, port and isProxy; the host in the result comes from the
        // getCredentials argument.
        NTCredentials credentials = (NTCredentials) new ProxyServerCredentialsProviderAdapter(
                (host, port, isProxy) -> new PasswordAuthentication(userName, "secret".toCharArray()))
                .getCredentials(new NTLMScheme(), "proxy.example", 3128, true);
        return Arrays.asList(credentials.getDomain(), credentials.getUserName(), credentials.getPassword(), credentials.getHost());
    }
}
