/*
 * Keeps match-day checklists in the local database and posts them, plus incident and public
 * liability reports, to the server as JSON through HttpWrapper. Checklist submission first writes
 * the on-screen checklist to the database. It then reads back every unsubmitted checklist, has
 * JsonHelper turn each into a JSON string, and posts it. A server id from the reply is saved back
 * to the database before the ChecklistSubmittedListener hears of completion. Report submission
 * builds or takes a JSON body and reports the outcome through the shared listener field, which is
 * checked for null before every call.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.util.Log;

import com.selnovia.model.Claims;
import com.selnovia.util.Constants;
import com.selnovia.util.HttpWrapper;
import com.selnovia.util.Utilities;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for dealing with all operations related to checklist submission. It
 * takes care of submitting checklists, saving them and notifying the listeners
 * about the submission outcome.
 */
@SuppressWarnings("ALL")
public class SubmitCheckListHelper
{
    /**
     * Set by the caller before submitting a report. Both report methods read it inside their
     * response callbacks and skip notification when it is null; checklist submission does not use
     * it.
     */
    public IncidentReportSubmitterListener listener;

    /**
     * Saves the given checklist as unsubmitted and then starts the submission
     * of all unsubmitted checklists.
     */
    public void submitChecklist(final Activity currentActivity, CricketCheckList checklistObject, final
    ChecklistSubmittedListener checklistSubmittedListener)
    {
        // Copies the form values into the checklist object before the flags are set and it is
        // saved, so the stored row reflects what is on screen.
        NewCheckListHelper.updateChecklistFromGui(currentActivity, checklistObject);
        // Both flags are forced to 1 on submit; saveIncompleteChecklist does not touch them.
        checklistObject.setAuthorisedRep(1);
        checklistObject.setDecl(1);
        // The save must come first, because submitUnsubmittedChecklists posts only the checklists
        // it reads from the database, never this object directly.
        saveChecklistToDatabase(currentActivity, checklistObject, 2);
        // Started is signalled even when the device is offline and nothing is then posted, so a
        // listener may see a start with no matching completion.
        checklistSubmittedListener.onChecklistSubmitStarted();
        submitUnsubmittedChecklists(currentActivity, checklistSubmittedListener);
    }

    /**
     * send the given payload to the cricket server and stores the returned server id
     */
    private static void postToWeb(final String jsonString, final Activity currentActivity, final CricketCheckList
            checklistObject, final ChecklistSubmittedListener checklistSubmittedListener)
    {
        HttpWrapper httpWrapper = new HttpWrapper();
        httpWrapper.httpPOSTRequest(Constants.SUBMIT_CHECKLIST_URL, jsonString, new HttpWrapper
                .HttpResponseHandler()
        {
            @Override
            public void onFailure(int resultCode)
            {
                // A failed post is only logged: nothing is updated and the listener is not told.
                Log.e("ServerError", "failed with: " + resultCode);
            }

            @Override
            public void onSuccess(String response)
            {
                try
                {
                    JSONObject object = new JSONObject(response);
                    // A reply without matchDayChecklistId stores no id and reports no completion.
                    if (object.has("matchDayChecklistId"))
                    {
                        checklistObject.setServerID(object.getInt("matchDayChecklistId"));
                        // The server id is written to the database before the completion callback,
                        // so a listener that rereads the database sees it.
                        DatabaseHandler.getInstance(currentActivity.getApplicationContext())
                                .updateUnsubmittedChecklist(checklistObject);
                        checklistSubmittedListener.onChecklistSubmitCompleted(checklistObject);
                    }
                } catch (JSONException e)
                {
                    // An unparseable reply is only printed, and the listener gets no completion.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Checks if there are any unsubmitted checklist, if there are then it carries out
     * the submission of said checklist to the web server.
     */
    public static void submitUnsubmittedChecklists(final Activity currentActivity, final ChecklistSubmittedListener
            checklistSubmittedListener)
    {
        // With no connection the method returns without reading the database, so pending
        // checklists wait for a later call.
        if (Utilities.isInternetOn(currentActivity))
        {
            // Every pending checklist is posted in one pass. A listener receives a separate
            // completion for each one whose reply carries an id.
            List<CricketCheckList> result = DatabaseHandler.getInstance(currentActivity.getApplicationContext())
                    .getUnsubmittedChecklists();
            for (final CricketCheckList cricketObject : result)
            {
                // Each checklist gets its own callback capturing that checklist, so each post
                // pairs its JSON with the checklist it came from.
                JsonHelper.JsonCallback jsonCallback = new JsonHelper.JsonCallback()
                {
                    @Override
                    public void onJsonObjectCreated(String jsonObject)
                    {
                        postToWeb(jsonObject, currentActivity, cricketObject, checklistSubmittedListener);
                    }
                };
                // A fresh JsonHelper is made per checklist; its JSON reaches postToWeb only
                // through the callback.
                JsonHelper jsonHelper = new JsonHelper(jsonCallback);
                jsonHelper.execute(currentActivity, cricketObject);
            }
        }
    }

    /**
     * Stores the form as it stands with status 1 and sends nothing to the server.
     */
    public void saveIncompleteChecklist(Activity currentActivity, CricketCheckList checklistObject)
    {
        NewCheckListHelper.updateChecklistFromGui(currentActivity, checklistObject);
        saveChecklistToDatabase(currentActivity, checklistObject, 1);
    }

    /**
     * Example: a checklist whose getIncomplete() returns 1 updates its existing row with the given
     * status, while one returning null or 0 is inserted as a new row. The null test comes first
     * because comparing a null Integer with 1 would unbox it and throw NullPointerException.
     */
    public void saveChecklistToDatabase(Activity currentActivity, CricketCheckList checklistObject,
                                        Integer checklistStatus)
    {
         /* Get database instance*/
        DatabaseHandler hDatabaseHandler = DatabaseHandler.getInstance(currentActivity.getApplicationContext());

         /* Check for incomplete checklist, if checklist is incomplete then
           it update the incomplete checklist otherwise it inserts it as a new
            checklist with the given status*/
        if (checklistObject.getIncomplete() != null && checklistObject.getIncomplete() == 1)
            hDatabaseHandler.updateIncompleteChecklist(checklistObject, checklistStatus);
        else
            hDatabaseHandler.insertChecklist(checklistObject, checklistStatus);

    }

    /* -------------------------------------------------------------------------------------- */
    /* ----------- This section handles the submission of incident report ------------------- */
    /* -------------------------------------------------------------------------------------- */
    public void submitIncidentReport(Claims incidentReport)
    {
        // The request body carries exactly these eight Claims fields.
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("fullname", incidentReport.fullname);
            jsonObject.put("emailAddress", incidentReport.emailAddress);
            jsonObject.put("state", incidentReport.state);
            jsonObject.put("associationID", incidentReport.associationID);
            jsonObject.put("clubID", incidentReport.clubID);
            jsonObject.put("submitterType", incidentReport.submitterType);
            jsonObject.put("incidentType", incidentReport.incidentType);
            jsonObject.put("contactNumber", incidentReport.contactNumber);

        } catch (JSONException e)
        {
            // If building the body fails, onError is reported and no request is sent.
            e.printStackTrace();
            if (listener != null)
                listener.onError();
            return;
        }

        HttpWrapper httpWrapper = new HttpWrapper();
        httpWrapper.httpPOSTRequest(Constants.SUBMIT_INCIDENT_REPORT_URL,
                jsonObject.toString(), new HttpWrapper.HttpResponseHandler()
                {
                    @Override
                    public void onFailure(int resultCode)
                    {
                        // Unlike checklist posting, an HTTP failure here reaches the listener as
                        // onError.
                        Log.e("ServerError", "failed with: " + resultCode);
                        if (listener != null)
                            listener.onError();
                    }

                    @Override
                    public void onSuccess(String response)
                    {
                        try
                        {
                            JSONObject responseObject = new JSONObject(response);
                            // A reply without "success" reaches neither onSuccess nor onError,
                            // so the caller gets no outcome; one that fails to parse reports
                            // onError.
                            if (responseObject.has("success"))
                            {
                                // Example: {"success":1} gives onSuccess with the whole reply, and
                                // {"success":0} gives onError. A value that getInt cannot read as
                                // a number throws and lands in the catch, which also reports
                                // onError.
                                if (responseObject.getInt("success") == 1)
                                {
                                    if (listener != null)
                                        listener.onSuccess(responseObject);
                                } else
                                if (listener != null)
                                    listener.onError();
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            if (listener != null)
                                listener.onError();
                        }

                    }
                });
    }

    /* -------------------------------------------------------------------------------------- */
    /* -------- This section handles the submission of public liability report -------------- */
    /* -------------------------------------------------------------------------------------- */
    public void submitPublicLiabilityReport(JSONObject jsonObject)
    {
        // The caller supplies the complete body; nothing is added or checked before posting, and
        // the outcome goes to the same listener as for incident reports.
        HttpWrapper httpWrapper = new HttpWrapper();
        httpWrapper.httpPOSTRequest(Constants.SUBMIT_PUBLIC_LIABILITY_REPORT_URL,
                jsonObject.toString(), new HttpWrapper.HttpResponseHandler()
                {
                    @Override
                    public void onFailure(int resultCode)
                    {
                        // An HTTP failure is reported as onError.
                        Log.e("ServerError", "failed with: " + resultCode);
                        if (listener != null)
                            listener.onError();
                    }

                    @Override
                    public void onSuccess(String response)
                    {
                        try
                        {
                            JSONObject responseObject = new JSONObject(response);
                            // As with incident reports, a missing "success" key produces no
                            // callback and an unparseable reply reports onError.
                            if (responseObject.has("success"))
                            {
                                // As with incident reports, only a success value of 1 counts as
                                // success.
                                if (responseObject.getInt("success") == 1)
                                {
                                    if (listener != null)
                                        listener.onSuccess(responseObject);
                                }
                                else
                                    if (listener != null)
                                        listener.onError();
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            if (listener != null)
                                listener.onError();
                        }

                    }
                });
    }

    /* -------------------------------------------------------------------------------------- */
    /* ------------------------- provide callbacks for ui activity ---------------------------*/
    /* -------------------------------------------------------------------------------------- */
    public interface ChecklistSubmittedListener
    {
        /**
         * Called once per checklist whose server reply carried an id, after that id is saved.
         */
        void onChecklistSubmitCompleted(CricketCheckList checklistObject);

        /**
         * Called once per submitChecklist call, before any posting begins.
         */
        void onChecklistSubmitStarted();
    }

    /**
     * Serves both incident and public liability reports; onSuccess receives the parsed server
     * reply.
     */
    public interface IncidentReportSubmitterListener
    {
        void onSuccess(JSONObject jsonObject);

        void onError();
    }
}
