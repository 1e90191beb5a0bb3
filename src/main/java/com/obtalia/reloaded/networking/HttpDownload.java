/*
 * Runs one HTTP GET or POST described by an HttpDownloadRequest and packs the status, body,
 * cookies and redirect data into an HttpDownloadResult. startAsync runs startSync on a new thread.
 * startSync calls executeHttpRequest and turns exceptions into HTTP_ERROR or HTTP_CANCELED
 * results. executeHttpRequest builds the URI, entity and headers and reads the whole body into
 * memory. Connections come either from a client passed in or from one static client that
 * getTolerantClient or getTolerantClientTLS build lazily, with the https hostname check wrapped in
 * SSLVerifier. The request built last is kept in uriRequest so that abortLastRequest can cancel it
 * from another thread.
 */
package com.obtalia.reloaded.networking;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Class used to perform an http request
 */
public class HttpDownload {

    //Static fields
    public final static int HTTP_CANCELED = -2;
    /**
     * Both codes are negative, so a result code can be told apart from any real HTTP status;
     * startSync reports HTTP_CANCELED only when the failed request had been aborted.
     */
    public final static int HTTP_ERROR = -1;

    //Variables
    private static DefaultHttpClient defaultHttpClient;
    public HttpDownloadRequest downloadRequest;
    /**
     * executeHttpRequest sets this just before execution, and abortLastRequest and startSync read
     * it, so it always refers to the latest request this object built.
     */
    public HttpUriRequest uriRequest;
    /**
     * Optional client supplied by the caller; when it is null, executeHttpRequest falls back to
     * the shared client from getTolerantClientTLS.
     */
    private DefaultHttpClient client;
    /**
     * One context is reused across every request this object runs; its cookie store attribute is
     * overwritten with the request's store before each execution.
     */
    private BasicHttpContext mHttpContext;

    /**
     * Used to handle events returned by HttpDownload.
     */
    public interface HttpDownloadListener {

        /**
         * Called when the download is completed.
         *
         * @param caller the HttpDownload object that ran the request.
         * @param result the result of the request.
         */
        void OnDownloadCompleted(HttpDownload caller, HttpDownloadResult result);
    }

    /**
     * Initializes an HttpDownload object
     */
    public HttpDownload(DefaultHttpClient client, HttpDownloadRequest req) {
        // Keeps the given client, so executeHttpRequest uses it instead of the shared one.
        mHttpContext = new BasicHttpContext();
        this.client = client;
        downloadRequest = req;
    }

    /**
     * Leaves client null, so executeHttpRequest uses the shared TLS client.
     */
    public HttpDownload(HttpDownloadRequest req) {
        mHttpContext = new BasicHttpContext();
        downloadRequest = req;
    }

    /**
     * Initializes an HttpDownload object
     *
     * @param url the request url
     */
    public HttpDownload(String url) {
        mHttpContext = new BasicHttpContext();
        // A URL-only download is a GET with no parameters, headers or cookie store.
        downloadRequest = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
    }

    /**
     * Starts the request.
     *
     * @param listener the listener to be called on request completion.
     */
    public void startAsync(final HttpDownloadListener listener) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // The listener runs on the worker thread, not the caller's. It gets whatever
                // startSync returns, error results included, so it is called once for every start.
                listener.OnDownloadCompleted(HttpDownload.this, startSync());

            }
        };

        // The thread is neither kept nor joined, so stopping a running download goes through
        // abortLastRequest.
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Starts the request in the current thread.
     *
     * @return an HttpDownloadResult object that indicate the result of the request.
     */
    public HttpDownloadResult startSync() {
        HttpDownloadResult result;
        try {
            // An aborted request surfaces as an IOException from execute, so isAborted on the
            // stored request separates a cancel from a network failure.
            result = executeHttpRequest(downloadRequest);
        } catch (IOException e) {
            e.printStackTrace();
            result = new HttpDownloadResult(false, uriRequest.isAborted() ? HTTP_CANCELED : HTTP_ERROR, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a malformed URI or a TLS setup error, becomes HTTP_ERROR
            // with null data.
            result = new HttpDownloadResult(false, HTTP_ERROR, null);
        }
        return result;
    }

    /**
     * Builds the shared client once under the class lock. Later calls, and calls to
     * getTolerantClientTLS, return the same instance, since both methods test and fill
     * defaultHttpClient.
     */
    public static synchronized DefaultHttpClient getTolerantClient() {
        if (defaultHttpClient == null) {

            // This throwaway client is used only for its default scheme registry and parameters;
            // the returned client is built from them at the end.
            DefaultHttpClient client = new DefaultHttpClient();

            //Retrieves the https socket factory
            SSLSocketFactory sf = (SSLSocketFactory) client.getConnectionManager().
                    getSchemeRegistry().getScheme("https").getSocketFactory();

            //Registers the socket factory
            ClientConnectionManager clientManager = client.getConnectionManager();
            // Re-registers the default https socket factory on port 443 in the same registry the
            // new connection manager will use.
            clientManager.getSchemeRegistry().register(new Scheme("https", sf, 443));

            //Ovverrides the hostname verifier
            X509HostnameVerifier x509v = sf.getHostnameVerifier();
            // The instanceof check means a factory that already carries an SSLVerifier is not
            // wrapped a second time.
            if (!(x509v instanceof SSLVerifier))
                sf.setHostnameVerifier(new SSLVerifier(x509v));

            //Creates the new http client
            defaultHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(client.getParams(), clientManager.getSchemeRegistry()), client.getParams());
        }

        return defaultHttpClient;
    }

    /**
     * Same lazy shared client as getTolerantClient, but its https scheme uses a
     * MyTLSLSocketFactory over a freshly initialised TLS SSLContext; whichever of the two methods
     * runs first decides which client both return.
     */
    public static synchronized DefaultHttpClient getTolerantClientTLS() throws KeyStoreException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, CertificateException, IOException {
        if (defaultHttpClient == null) {

            DefaultHttpClient client = new DefaultHttpClient();
            SSLSocketFactory sf = null;
            SSLContext context = null;
            try {
                context = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
            }

            try {
                // Null key managers, trust managers and random source make init fall back to the
                // platform defaults.
                context.init(null, null, null);
            } catch (KeyManagementException e) {
            }

            try {
                sf = new MyTLSLSocketFactory(context);
            } catch (KeyManagementException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException e) {
                sf = null;
            }

            //Ads the new socket factory
            ClientConnectionManager clientManager = client.getConnectionManager();
            // Replaces the default https registration on port 443 with the TLS factory, so the
            // connection manager built below uses it.
            clientManager.getSchemeRegistry().register(new Scheme("https", sf, 443));

            //Ovverrides the hostname verifier
            X509HostnameVerifier x509v = sf.getHostnameVerifier();
            // Once wrapped, the hostname check in MyTLSLSocketFactory.createSocket also accepts a
            // host equal to a wildcard certificate's base domain.
            if (!(x509v instanceof SSLVerifier))
                sf.setHostnameVerifier(new SSLVerifier(x509v));

            //Creates the new http client
            defaultHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(client.getParams(), clientManager.getSchemeRegistry()), client.getParams());
        }

        return defaultHttpClient;
    }

    /**
     * Implements the HttpDownload request logic
     */
    public HttpDownloadResult executeHttpRequest(HttpDownloadRequest req) throws Exception {
        //Streams
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The body is copied in 1024-byte chunks and the whole response ends up in memory, so a
        // large download costs its full size in heap.
        byte[] buffer = new byte[1024];

        //Context
        mHttpContext.setAttribute(ClientContext.COOKIE_STORE, req.getCookieStore());

        //Request and connection parameter
        Log.e(">>>>>>>>>client==", this.client + "");
        // A client set on this object wins; otherwise the lazily built shared TLS client supplies
        // the connections.
        DefaultHttpClient sharedClient = this.client != null ? this.client : getTolerantClientTLS();
        // A client of this request's own on the shared connections and cookies, so its timeouts
        // and redirect handler reach no other request
        DefaultHttpClient client = new DefaultHttpClient(sharedClient.getConnectionManager(), sharedClient.getParams().copy());
        // The shared client's store object itself is handed over, so cookies this client records
        // go into the shared store too.
        client.setCookieStore(sharedClient.getCookieStore());
        HttpParams httpParameters = client.getParams();
        // One value, 30000 ms by default, bounds the connect, each socket read and the wait for a
        // pooled connection.
        HttpConnectionParams.setConnectionTimeout(httpParameters, req.getTimeout());
        HttpConnectionParams.setSoTimeout(httpParameters, req.getTimeout());
        ConnManagerParams.setTimeout(httpParameters, req.getTimeout());

        //Http request
        HttpUriRequest httpReq;

        //Fills the request parameters
        if (req.getMethod() == HttpDownloadRequest.METHOD_POST) {
            //New POST request
            httpReq = new HttpPost();
            ((HttpPost) httpReq).setURI(new URI(req.getUrl()));

            // An explicit entity wins over the form parameters; with neither, the POST is sent
            // without a body.
            if (req.getHttpEntity() != null) {
                ((HttpPost) httpReq).setEntity(req.getHttpEntity());
            } else {
                //Adds the POST parameters
                if (req.getPostParams().size() > 0) {
                    ((HttpPost) httpReq).setEntity(new UrlEncodedFormEntity(req.getPostParams(), "UTF-8"));
                }
            }

        } else {
            //New GET request
            httpReq = new HttpGet();

            //Creates the get request
            String parString = req.getUrl() + "?";

            //Adds the GET parameters
            for (int i = 0; i < req.getGetParams().size(); i++) {
                parString += req.getGetParams().get(i).getName() + "=" + URLEncoder.encode(req.getGetParams().get(i).getValue(), "UTF-8") + "&";
            }

            //Removes the last character
            parString = parString.substring(0, parString.length() - 1);
            ((HttpGet) httpReq).setURI(new URI(parString));
        }

        //Adds the header parameters
        for (int i = 0; i < req.getHeaderParams().size(); i++) {
            // addHeader appends, so a name given twice is sent twice rather than replaced.
            httpReq.addHeader(req.getHeaderParams().get(i).getName(), req.getHeaderParams().get(i).getValue());
        }

        // Stored before execute, so abortLastRequest on another thread can reach a request that is
        // already in flight.
        uriRequest = httpReq;

        //Executes the request
        HttpRedirectHandler redirectHandler = new HttpRedirectHandler();
        // A fresh handler per request, set on this per-request client rather than the shared one,
        // so what it records belongs to this call only.
        client.setRedirectHandler(redirectHandler);

        // Redirects are followed inside execute; response is the final one reached after them.
        HttpResponse response = client.execute(httpReq, mHttpContext);

        //Retrieves the response result
        InputStream responseStream = response.getEntity() != null ? response.getEntity().getContent() : null;
        int bytesRead;
        // A response with no entity gives an empty byte array, not null data.
        while (responseStream != null && (bytesRead = responseStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }

        //Retrieves the status code
        int statusCode = response.getStatusLine().getStatusCode();

        //Checks if the result is OK
        HttpDownloadResult result = new HttpDownloadResult(statusCode == HttpStatus.SC_OK, statusCode, outputStream.toByteArray());

        //Saves the cookies
        result.setCookieStore(req.getCookieStore() != null ? req.getCookieStore() : client.getCookieStore());

        // Close
        if (responseStream != null) {
            // Closing the entity stream lets the connection go back to the shared manager.
            responseStream.close();
        }

        //Saves the http response
        result.setHttpResponse(response);

        //Checks for redirection
        if (redirectHandler.lastRedirectedUri != null) {
            // Only the last hop of a chain is kept, with the status of the last response that
            // asked for a redirect; a 302 followed by a 301 reports 301 and the location taken
            // from the 301.
            result.setRedirection(redirectHandler.statusCode, redirectHandler.redirectUrl);
        }

        return result;
    }

    /**
     * Aborting makes an in-flight execute throw an IOException, which startSync reports as
     * HTTP_CANCELED; before any request is built it does nothing.
     */
    public void abortLastRequest() {
        if (uriRequest != null)
            uriRequest.abort();
    }

    public HttpDownloadRequest getRequest() {
        return downloadRequest;
    }

    /**
     * Builds a key by plain concatenation, with no separators or digest: the url, then each GET
     * name and value, then each POST name and value, then the cookie store's text. For url u with
     * GET a=1 and POST b=2 it returns ua1b2. Method, headers, entity and timeout are left out.
     */
    public String generateHash() {
        String data = "";
        data += downloadRequest.url;

        if (downloadRequest.getParams != null) {
            for (BasicNameValuePair p : downloadRequest.getParams) {
                data += p.getName() + p.getValue();
            }
        }

        if (downloadRequest.postParams != null) {
            for (BasicNameValuePair p : downloadRequest.postParams) {
                data += p.getName() + p.getValue();
            }
        }

        if (downloadRequest.cookies != null) {
            data += String.valueOf(downloadRequest.cookies);
        }
        return data;
    }

    public DefaultHttpClient getClient() {
        return client;
    }

    public void setClient(DefaultHttpClient client) {
        this.client = client;
    }

    /**
     * Records what the default redirect handling decides, so executeHttpRequest can report the
     * redirect; both hooks run for every hop, so the fields end up describing the last one.
     */
    public static class HttpRedirectHandler extends DefaultRedirectHandler {

        private int statusCode;
        public URI lastRedirectedUri;
        private String redirectUrl;

        @Override
        public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
            boolean redirectRequested = super.isRedirectRequested(response, context);
            if (redirectRequested) {
                // Only responses that trigger a redirect update the code.
                this.statusCode = response.getStatusLine().getStatusCode();
            }
            return redirectRequested;
        }

        @Override
        public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
            // The resolved location is kept both as a URI and as a string; redirectUrl keeps its
            // earlier value if the super call returns null.
            this.lastRedirectedUri = super.getLocationURI(response, context);

            if (this.lastRedirectedUri != null) {
                this.redirectUrl = this.lastRedirectedUri.toString();
            }
            return this.lastRedirectedUri;
        }
    }

    /**
     * Class that define the result of an http request
     */
    public static class HttpDownloadResult {
        //Variables
        private int resultCode;
        private boolean success;
        private byte[] data;

        /**
         * redirect stays false unless setRedirection is called, which executeHttpRequest does only
         * after a redirect was followed.
         */
        private boolean redirect;
        private int redirectStatusCode;
        private String redirectUrl;

        /**
         * The request's cookie store when it had one, else the client's.
         */
        private CookieStore cookies;
        /**
         * Its entity stream has already been read and closed by executeHttpRequest, so only the
         * status line and headers remain useful.
         */
        private HttpResponse httpResponse;


        protected HttpDownloadResult() {
        }

        /**
         * Initializes the HttpResult object
         *
         * @param success    true if the operation was successful
         * @param resultCode the result code returned by the server
         * @param data       the result data
         */
        protected HttpDownloadResult(boolean success, int resultCode, byte[] data) {
            this.success = success;
            this.resultCode = resultCode;
            this.data = data;
        }


        public int getResultCode() {
            return resultCode;
        }

        protected void setResultCode(int code) {
            resultCode = code;
        }

        public boolean getSuccess() {
            return success;
        }

        protected void setSuccess(boolean success) {
            this.success = success;
        }

        public byte[] getData() {
            return data;
        }

        public HttpResponse getHttpResponse() {
            return httpResponse;
        }

        public void setHttpResponse(HttpResponse httpResponse) {
            this.httpResponse = httpResponse;
        }

        public String getStringData() {
            try {
                // Decodes as UTF-8; for a result with null data, as on every error result, the
                // constructor throws and the text ERROR is returned.
                return new String(data, "UTF-8");
            } catch (Exception e) {
                return "ERROR";
            }
        }

        protected void setData(byte[] data) {
            this.data = data;
        }

        public void setCookieStore(CookieStore cookieStore) {
            this.cookies = cookieStore;

        }

        public CookieStore getCookieStore() {
            return cookies;
        }

        protected void setRedirection(int redirectStatusCode, String redirectUrl) {
            this.redirect = true;
            this.redirectStatusCode = redirectStatusCode;
            this.redirectUrl = redirectUrl;
        }

        public boolean mustRedirect() {
            return this.redirect;
        }

        public boolean isMovedPermanently() {
            // True only for a redirect whose recorded status was 301.
            return this.redirect && this.redirectStatusCode == HttpStatus.SC_MOVED_PERMANENTLY;
        }

        public int getRedirectStatusCode() {
            return this.redirectStatusCode;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }

    /**
     * Class that define the data required to perform an http request
     */
    public static class HttpDownloadRequest {

        //Static fields
        public final static short METHOD_GET = 1;
        /**
         * executeHttpRequest builds a POST only for METHOD_POST, so any other method value sends a
         * GET.
         */
        public final static short METHOD_POST = 2;

        //Private variables
        private String url;
        private short method;
        /**
         * In milliseconds, 30 seconds by default.
         */
        private int timeout = 30000;

        private ArrayList<BasicNameValuePair> getParams;
        private ArrayList<BasicNameValuePair> postParams;
        private ArrayList<BasicNameValuePair> headerParams;
        /**
         * Optional; when set, it becomes the context's cookie store for the request and is handed
         * back on the result.
         */
        private CookieStore cookies;
        private HttpEntity httpEntity;

        /**
         * Initializes an HttpDownloadRequest object
         */
        public HttpDownloadRequest(String url, short method) {
            this.url = url;
            this.method = method;
        }

        /**
         * Sets the request cookie
         */
        public void setCookieStore(CookieStore cookieStore) {
            this.cookies = cookieStore;
        }

        /**
         * Sets the request POST parameters
         */
        public void setPostParams(ArrayList<BasicNameValuePair> postParams) {
            this.postParams = postParams;
        }

        /**
         * Sets the request header parameters
         */
        public void setHeaderParams(ArrayList<BasicNameValuePair> headerParams) {
            this.headerParams = headerParams;
        }

        /**
         * Adds a post parameter
         */
        public void addPostParam(String name, String value) {
            // The lists are created lazily, so a request never given parameters keeps them null,
            // and equals treats a null list differently from an empty one.
            if (postParams == null) {
                postParams = new ArrayList<BasicNameValuePair>();
            }

            postParams.add(new BasicNameValuePair(name, value));
        }

        /**
         * Sets the request GET parameters
         */
        public void setGetParams(ArrayList<BasicNameValuePair> getParams) {
            this.getParams = getParams;
        }

        /**
         * Adds a get parameter
         */
        public void addGetParam(String name, String value) {
            if (getParams == null) {
                getParams = new ArrayList<BasicNameValuePair>();
            }

            getParams.add(new BasicNameValuePair(name, value));
        }

        /**
         * Adds an header parameter
         */
        public void addHeaderParam(String name, String value) {
            if (headerParams == null) {
                headerParams = new ArrayList<BasicNameValuePair>();
            }

            headerParams.add(new BasicNameValuePair(name, value));
        }

        public void setHttpEntity(HttpEntity entity) {
            httpEntity = entity;
        }

        public HttpEntity getHttpEntity() {
            return this.httpEntity;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public short getMethod() {
            return method;
        }

        public void setMethod(short method) {
            this.method = method;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        /**
         * Returns the url get parameters
         *
         * @return an ArrayList object containig the list of the GET parameters
         */
        public ArrayList<BasicNameValuePair> getGetParams() {
            // The empty list is returned without being stored, so adding to it is lost;
            // addGetParam is the way to add to a null list.
            if (getParams == null) {
                return new ArrayList<BasicNameValuePair>();
            }
            return getParams;
        }

        /**
         * Returns the stored cookies
         *
         * @return a CookieStore object containing the list of the cookies
         */
        public CookieStore getCookieStore() {
            return this.cookies;
        }

        /**
         * Returns the url post parameters
         *
         * @return an ArrayList object containig the list of the POST parameters
         */
        public ArrayList<BasicNameValuePair> getPostParams() {
            // Same unstored empty list as getGetParams.
            if (postParams == null) {
                return new ArrayList<BasicNameValuePair>();
            }
            return postParams;
        }

        /**
         * Returns the url header parameters
         *
         * @return an ArrayList object containig the list of the header parameters
         */
        public ArrayList<BasicNameValuePair> getHeaderParams() {
            // Same unstored empty list as getGetParams.
            if (headerParams == null) {
                return new ArrayList<BasicNameValuePair>();
            }
            return headerParams;
        }


        /**
         * Checks whether two HttpDwonloadRequest objects are the same
         *
         * @param obj the HttpDownloadRequest object to be checked
         * @return true if the two object are the same
         */
        public boolean equals(HttpDownloadRequest obj) {

            // Are they the same METHOD ?
            if (method != obj.method) {
                return false;
            }

            // Are they the same url ?
            if (url != null && obj.url != null) {
                // A null url on either side makes the requests unequal, even when both are null.
                if (!url.equals(obj.url)) {
                    return false;
                }
            } else {
                return false;
            }

            // Are the same the cookies ?
            if (cookies != null) {
                // Cookies are compared only when this request has a store; if this side is null,
                // the other side's cookies are not looked at.
                if (!cookies.equals(obj.cookies)) {
                    return false;
                }
            }

            // Are the same the get parameters ?
            if (getParams != null && obj.getParams != null) {
                // Sizes must match, and each pair here must appear somewhere in the other list, so
                // the order of parameters is ignored.
                if (getParams.size() != obj.getParams.size()) {
                    return false;
                }
                for (int i = 0; i < getParams.size(); i++) {
                    boolean exist = false;
                    for (int k = 0; k < obj.getParams.size(); k++) {
                        if (getParams.get(i).getName().equals(obj.getParams.get(k).getName()) &&
                                getParams.get(i).getValue().equals(obj.getParams.get(k).getValue())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        return false;
                    }
                }
            } else if (getParams != obj.getParams) {
                // One list null and the other not makes the requests unequal; both null counts as
                // equal.
                return false;
            }

            // Are the same the post parameters ?
            if (postParams != null && obj.postParams != null) {
                // Same rule as for the GET parameters.
                if (postParams.size() != obj.postParams.size()) {
                    return false;
                }
                for (int i = 0; i < postParams.size(); i++) {
                    boolean exist = false;
                    for (int k = 0; k < obj.postParams.size(); k++) {
                        if (postParams.get(i).getName().equals(obj.postParams.get(k).getName()) &&
                                postParams.get(i).getValue().equals(obj.postParams.get(k).getValue())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        return false;
                    }
                }
            } else if (postParams != obj.postParams) {
                return false;
            }

            // Reached only when the method, url, cookies and both parameter lists match; timeout,
            // headers and entity are never compared. As an overload of equals(Object), it runs
            // only where the argument's static type is HttpDownloadRequest.
            return true;
        }
    }
}
