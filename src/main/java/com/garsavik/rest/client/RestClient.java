/*
 * Builds a JAX-RS client whose HTTPS trust comes from a JKS truststore file and holds a target for
 * a base URL. Callers pass request builders through addHeaders, which adds an apiKey header
 * carrying the current token.
 */
package com.garsavik.rest.client;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;

import org.glassfish.grizzly.ssl.SSLContextConfigurator;

public class RestClient {

  private WebTarget mResource;

  public final String HEADER_AUTH_TOKEN = "apiKey";
  /**
   * The token is read on every addHeaders call, so setAuthToken affects only requests built
   * afterwards.
   */
  private String mAuthToken = "default";

  public WebTarget getWebTarget() {
    return mResource;
  }

  public void setAuthToken(String token) {
    mAuthToken = token;
  }

  public Invocation.Builder addHeaders(Invocation.Builder builder) {
    return builder.header(HEADER_AUTH_TOKEN, mAuthToken);
  }

  public RestClient(String url, String trustStorePath, String trustStorePW, boolean deactivateHostnameVerifier) {
    init(url, trustStorePath, trustStorePW, deactivateHostnameVerifier);
  }

  public RestClient(String url, boolean deactivateHostnameVerifier) {
    // The default truststore path is relative and resolves against the working directory.
    init(url, "setup" + File.separator + "truststore.jks", "password", deactivateHostnameVerifier);
  }

  private void init(String url, String trustStorePath, String trustStorePW, boolean deactivateHostnameVerifier) {

    // An absent file raises an unchecked exception before any SSL setup.
    if (!new File(trustStorePath).exists()) {
      throw new RuntimeException("truststore for HTTPS could not be found");
    }

    SSLContextConfigurator sslContext = new SSLContextConfigurator();
    sslContext.setTrustStoreFile(trustStorePath);
    sslContext.setTrustStorePass(trustStorePW);

    Client c = null;
    if (deactivateHostnameVerifier) {
      // When this option is chosen, the verifier accepts every hostname the TLS handshake
      // presents, so the certificate check against the truststore is what remains.
      HostnameVerifier hnv = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
          return true;
        }
      };
      c = ClientBuilder.newBuilder().sslContext(sslContext.createSSLContext()).hostnameVerifier(hnv).build();
    } else {
      c = ClientBuilder.newBuilder().sslContext(sslContext.createSSLContext()).build();
    }
    mResource = c.target(url);
  }

}
