package com.selnovia.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET or POST off the main thread and reports to a handler on the main thread.
 */
public class HttpWrapper {

    /**
     * Shared by every request from this wrapper; each new HttpRequest overwrites it, so reuse one
     * wrapper for one request at a time.
     */
    HttpResponseHandler httpResponseHandler;

    /**
     * Helper used to send HTTP GET/POST requests asynchronously and pass the result
     * to an HttpResponseHandler.
     * Usage:
     * <p/>
     * new HttpWrapper().httpGetRequest(urlString, new HttpResponseHandler() {
     *
     *
     * @Override public void onSuccess(String response) {
     * <p/>
     * }
     * @Override public void onFailure(int errorCode) {
     * <p/>
     * }
     * });
     * <p/>
     * or
     * <p/>
     * new HttpWrapper().httpPOSTRequest(urlString, jsonString, mHandler);
     */
    public HttpWrapper() {

    }

    public void httpGetRequest(String urlString, HttpResponseHandler httpResponseHandler) {
        new HttpRequest(urlString, RequestType.GET, null, httpResponseHandler).execute();
    }


    public void httpPOSTRequest(String urlString, String jsonRequest, HttpResponseHandler httpResponseHandler) {
        new HttpRequest(urlString, RequestType.POST, jsonRequest, httpResponseHandler).execute();

    }

    public static abstract class HttpResponseHandler {
        /**
         * When the request succeeded in Async call
         *
         * @param response The String return from the request response, usually in JSON format
         */
        public abstract void onSuccess(String response);

        /**
         * When the request failed in Async call
         *
         * @param statusCode The return code from the request
         */
        public abstract void onFailure(int statusCode);
    }

    /**
     *
     *HTTP request
     */
    private class HttpRequest extends AsyncTask<Void, String, Boolean> {
        /**
         * Fields of one request; jsonrespone holds the body read in the background for
         * onPostExecute.
         */
        String urlString;
        RequestType reqType;
        /**
         * The reply's status code; 0 when no reply came.
         */
        int statusCode ;
        String jsonRequest;
        String jsonrespone;

        public HttpRequest(String urlString, RequestType reqType, String jsonRequest, HttpResponseHandler httpResponseHandler) {

            HttpWrapper.this.httpResponseHandler = httpResponseHandler;
            this.reqType = reqType;
            this.jsonRequest = jsonRequest;
            this.urlString = urlString;

        }


        @Override
        protected Boolean doInBackground(Void... params) {
            Log.d("CUPL","Starting resend checklist");
            HttpURLConnection httpConn = null;
            StringBuilder sb = new StringBuilder();
            // Any request type other than POST takes the GET path.
            if(reqType==RequestType.POST) {
                try {
                    URL urlInfo = new URL(urlString);
                    httpConn = (HttpURLConnection) urlInfo.openConnection();
                    httpConn.setRequestMethod("POST");
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);
                    httpConn.setUseCaches(false);
                    httpConn.setRequestProperty("Content-Type", "application/json");
                    // The body must be written after connect and before getInputStream, which
                    // sends the request and waits for the reply.
                    httpConn.connect();

                    DataOutputStream os = new DataOutputStream(httpConn.getOutputStream());
                    // Sent as UTF-8, the encoding JSON is read in.
                    os.write(jsonRequest.getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    // A status of 400 or above makes getInputStream throw, so server errors arrive
                    // as onFailure with their status.
                    statusCode = httpConn.getResponseCode();
                    BufferedInputStream bistream = new BufferedInputStream(httpConn.getInputStream());
                    BufferedReader r = new BufferedReader(new InputStreamReader(bistream));
                    String line;
                    while ((line = r.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line reply is joined into one
                        // line.
                        sb.append(line);
                    }
                    jsonrespone = sb.toString();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    // Runs on success and failure, releasing the connection either way.
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
            else
            {
                try{
                    URL urlInfo = new URL(urlString);
                    httpConn = (HttpURLConnection) urlInfo.openConnection();
                    // Reading the status issues the default GET request.
                    statusCode = httpConn.getResponseCode();
                    BufferedInputStream bistream = new BufferedInputStream(httpConn.getInputStream());
                    BufferedReader r = new BufferedReader(new InputStreamReader(bistream));
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                    jsonrespone = sb.toString();
                    return true;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }

            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread, so handlers can touch views directly.
            if(result) {
                httpResponseHandler.onSuccess(jsonrespone);
            }
            else
            {
                httpResponseHandler.onFailure(statusCode);
            }
        }

    }

    public enum RequestType {
        GET, POST
    }
}
