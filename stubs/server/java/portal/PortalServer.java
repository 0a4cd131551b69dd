/*
 * Stand-in for the association's portal server (Constants.BASE_URL), which can't be had here.
 * A small working HTTP server on 127.0.0.1 that answers the app's requests from what it is sent
 * and from its own data file (masterlist.json beside this class), and keeps what it received for
 * a test or a run to read. Run on its own: java -cp <classes with org.json> portal.PortalServer PORT
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PortalServer {

    private static final String[] CHECKLIST_KEYS = {"inspectionDateTime", "authorisedRep", "acceptDeclaration", "photos", "AppVersion"};
    private static final String[] INCIDENT_KEYS = {"fullname", "emailAddress", "state", "associationID", "clubID", "submitterType", "incidentType"};
    private static final String[] LIABILITY_KEYS = {"fullname", "emailAddress", "state", "associationID", "clubID", "submitterType",
            "incidentDescription", "thirdPartyFullname", "thirdPartyEmailAddress"};

    /** Timestamps the master list was asked with, in order. */
    public final List<String> masterListRequests = Collections.synchronizedList(new ArrayList<String>());
    /** Stored checklists, each with the matchDayChecklistId this server gave it. */
    public final List<JSONObject> checklists = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> incidentReports = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> liabilityReports = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Emails sent: the checklist id and its addresses. */
    public final List<JSONObject> outbox = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final HttpServer mServer;
    private final JSONObject mData;
    private int mNextChecklistId = 1001;

    public PortalServer(int port) throws IOException, JSONException {
        mData = new JSONObject(read(PortalServer.class.getResourceAsStream("masterlist.json")));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String reply;
                try {
                    reply = answer(exchange);
                } catch (HttpError e) {
                    status = e.status;
                    reply = "{\"error\":\"" + e.getMessage() + "\"}";
                } catch (JSONException e) {
                    status = 400;
                    reply = "{\"error\":\"not JSON\"}";
                }
                byte[] body = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The URL the app's checklist.baseUrl setting takes, with its trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    private String answer(HttpExchange exchange) throws IOException, JSONException, HttpError {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (path.equals("/masterlist") && !post) {
            return masterList(queryParameter(exchange.getRequestURI().getRawQuery(), "timestamp"));
        }
        if (!post) {
            throw new HttpError(404, "no such page");
        }
        JSONObject body = new JSONObject(read(exchange.getRequestBody()));
        if (path.equals("/submit")) {
            return submitChecklist(body);
        } else if (path.equals("/submitIncidentReport")) {
            return storeReport(incidentReports, body, INCIDENT_KEYS);
        } else if (path.equals("/submitPublicLiabilityReport")) {
            return storeReport(liabilityReports, body, LIABILITY_KEYS);
        } else if (path.equals("/sendEmail")) {
            return sendEmail(body);
        }
        throw new HttpError(404, "no such page");
    }

    private String masterList(String since) throws JSONException {
        masterListRequests.add(since);
        String timestamp = mData.getString("timestamp");
        JSONObject reply = new JSONObject();
        reply.put("updateRequired", since.isEmpty() || since.compareTo(timestamp) < 0);
        reply.put("associations", mData.getJSONArray("associations"));
        reply.put("clubs", mData.getJSONArray("clubs"));
        reply.put("timestamp", timestamp);
        return reply.toString();
    }

    private synchronized String submitChecklist(JSONObject checklist) throws JSONException, HttpError {
        for (String key : CHECKLIST_KEYS) {
            if (!checklist.has(key)) {
                throw new HttpError(400, "missing " + key);
            }
        }
        int id = mNextChecklistId++;
        checklist.put("matchDayChecklistId", id);
        checklists.add(checklist);
        return new JSONObject().put("matchDayChecklistId", id).toString();
    }

    private String storeReport(List<JSONObject> store, JSONObject report, String[] requiredKeys) throws JSONException {
        store.add(report);
        for (String key : requiredKeys) {
            if (report.optString(key).trim().isEmpty()) {
                return "{\"success\":0}";
            }
        }
        return "{\"success\":1}";
    }

    private String sendEmail(JSONObject request) throws JSONException, HttpError {
        if (request.optString("emailAddress1").isEmpty()) {
            throw new HttpError(400, "missing emailAddress1");
        }
        int id = request.optInt("matchDayChecklistId", -1);
        synchronized (checklists) {
            for (JSONObject checklist : checklists) {
                if (checklist.getInt("matchDayChecklistId") == id) {
                    outbox.add(new JSONObject().put("matchDayChecklistId", id)
                            .put("to", new JSONArray().put(request.getString("emailAddress1")).put(request.optString("emailAddress2"))));
                    return "{\"success\":1}";
                }
            }
        }
        throw new HttpError(404, "no checklist " + id);
    }

    private static String queryParameter(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws Exception {
        PortalServer server = new PortalServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Portal stand-in at " + server.getBaseUrl());
    }
}
