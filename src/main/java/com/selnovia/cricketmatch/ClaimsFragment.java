/*
 * Collects a claim report on a form and builds a Claims object from it as the user picks a home
 * state, association and club, an incident type and a submitter type, then hands it to
 * SubmitCheckListHelper. The three picker buttons share one FilterListDialogFragment flow. onClick
 * records which button was pressed in mSelectedButton and loads a name-to-code map into
 * mCodeValueMap. onFilterListItemClick later uses both to store the chosen code. The helper
 * reports back through onSuccess or onError, and the Claims object is carried across recreation in
 * the saved-instance bundle under "claims".
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.model.Claims;
import com.selnovia.util.ActivityCallback;
import com.selnovia.util.Constants;
import com.selnovia.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ClaimsFragment extends Fragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		SubmitCheckListHelper.IncidentReportSubmitterListener,
		FilterListDialogFragment.FilterListDialogFragListener {

	private Button mHmeStateBtn, mHmeAssocBtn, mHmeClbBtn, mSubmitBtn;

	private SimpleDateFormat dateFormatter;

	
	private EditText mEmailEdt, mFullNameEdt, mContactNumberEdt;
	private TextView infoTextView;
	private LinearLayout mChildView, mContactView, mIncidentView, progressBar;
	private RadioGroup mIncidentTypeRadioGrp, mRepTypeRadioGrp;

	/**
	 * Maps each displayed list entry to the code stored in mClaims; it is replaced each time a
	 * picker opens, so a dialog result is only translated against the most recently opened list.
	 */
	Map<String, String> mCodeValueMap;

	private Claims mClaims;
	private ActivityCallback mCallback;
	private SubmitCheckListHelper submitCheckListHelper;
	private DatabaseHandler mDBHandler;
	private ChecklistValidator mValidator;
	/**
	 * Id of the last clicked view, set for every click including submit; onFilterListItemClick
	 * reads it to tell which picker a dialog result belongs to and which button to relabel.
	 */
	private int mSelectedButton;

	/**
	 * Key in the "prefs" preferences file; only its presence is checked, so the stored value never
	 * matters.
	 */
	public static final String FIRST_RUN = "FirstRun";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActivityCallback; the
		// callback is used after a successful submit to switch tabs.
		mCallback = (ActivityCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the partly filled claim so earlier picks survive recreation;
		// onSaveInstanceState writes it under the same key.
		if (savedInstanceState != null)
			mClaims = savedInstanceState.getParcelable("claims");
		else
			mClaims = new Claims();
		
		mValidator = new ChecklistValidator();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.claims_fragment, container,
				false);

		mHmeStateBtn = (Button) rootView.findViewById(R.id.hmeStateBtn);
		mHmeAssocBtn = (Button) rootView.findViewById(R.id.hmeAssocBtn);
		mHmeClbBtn = (Button) rootView.findViewById(R.id.hmeClbBtn);
		mSubmitBtn = (Button) rootView.findViewById(R.id.submitBtn);

		mContactView = (LinearLayout) rootView.findViewById(R.id.contactView);
		mIncidentView = (LinearLayout) rootView.findViewById(R.id.incidentView);
		mChildView = (LinearLayout) rootView.findViewById(R.id.childView);
		mRepTypeRadioGrp = (RadioGroup) rootView.findViewById(R.id.repTypeRadioGroup);
		mIncidentTypeRadioGrp = (RadioGroup) rootView
				.findViewById(R.id.incidentTypeRadioGroup);
		mEmailEdt = (EditText) rootView.findViewById(R.id.emailEdt);
		mFullNameEdt = (EditText) rootView.findViewById(R.id.fullNameEdt);
		mContactNumberEdt = (EditText) rootView
				.findViewById(R.id.contactNumberEdt);
		progressBar = (LinearLayout) rootView
				.findViewById(R.id.progress_container);
		infoTextView = (TextView) rootView.findViewById(R.id.infoTextView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initializeUI();
	}

	private void initializeUI() {
		
		mDBHandler = DatabaseHandler.getInstance(getActivity().getApplicationContext());
		mHmeStateBtn.setOnClickListener(this);
		mHmeAssocBtn.setOnClickListener(this);
		mHmeClbBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		
		// The group is cleared before the listener is attached and eventOther is checked after, so
		// onCheckedChanged runs for it and sets incidentType to "0", hides the contact fields and
		// fills the info text.
		mIncidentTypeRadioGrp.clearCheck();
		mRepTypeRadioGrp.setOnCheckedChangeListener(this);
		mIncidentTypeRadioGrp.setOnCheckedChangeListener(this);
		mIncidentTypeRadioGrp.check(R.id.eventOther);
		mContactView.setVisibility(View.GONE);
		mIncidentView.setVisibility(View.VISIBLE);

		((RadioButton) getActivity().findViewById(R.id.eventOther))
		.setChecked(true);
		
		getActivity().setTitle("Claims");
		// keep the button text as written instead of all caps
		mHmeStateBtn.setTransformationMethod(null);
		mHmeAssocBtn.setTransformationMethod(null);
		mHmeClbBtn.setTransformationMethod(null);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Restore preferences
		SharedPreferences settings = getActivity()
				.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// The key is written on the first start, so the introductory alert shows only until the
		// preference exists.
		if (!settings.contains(FIRST_RUN)) {
			// Set "FIRST_RUN"
			SharedPreferences.Editor editor = settings.edit();
			// Apply the edits!
			editor.putBoolean(FIRST_RUN, true);
			editor.apply();
			// show the introductory alert on the first run
			showIntroductoryAlert();
		}
	}

	@Override
	public void onClick(View v) {
		mSelectedButton = v.getId();
		switch (v.getId()) {
		case R.id.hmeStateBtn:
			showStatesTextDialog(getStringResource(R.string.SelHmeState));
			break;
		case R.id.hmeAssocBtn:
			// Associations are offered only once a state code is set; the list is read from the
			// associations table filtered on that state.
			if (mClaims.state != null) {
				getFilteredTextData(getStringResource(R.string.SelHmeAssoc),
						"associations", new String[] { "associationName",
								"associationId" }, "state='" + mClaims.state
								+ "'");
			} else {
				Utilities.displayToast(getActivity(), "Please Select the State first.", 850);
			}
			break;
		case R.id.hmeClbBtn:
			// Clubs are offered only after an association is chosen; the list is read from the
			// clubs table filtered on the chosen state.
			if (mClaims.associationID != null) {
				getFilteredTextData(getStringResource(R.string.SelHmeClb),
						"clubs", new String[] { "clubName", "clubId" }, "state='"
								+ mClaims.state + "'");
			} else {
				Utilities.displayToast(getActivity(), "Please Select the Association first.", 850);
			}
			break;
		case R.id.submitBtn:
			{
				// The whole form is validated first and the email second, and each failure shows
				// its own toast without submitting.
				if (mValidator.validateView(mChildView)) {
					if (ChecklistValidator.isEmailValid(mEmailEdt)) {
					
						mClaims.fullname = mFullNameEdt.getText().toString();
						mClaims.emailAddress = mEmailEdt.getText().toString();
						// A contact number is kept only for injury or death, where the contact
						// fields are visible; for other incidents it is sent as an empty string so
						// leftover text in the hidden field is not submitted.
						switch (mIncidentTypeRadioGrp.getCheckedRadioButtonId()) {
		
						case R.id.eventInjury:
							mClaims.contactNumber = mContactNumberEdt.getText().toString();
							break;
						case R.id.eventDeath:
							mClaims.contactNumber = mContactNumberEdt.getText().toString();
							break;
						case R.id.eventOther:
							mClaims.contactNumber = "";
							break;
		
						}
		
						// The progress overlay stays up until onSuccess, onError or onPause hides
						// it.
						progressBar.setVisibility(View.VISIBLE);
		
						// A new helper is made for each submit, and its listener is set before
						// submitting so the result comes back to this fragment; onPause clears
						// that field.
						submitCheckListHelper = new SubmitCheckListHelper();
						submitCheckListHelper.listener = this;
						submitCheckListHelper.submitIncidentReport(mClaims);
					} else {						
						Utilities.displayToast(getActivity(), "Please enter a valid email address", 850);
					}
				} else {
					Utilities.displayToast(getActivity(), getString(R.string.validation_err_msg), 850);
				}
			}
			break;
		default:
			break;
		}
	}

	private void showStatesTextDialog(String title) {

		// States come from a constant map rather than the database, but mCodeValueMap is still set
		// so the pick can be turned into a code.
		mCodeValueMap = Constants.STATES_LIST;
		ArrayList<String> ListArray = new ArrayList<String>(
				Constants.STATES_LIST.keySet());
		showFilteredTextDialog(title, ListArray);

	}

	@Override
	public void onPause() {
		super.onPause();

		if (submitCheckListHelper != null)
			submitCheckListHelper.listener = null;

		progressBar.setVisibility(View.GONE);
	}

	private void getFilteredTextData(String title, String table,
			String[] fieldsToSelect, String whereClause) {

		// The returned map's keys become the list entries and its values the codes stored on
		// selection; the entries appear in the map's key iteration order.
		mCodeValueMap = mDBHandler.getListData(table, fieldsToSelect,
				whereClause);
		ArrayList<String> list = new ArrayList<String>(mCodeValueMap.keySet());
		showFilteredTextDialog(title, list);

	}

	private String getStringResource(int id) {
		return getResources().getString(id);

	}

	/**
	 * The title and entries travel to the dialog through its arguments bundle, and this fragment
	 * is set as the listener that receives the pick.
	 */
	private void showFilteredTextDialog(String title, ArrayList<String> ListArray) {
		FragmentManager fm = getFragmentManager();
		FilterListDialogFragment setTextAlertDialog = new FilterListDialogFragment();
		Bundle args = new Bundle();
		args.putString("DialogTitle", title);
		args.putStringArrayList("ListItems", ListArray);
		setTextAlertDialog.setArguments(args);
		setTextAlertDialog.setListener(this);
		setTextAlertDialog.show(fm, "FilterListDialogFrag");
	}

	@Override
	public void onFilterListItemClick(String selectedText) {

		Button selectedButton = (Button) getView().findViewById(
				mSelectedButton);
		selectedButton.setText(selectedText);
		// The chosen button keeps its text and shows a down-arrow drawable on its right edge.
		selectedButton.setCompoundDrawablesWithIntrinsicBounds(null,
				null,
				getResources().getDrawable(R.drawable.ic_arw_down), null);

		switch (mSelectedButton) {
		case R.id.hmeStateBtn:
			// Changing the state makes the association and club picks stale, so their buttons
			// reset to "Select" and their IDs are cleared.
			mClaims.state = mCodeValueMap.get(selectedText);
			mHmeAssocBtn.setText("Select"); mClaims.associationID = null;
			mHmeClbBtn.setText("Select"); mClaims.clubID = null;
			break;
		case R.id.hmeAssocBtn:
			// A new association makes the shown club name stale, so the club button goes back to
			// "Select".
			mClaims.associationID = mCodeValueMap.get(selectedText);
			mHmeClbBtn.setText("Select");
			break;
		case R.id.hmeClbBtn:
			mClaims.clubID = mCodeValueMap.get(selectedText);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Incident codes: injury "1", death "2", other "0"; only injury and death show the contact
		// fields.
		switch (group.getId()) {
		case R.id.incidentTypeRadioGroup:
			switch (group.getCheckedRadioButtonId()) {

			case R.id.eventInjury:
				mClaims.incidentType = "1";
				mContactView.setVisibility(View.VISIBLE);
				// The info text is the incident-specific message, then three line breaks, then the
				// privacy message.
				infoTextView.setText(getString(R.string.Claims_Injury_Text) + "\n\n\n" +
						getString(R.string.Privacy_Policy_Message));

				break;
			case R.id.eventDeath:
				mClaims.incidentType = "2";
				mContactView.setVisibility(View.VISIBLE);
				infoTextView.setText(getString(R.string.Claims_Injury_Text) + "\n\n\n" +
						getString(R.string.Privacy_Policy_Message));


				break;
			case R.id.eventOther:
				mClaims.incidentType = "0";
				mContactView.setVisibility(View.GONE);
				infoTextView.setText(getString(R.string.Claims_Other_Text) + "\n\n\n" +
						getString(R.string.Privacy_Policy_Message));
				break;

			}
			break;
            // Submitter codes: club rep "1", player "0"; if no button is checked, the previous
            // value is kept.
            case R.id.repTypeRadioGroup:
                switch (group.getCheckedRadioButtonId()) {

                    case R.id.eventClubRep:
                        mClaims.submitterType = "1";
                        break;
                    case R.id.eventPlayer:
                        mClaims.submitterType = "0";
                        break;
                }
                break;

            }
        }

	

		private void showIntroductoryAlert() {

			InfoDialog alert = InfoDialog.newInstance(null, getString(R.string.Claims_Introductory_Msg));
			alert.okButtonTitle = "Continue";
			alert.show(getActivity().getSupportFragmentManager(), "infoDialog");

		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Pairs with the restore in onCreate.
			outState.putParcelable("claims", mClaims);
		}

		@Override
		public void onSuccess(JSONObject response) {
			// Checking eventOther and eventPlayer fires onCheckedChanged, which resets
			// incidentType to "0" and submitterType to "0". The picker buttons only get their text
			// reset. The form is then replaced by a new ClaimsMainFragment in the parent
			// container, and the activity switches to tab 0.
			progressBar.setVisibility(View.GONE);

			// clear the checklist form
			mEmailEdt.setText("");
			mFullNameEdt.setText("");
			mContactNumberEdt.setText("");
			mIncidentTypeRadioGrp.check(R.id.eventOther);
			mContactView.setVisibility(View.GONE);
			mIncidentView.setVisibility(View.VISIBLE);
            mRepTypeRadioGrp.check(R.id.eventPlayer);
			
			mHmeStateBtn.setText("Select");
			mHmeClbBtn.setText("Select");
			mHmeAssocBtn.setText("Select");

			InfoDialog.newInstance(getString(R.string.Claims_Success_Title), getString(R.string.Claims_Success_Msg)).show(getActivity()
					.getSupportFragmentManager(), "infoDialog");
			// go back to the claims main fragment
			((BaseContainerFragment)getParentFragment()).replaceFragment(new ClaimsMainFragment(), "Claims" , true);
			
			mCallback.switchTabByIndex(0);
		}

		@Override
		public void onError() {
			// The form is left filled in so the user can submit again after the error dialog.
			progressBar.setVisibility(View.GONE);			
			InfoDialog.newInstance(getString(R.string.Claims_Error_Title), getString(R.string.Claims_Error_Msg)).show(getActivity()
					.getSupportFragmentManager(), "infoDialog");
		}

		@Override
		public void onDestroy() {
			mCallback = null;

			super.onDestroy();
		}

}
