package com.zenrivik.ntecstream.Helper;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Makes one blocking HTTP request; method 2 posts, any other value gets.
 */
public class ServiceHandler {

    /**
     * Returns the response body, or null when the call fails.
     */
    public String makeServiceCall(String url, int method) {
        // Only IOException is caught, so an IllegalArgumentException from a malformed URL reaches
        // the caller.
        try {
            HttpUriRequest request = method == 2 ? new HttpPost(url) : new HttpGet(url);
            // UTF-8 is used only when the response names no charset.
            return EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A refused connection also ends here, so callers must handle null.
            return null;
        }
    }
}
