/*
 * Builds the JSON payload for a match-day checklist on a background thread and passes the
 * serialized string to a callback on the main thread. execute must receive the activity and then
 * the checklist, because doInBackground casts params[0] and params[1] in that order.
 * createJsonObject loads the checklist's photo filenames from the database and adds each photo as
 * a Base64 JPEG string. It then adds the checklist fields, with the away-team and email fields
 * included only under conditions. Integer answers become "true" or "false" strings through
 * convertToBoolean.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.selnovia.util.ImageHelper;
import com.selnovia.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonHelper extends AsyncTask<Object, String, String> {
    JsonCallback callback;
    public JsonHelper(JsonCallback cb) {
        this.callback = cb;
    }

    @Override
    protected String doInBackground(Object... params) {
        Activity activity = (Activity) params[0];
        CricketCheckList cricketCheckList = (CricketCheckList) params[1];


        // Runs off the UI thread, since reading, resizing and encoding every photo can be slow.
        return createJsonObject(activity, cricketCheckList).toString();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so the callback can update views directly.
        callback.onJsonObjectCreated(result);
    }

    private JSONObject createJsonObject(Activity activity, CricketCheckList cricketCheckList) {
        JSONObject jSonObject = new JSONObject();

        JSONArray jSonPhotoArray = new JSONArray();
        DatabaseHandler db = DatabaseHandler.getInstance(activity.getApplicationContext());
        // Photos are those stored against the checklist being sent.
        ArrayList<String> photofilenames = db.getPhotoFilenamesForChecklist(cricketCheckList.getMatchDayChecklistID());
        for (String filename : photofilenames) {
            // Each photo is resized to 500 by 500 and re-encoded as JPEG at quality 90. NO_WRAP
            // keeps the Base64 text free of line breaks inside the JSON string.
            Bitmap bitmap = ImageHelper.resizeBitmap(filename, 500, 500);
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOS);
            jSonPhotoArray.put(Base64.encodeToString(byteArrayOS.toByteArray(), Base64.NO_WRAP));

        }

        // accumulate works like put for a new key but turns a repeated key into an array, so each
        // key has to appear once. If a JSONException is thrown, the fields added before it are
        // still returned.
        try {
            jSonObject.accumulate("homeClubID", cricketCheckList.getHomeClubID());
            jSonObject.accumulate("homeAssociationID", cricketCheckList.getHomeAssociationID());
            jSonObject.accumulate("homeTeamRepName", cricketCheckList.getHomeRepName());
            jSonObject.accumulate("homeTeamRepPosition", cricketCheckList.getHomeRepPos());
            jSonObject.accumulate("homeTeamName", cricketCheckList.getHomeTeam());
            /*These values are always sent as true*/
            jSonObject.accumulate("authorisedRep", convertToBoolean(1));
            jSonObject.accumulate("acceptDeclaration", convertToBoolean(1));
            jSonObject.accumulate("weatherSafeToPlay", convertToBoolean(cricketCheckList.getWeather()));
            jSonObject.accumulate("playSurfaceAcceptable", convertToBoolean(cricketCheckList.getPlaySurface()));
            jSonObject.accumulate("visibleDebrisRemoved", convertToBoolean(cricketCheckList.getVisibleDebris()));
            jSonObject.accumulate("groundMarkingsAcceptable", convertToBoolean(cricketCheckList.getGroundMarking()));
            jSonObject.accumulate("sprinklerCoverLevelled", convertToBoolean(cricketCheckList.getSprinklerCover()));
            jSonObject.accumulate("perimeterFencesFreeOfHazard", convertToBoolean(cricketCheckList.getPerimeterFences()));
            jSonObject.accumulate("boundaryMarkersFreeOfHazard", convertToBoolean(cricketCheckList.getBoundaryMarkers()));
            jSonObject.accumulate("publicAreaFreeOfHazard", convertToBoolean(cricketCheckList.getPublicArea()));
            jSonObject.accumulate("playerAreaFreeOfHazard", convertToBoolean(cricketCheckList.getPlayerArea()));
            jSonObject.accumulate("firstAidFacilityAccessible", convertToBoolean(cricketCheckList.getFirstAid()));
            jSonObject.accumulate("shadeSunscreenWaterAccessible", convertToBoolean(cricketCheckList.getShadeSunscreen()));
            jSonObject.accumulate("actions", cricketCheckList.getActions());
            jSonObject.accumulate("photos", jSonPhotoArray);
            jSonObject.accumulate("deviceId", Utilities.getUniqueIdentifier(activity.getApplicationContext()));
            jSonObject.accumulate("matchVenue", cricketCheckList.getMatchVenue());
            // The date and time are formatted separately and joined with a space, giving the shape
            // "%Y-%m-%d %H:%M".
            String inspectionDateTime = Utilities.formatDateTime("%Y-%m-%d", cricketCheckList.getInscpDateTime()) + " " + Utilities.formatDateTime("%H:%M", cricketCheckList.getInscpDateTime());
            jSonObject.accumulate("inspectionDateTime", inspectionDateTime);
		/*Away team details are only sent when no event type or event type 0 is set*/
            if (cricketCheckList.getEventType() == null || cricketCheckList.getEventType() == 0) {
                jSonObject.accumulate("awayAssociationID", cricketCheckList.getAwayAssociationID());
                jSonObject.accumulate("awayClubID", cricketCheckList.getAwayClubID());
                jSonObject.accumulate("awayTeamName", cricketCheckList.getAwayTeam());
                jSonObject.accumulate("awayTeamRepName", cricketCheckList.getAwayRepName());
                jSonObject.accumulate("awayTeamRepPosition", cricketCheckList.getAwayRepPos());
            }
            jSonObject.accumulate("homeStateCode", cricketCheckList.getHomeStateCode());
            /*Add email address to JSON if email enabled*/
            if (cricketCheckList.getEmailEnabled() != null && cricketCheckList.getEmailEnabled() == 1) {
                jSonObject.accumulate("emailAddress1", cricketCheckList.getPrimaryEmail());
                String secondaryEmail = cricketCheckList.getSecondaryEmail();
                // The secondary address is left out when it is null or empty, while the primary is
                // added whenever email is enabled.
                if (secondaryEmail != null && !secondaryEmail.equals("")) {
                    jSonObject.accumulate("emailAddress2", secondaryEmail);
                }
            }
            // The app version is a literal and is not read from the package, so it has to be
            // changed here by hand.
            jSonObject.accumulate("AppVersion", "1.3.3");
            jSonObject.accumulate("OSVersion", "Android_" + android.os.Build.VERSION.RELEASE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSonObject;

    }

    /**
     * Receives the finished JSON text.
     */
    public static abstract class JsonCallback {
        public abstract void onJsonObjectCreated(String result);
    }

    /**
     * Only 1 gives "true"; 0, 2 or any other value gives "false", as strings rather than JSON
     * booleans. A null argument throws NullPointerException when it is unboxed for the comparison.
     */
    private String convertToBoolean(Integer i) {
        String retVal;
        if (i == 1) {
            retVal = "true";
        } else {
            retVal = "false";
        }
        return retVal;
    }
}
