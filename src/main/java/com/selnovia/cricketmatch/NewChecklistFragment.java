package com.selnovia.cricketmatch;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.selnovia.util.Constants;
import com.selnovia.util.GeneralDialogFragment;
import com.selnovia.util.LocationHelper;
import com.selnovia.util.Utilities;

import java.util.ArrayList;
import java.util.Map;

public class NewChecklistFragment extends Fragment implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationListener
{
    private CricketCheckList mChecklist;
    SubmitCheckListHelper submitChecklistHelper = new SubmitCheckListHelper();
    Map<String, String> mCodeValueMap;
    private DatabaseHandler mDBHandler;
    private Button mHomeStateButton, mHomeAssocButton, mHomeClubButton ;
    private Button mAwayStateButton, mAwayAssocButton, mAwayClubButton ;
    private TextView mHomeClubLabel, mAwayClubLabel, mHomeTeamLabel, mAwayTeamLabel;
    private EditText mHomeTeamEdit, mAwayTeamEdit, mMatchVenueStreetEdit, mMatchVenueSuburbEdit, mMatchVenuePostcodeEdit ;
    private LocationClient mLocationClient;
    LocationHelper mLocationHelper;
    private int mSelectedButton, mSelectedEventTypeId, mGooglePlayStatusCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.checklist_new_fragment, container, false);

        getActivity().setTitle("Create Checklist");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialiseUI();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Save information in editfields to checklist object.
        super.onSaveInstanceState(outState);
        // Saves the current field values whenever the state is saved, so a rotation or going to
        // the background does not lose entered data.
        submitChecklistHelper.saveIncompleteChecklist(getActivity(), mChecklist);
    }

    /*
     * New checklist - will initialise the mChecklist with a new checklist from database.
     * Retained checklist-  if the checklist is being re-created on orientation change then the
     * previously saved checklist will be loaded.
     */
    private void initialiseUI()
    {
        mDBHandler = DatabaseHandler.getInstance(getActivity().getApplicationContext());
        Bundle bundle = getArguments();
        if (bundle != null)
            mChecklist = bundle.getParcelable("parceledChecklist");
        // A checklist passed in the arguments is reused. Otherwise a fresh record is taken from
        // the database, the navigator is reset to its first view, and the checklist is saved right
        // away so later partial saves update an existing row.
        if (mChecklist == null) { //initialise checklist
            mChecklist = mDBHandler.getLastCreatedChecklist();
            ChecklistViewNavigator.getInstance().setmCurrentViewIndex(0);
            //save check list to database
            submitChecklistHelper.saveChecklistToDatabase(getActivity(), mChecklist, 1);
        }

        Time now = new Time();
        now.setToNow();
        // The inspection time is reset to now every time the UI is built, including when the
        // fragment is recreated, and it is stored in the "%Y-%m-%d %H:%M:%S" format that
        // Utilities.formatDateTime parses just below.
        mChecklist.setInscpDateTime(now.format("%Y-%m-%d %H:%M:%S"));

        ChecklistViewNavigator.getInstance().setNavigationElements(getActivity()); //set all the controls on the forntent, declaration texts etc. except next previous

        //Update the screen with the checklist fields.
        NewCheckListHelper.updateGuiFromChecklist(getActivity(), mChecklist);


        TextView inspectionText = (TextView)getActivity().findViewById(R.id.InspctDateEdt);
        inspectionText.setText(Utilities.formatDateTime("%d/%m/%Y",
                mChecklist.getInscpDateTime()));
        inspectionText = (TextView)getActivity().findViewById(R.id.InspctTimeEdt);
        inspectionText.setText(Utilities.formatDateTime("%H:%M",
                mChecklist.getInscpDateTime()));
        onButtonClickListener((Button)getActivity().findViewById(R.id.submitButton)); //assign listener

        String nothingSelected = getStringResource(R.string.nothing_selected);

        mHomeStateButton = (Button)getActivity().findViewById(R.id.hmeStateBtn);
        // A null field shows the "nothing selected" text instead of being left blank. Clearing the
        // transformation method stops the button theme from changing the text to all capitals.
        mHomeStateButton.setText(mChecklist.getHomeState()!=null?mChecklist.getHomeState():nothingSelected);
        mHomeStateButton.setTransformationMethod(null);

        mHomeAssocButton = (Button)getActivity().findViewById(R.id.hmeAssocBtn);
        mHomeAssocButton.setText(mChecklist.getHomeAssociation()!=null?mChecklist.getHomeAssociation()
                :nothingSelected);
        mHomeAssocButton.setTransformationMethod(null);

        mHomeClubButton = (Button)getActivity().findViewById(R.id.hmeClbBtn);
        mHomeClubButton.setText(mChecklist.getHomeClub()!=null?mChecklist.getHomeClub():nothingSelected);
        mHomeClubButton.setTransformationMethod(null);

        mHomeClubLabel = (TextView)getActivity().findViewById(R.id.hmeClbTxt);


        onButtonClickListener(mHomeStateButton); //assign listener
        onButtonClickListener(mHomeAssocButton); //assign listener
        onButtonClickListener(mHomeClubButton); //assign listener

        mAwayStateButton = (Button)getActivity().findViewById(R.id.awyStateBtn);
        mAwayStateButton.setText(mChecklist.getAwayState()!=null?mChecklist.getAwayState():nothingSelected);
        mAwayStateButton.setTransformationMethod(null);

        mAwayAssocButton = (Button)getActivity().findViewById(R.id.awyAssocBtn);
        mAwayAssocButton.setText(mChecklist.getAwayAssociation()!=null?mChecklist.getAwayAssociation()
                :nothingSelected);
        mAwayAssocButton.setTransformationMethod(null);

        mAwayClubButton = (Button)getActivity().findViewById(R.id.awyClbBtn);
        mAwayClubButton.setText(mChecklist.getAwayClub()!=null?mChecklist.getAwayClub():nothingSelected);
        mAwayClubButton.setTransformationMethod(null);

        mAwayClubLabel = (TextView)getActivity().findViewById(R.id.awyClbText);
        mHomeTeamEdit = (EditText)getActivity().findViewById(R.id.hmeTeamEdt);
        mAwayTeamEdit = (EditText)getActivity().findViewById(R.id.awyTeamEdt);
        mHomeTeamLabel = (TextView)getActivity().findViewById(R.id.hmeTeamLabel);
        mAwayTeamLabel = (TextView)getActivity().findViewById(R.id.awyTeamLabel);


        onButtonClickListener(mAwayStateButton); //assign listener
        onButtonClickListener(mAwayAssocButton); //assign listener
        onButtonClickListener(mAwayClubButton); //assign listener

        RadioGroup eventTypeRadioGroup = (RadioGroup)getActivity().findViewById(R.id.eventTypeGrp);
        // The radio group may already be checked when the view is restored, so the layout is set
        // to match before the listener is attached. Otherwise the listener would not fire for the
        // existing choice.
        mSelectedEventTypeId = eventTypeRadioGroup.getCheckedRadioButtonId();
        setUIForMatchType(mSelectedEventTypeId); //set some visibility of ui according to selected event type

        onEventTypeChange(eventTypeRadioGroup); //assign listener
        //get the location of the device
        mMatchVenueStreetEdit = (EditText)getActivity().findViewById(R.id.mtchVenueStreetEdt);
        mMatchVenueSuburbEdit = (EditText)getActivity().findViewById(R.id.mtchVenueSuburbEdt);
        mMatchVenuePostcodeEdit = (EditText)getActivity().findViewById(R.id.mtchVenuePostcodeEdt);

        mMatchVenueStreetEdit.setHint(getActivity().getResources().getString(R.string.VenueStreetHint));
        mMatchVenueSuburbEdit.setHint(getActivity().getResources().getString(R.string.VenueSuburbHint));
        mMatchVenuePostcodeEdit.setHint(getActivity().getResources().getString(R.string.VenuePostcodeHint));
        //Locate user only if if the location is not already set.
        if (mChecklist.getMatchVenue() == null || mChecklist.getMatchVenue().equals(""))
        {
            mLocationHelper = new LocationHelper();
            // Creates and connects the client only once. The connection result comes back through
            // onConnected or onConnectionFailed.
            if (mLocationClient == null)
            {
                mLocationClient = new LocationClient(getActivity().getApplicationContext(),  this,  this);
                // Connect to play services.
                mLocationClient.connect();
            }
        }


    }

    private void onButtonClickListener(View v)
    {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSelectedButton = v.getId();
                switch (mSelectedButton) {
                    case R.id.hmeStateBtn:
                        showStatesTextDialog(getStringResource(R.string.SelHmeState));
                        break;

                    case R.id.hmeAssocBtn:
                        if(mChecklist.getHomeStateCode() !=null) {
                            // Associations and clubs can only be listed once a state code exists,
                            // since the state code is the only thing the query filters on.
                            getFilteredTextData(getStringResource(R.string.SelHmeAssoc), "associations",
                                    new String[]{"associationName", "associationId"},
                                    "state='" + mChecklist.getHomeStateCode() +"'");
                        }
                        else
                            Utilities.displayToast(getActivity(),"Please select the Home State first.",
                                    850);
                        break;

                    case R.id.hmeClbBtn:
                        if(mChecklist.getHomeStateCode() !=null) {
                            getFilteredTextData(getStringResource(R.string.SelHmeClb), "clubs",
                                    new String[]{"clubName", "clubId"},
                                    "state='" + mChecklist.getHomeStateCode() +"'");
                        }
                        else
                            Utilities.displayToast(getActivity(),"Please select the Home State first.",
                                    850);
                        break;
                    case R.id.awyStateBtn:
                        showStatesTextDialog(getStringResource(R.string.SelAwyState));
                        break;

                    case R.id.awyAssocBtn:
                        if(mChecklist.getAwayStateCode() !=null) {
                            getFilteredTextData(getStringResource(R.string.SelAwyAssoc), "associations",
                                    new String[]{"associationName", "associationId"},
                                    "state='" + mChecklist.getAwayStateCode() + "'");
                        }
                        else
                            Utilities.displayToast(getActivity(),"Please select the Away State first.",
                                    850);

                        break;

                    case R.id.awyClbBtn:
                        if(mChecklist.getAwayStateCode() !=null) {
                            getFilteredTextData(getStringResource(R.string.SelAwyClb), "clubs",
                                    new String[]{"clubName", "clubId"},
                                    "state='" + mChecklist.getAwayStateCode() +"'");
                        }
                        else
                            Utilities.displayToast(getActivity(),"Please select the Away State first.",
                                    850);
                        break;

                    case R.id.submitButton:
                        if(ChecklistViewNavigator.getInstance().validateSubmitScreen(getActivity())){

                            submitChecklistHelper.submitChecklist(getActivity(), mChecklist,
                                    (SubmitCheckListHelper.ChecklistSubmittedListener)getParentFragment());
                        }

                        break;

                    default:
                        break;
                }

            }
        });
    }

    /*
     * Show dialog with items from state
     */
    private void showStatesTextDialog(String DialogTitle)
    {
        // States come from a fixed constant map instead of the database. Keys are the names shown
        // in the dialog and values are the state codes.
        mCodeValueMap = Constants.STATES_LIST;
        ArrayList<String> itemList = new ArrayList<String>(mCodeValueMap.keySet());
        showFilteredTextDialog(DialogTitle, itemList);
    }

    /*
     * Get the list of values and show them in a dialog
     */
    private void getFilteredTextData(String DialogTitle, String tableName, String[] columns, String filterCondn)
    {
        mCodeValueMap = mDBHandler.getListData(tableName, columns, filterCondn);
        ArrayList<String> itemList = new ArrayList<String>(mCodeValueMap.keySet());

        showFilteredTextDialog(DialogTitle, itemList);

    }

    /*
     * Get the list of values and show them in a dialog
     */
    private void showFilteredTextDialog(String DialogTitle, ArrayList<String> itemList)
    {

        DialogFragment dialog = new FilterListDialogFragment();
        Bundle dialogArgs = new Bundle();
        dialogArgs.putString("DialogTitle", DialogTitle);
        dialogArgs.putStringArrayList("ListItems", itemList);
        dialog.setArguments(dialogArgs);
        // The dialog hands its selection back through setSelectedItem.
        dialog.show(getFragmentManager(), "FilteListDialogFrag");

    }


    /*
     * When a list item is selected update affected fields in check list..
     * called from listAdapter in FilterDialog
     */
    public void setSelectedItem(String dialogContentSelection)
    {
        //based on the button id save it to checklist
        Button btn = (Button)getActivity().findViewById(mSelectedButton);
        btn.setText(dialogContentSelection);
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.ic_arw_down), null);

        switch (mSelectedButton)
        {
            case R.id.hmeStateBtn:
                mChecklist.setHomeState(dialogContentSelection);
                // The dialog lists the keys of mCodeValueMap, so the chosen text maps back to its
                // code here. The map must still be the one filled when this dialog was opened;
                // another dialog opened in between would replace it.
                mChecklist.setHomeStateCode(mCodeValueMap.get(dialogContentSelection));
                //set away state as well..
                mChecklist.setAwayState(dialogContentSelection);
                mChecklist.setAwayStateCode(mCodeValueMap.get(dialogContentSelection));
                mAwayStateButton.setText(dialogContentSelection);

                //set the text of other states to nothing selected
                mHomeAssocButton.setText(getStringResource(R.string.nothing_selected));
                mHomeClubButton.setText(getStringResource(R.string.nothing_selected));
                mAwayAssocButton.setText(getStringResource(R.string.nothing_selected));
                mAwayClubButton.setText(getStringResource(R.string.nothing_selected));

                //reset other states..
                mChecklist.setHomeAssociationID(null);
                mChecklist.setHomeAssociation(null);
                mChecklist.setAwayAssociationID(null);
                mChecklist.setAwayAssociation(null);

                mChecklist.setHomeClubID(null);
                mChecklist.setHomeClub(null);
                mChecklist.setAwayClubID(null);
                mChecklist.setAwayClub(null);

                break;

            case R.id.hmeAssocBtn:
                mChecklist.setHomeAssociation(dialogContentSelection);
                // The map values come from the id column of the queried table, so they must parse
                // as integers or parseInt throws NumberFormatException.
                mChecklist.setHomeAssociationID(Integer.parseInt(mCodeValueMap.get(dialogContentSelection)));

                mHomeClubButton.setText(getStringResource(R.string.nothing_selected));
                //if the existing away state is same as home state then set away=home association
                // as well
                if(mChecklist.getHomeStateCode().equals(mChecklist.getAwayStateCode()))
                {
                    // When both teams share a state, the away association follows the home one,
                    // the same way the away state follows the home state.
                    mChecklist.setAwayAssociation(dialogContentSelection);
                    mChecklist.setAwayAssociationID(Integer.parseInt(mCodeValueMap.get(
                            dialogContentSelection)));
                    mAwayAssocButton.setText(dialogContentSelection);

                }
                break;

            case R.id.hmeClbBtn:
                mChecklist.setHomeClub(dialogContentSelection);
                mChecklist.setHomeClubID(Integer.parseInt(mCodeValueMap.get(dialogContentSelection)));
                break;

            case R.id.awyStateBtn:
                mChecklist.setAwayState(dialogContentSelection);
                mChecklist.setAwayStateCode(mCodeValueMap.get(dialogContentSelection));
                //reset other states..
                mAwayAssocButton.setText(getStringResource(R.string.nothing_selected));
                mAwayClubButton.setText(getStringResource(R.string.nothing_selected));

                mChecklist.setAwayAssociationID(null);
                mChecklist.setAwayAssociation(null);
                mChecklist.setAwayClubID(null);
                mChecklist.setAwayClub(null);
                break;

            case R.id.awyAssocBtn:
                mChecklist.setAwayAssociation(dialogContentSelection);
                mChecklist.setAwayAssociationID(Integer.parseInt(mCodeValueMap.get(dialogContentSelection)));
                break;

            case R.id.awyClbBtn:
                mChecklist.setAwayClub(dialogContentSelection);
                mChecklist.setAwayClubID(Integer.parseInt(mCodeValueMap.get(dialogContentSelection)));
                break;
            default:
                break;
        }
    }


    /*
     * On change of game type change away section visibility
     */
    private void onEventTypeChange(RadioGroup rg)
    {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
             public void onCheckedChanged(RadioGroup rg, int checkedId) {
                setUIForMatchType(checkedId);
                mSelectedEventTypeId =checkedId;
            }
        });


    }

    /*
     * Selected checked ID is the selected id of checked event type parameter.
     * The method makes changes to UI based on the selected type of event.
     * If the user is coming back to this screen and changes the event type the
     * previous visibility of the field is taken into consideration.
     * E.g. if the event type was changed from Match to representation and again changed to
     * match then the fields are not shifted again.
     */
    private void setUIForMatchType(int selectedCheckId)
    {
        switch (selectedCheckId) {

            case  R.id.eventRepRadio:
                //hide the club fields and get the top edge of home team element and move fields up
                // - home club height etc
                changeAwayFieldsVisibility(View.VISIBLE);
                mHomeClubLabel.setVisibility(View.INVISIBLE);
                mHomeClubButton.setVisibility(View.INVISIBLE);
                mAwayClubLabel.setVisibility(View.INVISIBLE);
                mAwayClubButton.setVisibility(View.INVISIBLE);
                // Negative offset equal to the distance from the home club label down to the home
                // team label, so the team rows slide up into the space the hidden club rows leave.
                // E.g. club label top 200, team label top 260 gives -60. Measured from current
                // layout positions, so it reads 0 if the views have not been laid out yet.
                int selectionHeight = (mHomeTeamLabel.getTop() - mHomeClubLabel.getTop())*-1;
                mHomeTeamEdit.animate().translationY(selectionHeight);
                mAwayTeamEdit.animate().translationY(selectionHeight);
                mHomeTeamLabel.animate().translationY(selectionHeight);
                mAwayTeamLabel.animate().translationY(selectionHeight);

                break;

            case  R.id.eventGameDayRadio:
                //make the club fields visible if they were invisible. i.e. come from representation
                //move fields back down to where they started
                changeAwayFieldsVisibility(View.VISIBLE);
                // Translation used to slide the team rows back down when returning from
                // representation: none, so they land where they started.
                long moveBy = 0;

                // Club buttons are INVISIBLE only after representation was chosen, so this guard
                // keeps repeated game-day or training selections from shifting the team rows a
                // second time.
                if(mHomeClubButton.getVisibility() == View.INVISIBLE)
                {
                    mHomeClubLabel.setVisibility(View.VISIBLE);
                    mHomeClubButton.setVisibility(View.VISIBLE);
                    mAwayClubLabel.setVisibility(View.VISIBLE);
                    mAwayClubButton.setVisibility(View.VISIBLE);
                    mHomeTeamEdit.animate().translationY(moveBy);
                    mAwayTeamEdit.animate().translationY(moveBy);
                    mHomeTeamLabel.animate().translationY(moveBy);
                    mAwayTeamLabel.animate().translationY(moveBy);
                }
                break;

            case R.id.eventTrainingRadio:
                //visibility of away section, home club and away club,
                changeAwayFieldsVisibility(View.INVISIBLE);
                moveBy = 0;
                if(mHomeClubButton.getVisibility() == View.INVISIBLE)
                {
                    mHomeClubLabel.setVisibility(View.VISIBLE);
                    mHomeClubButton.setVisibility(View.VISIBLE);
                    mAwayClubLabel.setVisibility(View.VISIBLE);
                    mAwayClubButton.setVisibility(View.VISIBLE);
                    mHomeTeamEdit.animate().translationY(moveBy);
                    mAwayTeamEdit.animate().translationY(moveBy);
                    mHomeTeamLabel.animate().translationY(moveBy);
                    mAwayTeamLabel.animate().translationY(moveBy);
                }
                break;
            default:
                break;
        }
    }

    private void changeAwayFieldsVisibility(int visibilty)
    {

        LinearLayout awaySection = (LinearLayout)getActivity().findViewById(R.id.awaySection);
        awaySection.setVisibility(visibilty);

        EditText awayTeamRepNameEdit = (EditText)getActivity().findViewById(R.id.awyTeamRepNameEdt);
        EditText awayTeamRepPosEdit = (EditText)getActivity().findViewById(R.id.awyTeamRepPosEdt);
        TextView awayTeamRepNameText = (TextView)getActivity().findViewById(R.id.awyTeamRepNameTxt);
        TextView awayTeamRepPosText = (TextView)getActivity().findViewById(R.id.awyTeamRepPosTxt);

        awayTeamRepNameText.setVisibility(visibilty);
        awayTeamRepNameEdit.setVisibility(visibilty);
        awayTeamRepPosText.setVisibility(visibilty);
        awayTeamRepPosEdit.setVisibility(visibilty);

        TextView declBrief = (TextView)getActivity().findViewById(R.id.DeclBrief);
        // The away briefing text is left off whenever the away fields are hidden, as training
        // hides them with INVISIBLE.
        if (visibilty != View.VISIBLE)
            declBrief.setText(getStringResource(R.string.HomeTeamDeclbrief));
        else
            declBrief.setText(getStringResource(R.string.HomeTeamDeclbrief) + " " +
            getStringResource(R.string.AwayTeamDeclbrief));

    }

    private String getStringResource(int id)
    {
        return getResources().getString(id);
    }

    /*
     * Save the checklist fields from edit texts into mChecklist. This should be called to save checklist if
     * the user navigates back without submitting., or toggles to the match checklist screen
     */
    public void saveIncompleteChecklist()
    {
        submitChecklistHelper.saveIncompleteChecklist(getActivity(), mChecklist);
    }

    //get current location
    @Override
    public void onConnected(Bundle dataBundle) {
        //plug in the request for location updates
        LocationRequest mLocationRequest = LocationRequest.create();
        // Asks for updates every 100 ms. Only the first non-null fix is used, since
        // onLocationChanged unregisters after it.
        mLocationRequest.setInterval(100);
        mLocationClient.requestLocationUpdates(mLocationRequest, this);


    }

    @Override
    public void onLocationChanged(Location location) {
        if(location != null) {

            //use the location helper to get address
            mLocationHelper.LocationAddress(getActivity().getApplicationContext(), location,
                    new LocationHelper.LocationResponse() {
                @Override
                public void onAddressRecieved(String address) {
                    if (mMatchVenueStreetEdit != null)
                    {
                        //The location details are tab separated.
                        String[] addressParts = address.split("\t");
                        if (addressParts.length > 0)
                            mMatchVenueStreetEdit.setText(addressParts[0]);
                        if (addressParts.length > 1)
                            mMatchVenueSuburbEdit.setText(addressParts[1]);
                        if (addressParts.length > 2)
                            mMatchVenuePostcodeEdit.setText(addressParts[2]);

                        // The whole tab-separated string is stored as the venue, and that
                        // non-empty venue is what stops a later lookup.
                        mChecklist.setMatchVenue(address);
                    }
                }
            });
            // Updates are removed as soon as the address request is sent, without waiting for the
            // reply, so there is only one lookup per connection.
            mLocationClient.removeLocationUpdates(this);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // A client stopped before the venue was found connects again; a venue saved from empty
        // fields is only the tabs between them.
        if(mLocationClient != null && (mChecklist.getMatchVenue() == null || mChecklist.getMatchVenue().trim().equals("")))
            mLocationClient.connect();
    }

    @Override
    public void onStop(){
        super.onStop();
        // removeLocationUpdates needs a connected client; a client still connecting is
        // disconnected too, so it registers nothing for a stopped screen. After this the client
        // stays non-null, so initialiseUI will not make a new one; onStart connects it again.
        if(mLocationClient != null)  {
            if(mLocationClient.isConnected()) //if connected to play services
                mLocationClient.removeLocationUpdates(this); //remove listener
            mLocationClient.disconnect();
        }
    }


    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //Call google play services dialog to repair - if able to repair call
        //onGooglePlayServicesError if user selects try to resolve.
        mGooglePlayStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        DialogFragment dialog = new GeneralDialogFragment();
        Bundle dialogArgs = new Bundle();
        dialogArgs.putString("dialogTitle",
                getActivity().getResources().getString(R.string.play_services));
        dialogArgs.putString("dialogMsg",
                getActivity().getResources().getString(R.string.play_services_err));
        // The dialog uses this callback name to call onGooglePlayServicesError when the user
        // accepts.
        dialogArgs.putString("dialogCallback", "googlePlayError");
        dialog.setArguments(dialogArgs);
        dialog.show(getFragmentManager(), "generalDialogFrag");
    }

    public void onGooglePlayServicesError()
    {
        // make error and sent it if it can be resolved
        try {
            PendingIntent pending = GooglePlayServicesUtil.getErrorPendingIntent(
                    mGooglePlayStatusCode,
                    getActivity(), 0);
            // getErrorPendingIntent returns null when the status has no resolution, so nothing is
            // sent in that case.
            if(pending != null)
                pending.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

}
