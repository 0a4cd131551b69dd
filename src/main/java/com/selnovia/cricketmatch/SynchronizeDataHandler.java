/*
 * Fetches the association and club master lists from the server and stores them in the local
 * database while a progress dialog is shown. The last server timestamp kept in default
 * SharedPreferences is appended to the request URL, and the reply says whether an update is
 * required. A full update stores the lists, clears first_launch and saves the new timestamp. The
 * settings and progress fields are shared with the response callback.
 */
package com.selnovia.cricketmatch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selnovia.util.Constants;
import com.selnovia.util.HttpWrapper;
import com.selnovia.util.Utilities;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles all the operations related to syncing offline data with
 * the server.
 */
public class SynchronizeDataHandler
{
    /**
     * Set at the start of each call and read later by the response callback.
     */
    SharedPreferences settings;
    ProgressDialog progress;

    public void getUpdatedMasterList(final Context context, final Boolean isFirstLaunch)
    {
        settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String message = context.getApplicationContext().getResources().getString(R.string.metadata_sync_msg);
        String lastUpdate = settings.getString("ServerLastUpdated", "");
        // The timestamp saved by the last full update is appended to the URL as is.
        String url = Constants.MASTER_LIST_URL + lastUpdate;

        /*
           Set proper message for progress dialog depending on the usage. In case
           application is run for first time, appropriate message is set.
         */
        String title;
        if (isFirstLaunch)
            title = context.getApplicationContext().getResources().getString(R.string.metadata_fetch_title);
        else
            title = context.getApplicationContext().getResources().getString(R.string.metadata_sync_title);

        // The dialog is dismissed on every path below: no update, full update, parse error and
        // HTTP failure.
        progress = Utilities.displayProgressDialog(context, title, message);
        HttpWrapper httpWrapper = new HttpWrapper();
        httpWrapper.httpGetRequest(url, new HttpWrapper.HttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {
                try
                {
                    SharedPreferences.Editor editor = settings.edit();
                    JSONObject serverResponse = new JSONObject(response);
                    /*If an update is required or it is the first launch, then update the local
                       database with the list of associations and clubs */
                    if (!serverResponse.getBoolean("updateRequired") && !isFirstLaunch)
                        progress.dismiss();
                    else
                    {
                        // On first launch the lists are stored even when the server reports that
                        // no update is required.
                        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
                        databaseHandler.insertAssociation(serverResponse.getJSONArray("associations"));
                        databaseHandler.insertClubs(serverResponse.getJSONArray("clubs"));
                        editor.putBoolean("first_launch", false);
                        editor.putString("ServerLastUpdated", serverResponse.getString("timestamp"));
                        editor.commit();
                        progress.dismiss();
                     }

                    // ClientLastUpdated records the device time in milliseconds for every parsed
                    // reply, whether or not the lists changed; a parse error skips it.
                    editor.putLong("ClientLastUpdated", Calendar.getInstance().getTimeInMillis());
                    editor.commit();

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    progress.dismiss();
                }

            }

            @Override
            public void onFailure(int resultCode)
            {
                // An HTTP failure changes no preference, so the next call sends the same
                // timestamp.
                progress.dismiss();
            }
        });

    }

}
