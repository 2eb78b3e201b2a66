package bigbang.mobapp.supersales.utils;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Plain blocking HTTP calls for the screens that build their own parameter lists (the callers add
 * UserID, TokenID and the like themselves). Run it off the main thread, as the callers' async tasks
 * do.
 */
public class ServiceHandler {

    public static final int GET = 1;
    public static final int POST = 2;
    public static final int PUT = 3;

    public ServiceHandler() {
    }

    /**
     * Calls the URL with GET (1, parameters in the query string), POST (2, form-encoded body) or
     * PUT (3, form-encoded body) and returns the response body, or null when the call failed, so
     * the callers' JSON parsing lands in their catch blocks.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        String response = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse httpResponse = null;

            Log.d("ServiceHandler", "url: " + url);
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                }
                httpResponse = httpClient.execute(httpPost);
            } else if (method == GET) {
                String requestUrl = url;
                if (params != null && params.size() > 0) {
                    requestUrl += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
                }
                httpResponse = httpClient.execute(new HttpGet(requestUrl));
            } else if (method == PUT) {
                HttpPut httpPut = new HttpPut(url);
                if (params != null) {
                    httpPut.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                }
                httpResponse = httpClient.execute(httpPut);
            }

            if (httpResponse != null) {
                response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
        } catch (Exception e) {
            Log.e("ServiceHandler", "makeServiceCall: " + e);
        }
        Log.d("ServiceHandler", "response: " + response);
        return response;
    }
}
