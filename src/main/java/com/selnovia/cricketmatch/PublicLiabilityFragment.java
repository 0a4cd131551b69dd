/*
 * Collects a public liability claim: the user picks a state, association and club from a
 * filterable list dialog, says whether they are a club representative or a player, enters their
 * own and a third party's details, attaches photos from the camera or gallery, and submits it all
 * as one JSON object. onClick records which picker button was pressed and loads mCodeValueMap,
 * which maps display names to IDs. onFilterListItemClick later reads both to store the chosen ID
 * and reset the pickers that depend on it. The camera and gallery are started on the host
 * activity, so their results reach this fragment only through PerformActivityResult. Submission
 * goes through SubmitCheckListHelper, which reports back through onSuccess or onError.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.util.ActivityCallback;
import com.selnovia.util.Constants;
import com.selnovia.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicLiabilityFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener, SubmitCheckListHelper.IncidentReportSubmitterListener {

	private Button mHmeStateBtn, mHmeAssocBtn, mHmeClbBtn,mSubmitBtn;
	private LinearLayout progressBar, mChildView, mVehicleDetailsView;
	private RadioGroup mRepTypeRadioGrp;
	private EditText mIncidentDecsriptionEdt;
	private Button mAddFromCameraBtn, mAddFromGalleryBtn;
	private TextView mAddPhotoLabel;
	private ViewPager mPhotoViewer;
	private EditText mEmailEdt, mFullNameEdt, mContactNumberEdt, mThirdPartyEmailEdt,
			mThirdPartyFullNameEdt, mThirdPartyContactNumberEdt, mContactAddressEdt;
	private EditText mVehicleMakeEdt, mVehicleModelEdt, mVehicleRegoEdt, mVehicleInsurerEdt;
	private String mSelectedState, mSelectedAssociationID, mSelectedClubID,mSubmitterType;

	private DatabaseHandler mDBHandler;
	/**
	 * Id of the last clicked button; onFilterListItemClick uses it to tell which picker the dialog
	 * result belongs to.
	 */
	private int mSelectedButton;
	private ActivityCallback mCallback;
	/**
	 * Display name to ID for the list currently shown in the dialog; each picker click replaces
	 * it, so a dialog result is looked up against the most recent list.
	 */
	Map<String, String> mCodeValueMap;
	/**
	 * Set before the camera starts; the result handler builds the image from this path.
	 */
	private String mCameraImagePath;
	private ChecklistValidator mValidator;
	private SubmitCheckListHelper submitCheckListHelper;
	private AttachPhotoPageAdapter mViewPageAdapter;
	private SimpleDateFormat dateFormatter;
	public static final String FIRST_RUN = "FirstRun";

	public PublicLiabilityFragment(){
		// Required empty public constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActivityCallback.
		mCallback = (ActivityCallback)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mValidator = new ChecklistValidator();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.public_liability_fragment, container, false);
		mHmeStateBtn = (Button)view.findViewById(R.id.hmeStateBtn);
		mHmeAssocBtn = (Button)view.findViewById(R.id.hmeAssocBtn);
		mHmeClbBtn = (Button)view.findViewById(R.id.hmeClbBtn);
		mSubmitBtn = (Button)view.findViewById(R.id.submitBtn);
		mChildView = (LinearLayout)view.findViewById(R.id.childView);

		mRepTypeRadioGrp = (RadioGroup) view.findViewById(R.id.repTypeRadioGroup);
		mIncidentDecsriptionEdt = (EditText)view.findViewById(R.id.incidentDecsriptionEdt);
		mAddFromCameraBtn = (Button)view.findViewById(R.id.buttonAddFromCamera);
		mAddFromGalleryBtn = (Button)view.findViewById(R.id.buttonAddFromGallery);
		mPhotoViewer = (ViewPager)view.findViewById(R.id.photoViewPager);
		mEmailEdt = (EditText)view.findViewById(R.id.emailEdt);
		mFullNameEdt = (EditText)view.findViewById(R.id.fullNameEdt);
		mContactNumberEdt = (EditText)view.findViewById(R.id.contactNumberEdt);
		mThirdPartyEmailEdt = (EditText)view.findViewById(R.id.thirdPartyEmailEdt);
		mThirdPartyFullNameEdt = (EditText)view.findViewById(R.id.thirdPartyFullNameEdt);
		mThirdPartyContactNumberEdt = (EditText)view.findViewById(R.id.thirdPartyContactNumberEdt);
		mContactAddressEdt = (EditText)view.findViewById(R.id.contactAddressEdt);

		mVehicleDetailsView = (LinearLayout)view.findViewById(R.id.vehicleDetailsView);
		// Hidden until the club representative option is chosen in onCheckedChanged.
		mVehicleDetailsView.setVisibility(View.GONE);
		mVehicleMakeEdt	= (EditText)view.findViewById(R.id.vehicleMakeEdt);
		mVehicleModelEdt = (EditText)view.findViewById(R.id.vehicleModelEdt);
		mVehicleRegoEdt = (EditText)view.findViewById(R.id.vehicleRegoEdt);
		mVehicleInsurerEdt = (EditText)view.findViewById(R.id.vehicleInsurerEdt);

		mAddPhotoLabel = (TextView)view.findViewById(R.id.addPhotoLabel);

		progressBar = (LinearLayout) view.findViewById(R.id.progress_container);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initializeUI();
	}

	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences settings = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Only the presence of the key is checked, not its value, so the intro dialog appears once
		// for as long as the preference file is kept.
		boolean introShown = settings.contains(FIRST_RUN);

		if(!introShown) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(FIRST_RUN,true);
			editor.apply();
			showIntroductoryAlert();
		}
	}

	private void initializeUI() {
		mDBHandler = DatabaseHandler.getInstance(getActivity().getApplicationContext());
		mHmeStateBtn.setOnClickListener(this);
		mHmeAssocBtn.setOnClickListener(this);
		mHmeClbBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mAddFromCameraBtn.setOnClickListener(this);
		mAddFromGalleryBtn.setOnClickListener(this);
		mRepTypeRadioGrp.setOnCheckedChangeListener(this);
		mViewPageAdapter = new AttachPhotoPageAdapter();
		mPhotoViewer.setAdapter(mViewPageAdapter);
		getActivity().setTitle("Claims");

		// Removing the transformation method shows the button labels exactly as set, without any
		// theme text transformation such as all caps.
		mHmeStateBtn.setTransformationMethod(null);
		mHmeAssocBtn.setTransformationMethod(null);
		mHmeClbBtn.setTransformationMethod(null);
	}


	@Override
	public void onClick(View v) {

		// Stored before the switch so the later dialog callback knows which button opened it.
		mSelectedButton = v.getId();
		switch (mSelectedButton) {
			case R.id.hmeStateBtn: {
				// States come from a fixed constant map: the keys are shown in the dialog and the
				// values are stored as the selected state.
				mCodeValueMap = Constants.STATES_LIST;
				ArrayList<String> values = new ArrayList<String>(Constants.STATES_LIST.keySet());
				showFilteredTextDialog(getStringResource(R.string.SelHmeState), values);
				break;
			}
			case R.id.hmeAssocBtn: {
				if(mSelectedState != null){
					// Restricts associations to the selected state; for a state value X the clause
					// is state='X'.
					String where =  "state" + "=" + "'" + mSelectedState + "'";
					String[] getParam = {"associationName", "associationId"};
					getFilteredTextData(getStringResource(R.string.SelHmeAssoc), "associations", getParam, where);
					break;
				}else{
					Utilities.displayToast(getActivity(), "Please Select the State first.", 850);
				}
				break;
			}
			case R.id.hmeClbBtn: {
				if(mSelectedAssociationID != null){
					String where =  "state" + "=" + "'" + mSelectedState + "'";
					String[] getParam = {"clubName", "clubId"};
					getFilteredTextData(getStringResource(R.string.SelAwyClb), "clubs", getParam, where);
					break;
				}else{
					Utilities.displayToast(getActivity(), "Please Select the Association first.", 850);
				}
				break;
			}
			case R.id.buttonAddFromCamera:{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // Open default camera
				// The camera writes the full image to this file, and its path is kept because the
				// handler for request code 100 reads it back.
				File imageFileToWrite = getOutputMediaFile();
				mCameraImagePath = imageFileToWrite.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFileToWrite));
				((Activity)mCallback).startActivityForResult(intent, 100);
				break;
			}
			case R.id.buttonAddFromGallery:{
				// Request code 999 is matched in PerformActivityResult to route the picked image.
				Intent intent  = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity)mCallback).startActivityForResult(intent,999);
				break;
			}
			case R.id.submitBtn: {

				// Checks run in order (required fields, own email, third-party email); the first
				// failure shows a toast and returns before the progress bar is shown or anything
				// is sent.
				if(!mValidator.validateView(mChildView)){
					Utilities.displayToast(getActivity(), getString(R.string.validation_err_msg), 850);
					return;
				}

				if(!ChecklistValidator.isEmailValid(mEmailEdt)){
					Utilities.displayToast(getActivity(), "Please enter a valid email address", 850);
					return;
				}

				if(!ChecklistValidator.isEmailValid(mThirdPartyEmailEdt)){
					Utilities.displayToast(getActivity(), "Please enter a valid email address", 850);
					return;
				}

				progressBar.setVisibility(View.VISIBLE);
				// Submit the report
				submitCheckListHelper = new SubmitCheckListHelper();
				submitCheckListHelper.listener = this;
				JSONObject submitData = new JSONObject();

				try {
					submitData.put("state", mSelectedState);
					submitData.put("associationID",mSelectedAssociationID);
					submitData.put("clubID",mSelectedClubID);
					submitData.put("submitterType",mSubmitterType);
					submitData.put("incidentDescription",mIncidentDecsriptionEdt.getText());
					submitData.put("fullname",mFullNameEdt.getText());
					submitData.put("emailAddress",mEmailEdt.getText());
					submitData.put("contactNumber",mContactNumberEdt.getText());
					submitData.put("thirdPartyFullname", mThirdPartyFullNameEdt.getText());
					submitData.put("thirdPartyEmailAddress",mThirdPartyEmailEdt.getText());
					submitData.put("thirdPartyContactNumber" , mThirdPartyContactNumberEdt.getText());
					submitData.put("thirdPartyContactAddress",mContactAddressEdt.getText());

					// Vehicle fields are added only when onCheckedChanged set the type to "1" for
					// a club representative.
					if(mSubmitterType == "1"){
						submitData.put("vehicleMake",mVehicleMakeEdt.getText());
						submitData.put("vehicleModel", mVehicleModelEdt.getText());
						submitData.put("vehicleRego", mVehicleRegoEdt.getText());
						submitData.put("vehicleInsurer",mVehicleInsurerEdt.getText());
					}

					// Add Array of Photos in Base64 Format to same Json Object
					JSONArray jsonPhotoArray = new JSONArray();
					// Each attached bitmap is re-encoded as JPEG at quality 90 and Base64 encoded
					// with NO_WRAP so the string has no line breaks; the array keeps the pager's
					// order.
					for (UploadedImage currentImage : mViewPageAdapter.mImageList ) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						currentImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, baos);
						String imgEnc = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
						jsonPhotoArray.put(imgEnc);
					}

					submitData.put("photos", jsonPhotoArray);
					submitCheckListHelper.submitPublicLiabilityReport(submitData);
					break;
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	private void displayCameraError() {
		Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Resolves the picked content URI to a file path through the DATA column. It returns "" when
	 * the intent has no URI or the cursor has no row, and the cursor is closed whether or not a
	 * row was found.
	 */
	private String getChosenImageGalleryPath(Intent intent){
		// Get  path of the Image from Intent
		String result = "";
		Uri selectedImage = intent.getData();
		if( selectedImage == null){ return "";
		}else{
			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor cursor = ((Activity)mCallback).getContentResolver().query(selectedImage, filePath, null,null,null);
			if(cursor !=null && cursor.moveToFirst()){
				int columnIndex = cursor.getColumnIndex(filePath[0]);
				result = cursor.getString(columnIndex);
			}
			if(cursor != null) cursor.close();
			return result;
		}
	}

	/**
	 * Request code 100 is the camera and 999 the gallery. A cancelled result is ignored silently
	 * and any other non-OK result shows the capture error toast. Once one photo is added, the
	 * placeholder label is hidden.
	 */
	public void PerformActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				mViewPageAdapter.add(new UploadedImage(mCameraImagePath));
				mAddPhotoLabel.setVisibility(View.INVISIBLE);
			} else if (resultCode != Activity.RESULT_CANCELED) {
				displayCameraError();
			}
		}
		else if (requestCode == 999) {
			if (resultCode == Activity.RESULT_OK)  {
				mViewPageAdapter.add(new UploadedImage(getChosenImageGalleryPath(data)));
				mAddPhotoLabel.setVisibility(View.INVISIBLE);
			}else if (resultCode != Activity.RESULT_CANCELED) {
				displayCameraError();
			}
		}
	}

	/**
	 * The name uses the pattern yyyyMMdd_HHmmss, giving names like IMG_<date>_<time>.jpg under
	 * DCIM/Camera on external storage.
	 */
	private File getOutputMediaFile(){
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");

		String albumPath = mediaStorageDir.getPath();
		return new File(albumPath + "/" + "IMG_" + timeStamp + ".jpg");

	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaching the listener stops a response that arrives after pausing from calling back
		// into this fragment; the spinner is hidden because no result will clear it.
		if (submitCheckListHelper != null) submitCheckListHelper.listener = null;
		progressBar.setVisibility(View.GONE);
	}


	private void getFilteredTextData(String dialogTitle, String tablename, String[] items, String where) {
		// Keys of the returned map are shown in the dialog and the values are kept as the IDs to
		// store.
		mCodeValueMap = mDBHandler.getListData(tablename, items, where);
		ArrayList<String> values = new ArrayList<String>( mCodeValueMap.keySet());
		showFilteredTextDialog(dialogTitle, values);
	}

	private String getStringResource(int id) {
		return getResources().getString(id);
	}

	private void showFilteredTextDialog(String title, ArrayList<String> valueList)
	{
		FilterListDialogFragment filterDialog = new FilterListDialogFragment();
		Bundle args = new Bundle();
		args.putString("DialogTitle", title);
		args.putStringArrayList("ListItems", valueList);
		filterDialog.setArguments(args);
		filterDialog.show(getFragmentManager(), "FilterListDialogFrag");
	}

	/**
	 * Sets the chosen text on the button recorded in mSelectedButton, adds a down-arrow icon, and
	 * stores the mapped ID for that picker.
	 */
	public void onFilterListItemClick(String value) {
		Button selectedButton = (Button)getView().findViewById(mSelectedButton);
		selectedButton.setText(value);
		selectedButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arw_down),null);
		switch (mSelectedButton) {
			case R.id.hmeStateBtn:
				// Choosing a new state resets the association and club button labels and IDs,
				// because those lists depend on the state.
				mSelectedState = mCodeValueMap.get(value);
				mHmeAssocBtn.setText("Select"); mSelectedAssociationID = null;
				mHmeClbBtn.setText("Select"); mSelectedClubID = null;
				break;

			// Choosing an association resets the club label to Select, because the previous club
			// choice may not belong to it.
			case R.id.hmeAssocBtn:
				mSelectedAssociationID = mCodeValueMap.get(value);
				mHmeClbBtn.setText("Select");
				break;

			case R.id.hmeClbBtn:
				mSelectedClubID = mCodeValueMap.get(value);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the report type group is handled, and the id is read from the group itself rather
		// than from checkedId.
		if(group.getId()==R.id.repTypeRadioGroup){
			switch(group.getCheckedRadioButtonId()) {
				case R.id.eventClubRep:
					mSubmitterType = "1";
					mVehicleDetailsView.setVisibility(View.VISIBLE);
					break;
				case R.id.eventPlayer:
					mSubmitterType = "0";
					mVehicleDetailsView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	}

	private void showIntroductoryAlert() {
		InfoDialog dialog = InfoDialog.newInstance(null, getString(R.string.Claims_Introductory_Msg));
		dialog.okButtonTitle = "Continue";
		dialog.show(getActivity().getSupportFragmentManager(), "infoDialog");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Any response containing a "success" key counts as success, whatever its value; otherwise the
	 * error path runs. On success the form is reset, a confirmation dialog is shown, this screen
	 * is replaced in the parent container by ClaimsMainFragment, and the first tab is selected.
	 */
	@Override
	public void onSuccess(JSONObject response) {
		progressBar.setVisibility(View.GONE);
		if (response.has("success")){
			mEmailEdt.setText("");
			mFullNameEdt.setText("");
			mContactNumberEdt.setText("");
			mThirdPartyEmailEdt.setText("");
			mThirdPartyFullNameEdt.setText("");
			mThirdPartyContactNumberEdt.setText("");
			mHmeStateBtn.setText("Select");mSelectedState = "";
			mHmeClbBtn.setText("Select"); mSelectedClubID = "";
			mHmeAssocBtn.setText("Select"); mSelectedAssociationID = "";
			// Checking the player option fires onCheckedChanged, which sets the type to "0" and
			// hides the vehicle section.
			mRepTypeRadioGrp.check(R.id.eventPlayer);
			mIncidentDecsriptionEdt.setText("");
			// Clearing the list and notifying removes every photo page from the pager.
			mViewPageAdapter.mImageList.clear();
			mViewPageAdapter.notifyDataSetChanged();
			InfoDialog dialog = InfoDialog.newInstance(getString(R.string.Claims_Success_Title), getString(R.string.PL_Submit_Success));
			dialog.show(getActivity().getSupportFragmentManager(), "infoDialog");

			((BaseContainerFragment)getParentFragment()).replaceFragment(new ClaimsMainFragment(), "Claims", true);
			mCallback.switchTabByIndex(0);

		}else {onError();}
	}

	@Override
	public void onError() {
		progressBar.setVisibility(View.GONE);
		InfoDialog dialog = InfoDialog.newInstance(getString(R.string.Claims_Error_Title), getString(R.string.Claims_Error_Msg));
		dialog.show(getActivity().getSupportFragmentManager(), "infoDialog");
	}

	/**
	 * Pages one ImageView per attached image. Returning POSITION_NONE from getItemPosition makes
	 * the ViewPager rebuild every page on each notifyDataSetChanged, so pages are rebuilt from the
	 * current list after an image is added or removed.
	 */
	public class AttachPhotoPageAdapter extends PagerAdapter {

		ArrayList<UploadedImage> mImageList = new ArrayList<UploadedImage>();
		/**
		 * Kept so the anonymous long-click listener, where this means the listener, can notify the
		 * adapter.
		 */
		AttachPhotoPageAdapter mPageAdapter = this;

		void add(UploadedImage uploadedImage){
			mImageList.add(uploadedImage);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

		public CharSequence getPageTitle(int position) {
			// Builds a one-based page label; position 0 of 3 images gives "1/3".
			return String.format(position + 1 + "/" + getCount());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches only
			// its own view.
			return view == object;
		}

		@Override
		public float getPageWidth(int position) {
			return 1f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Context context = container.getContext();
			ImageView imageView = new ImageView(context);
			imageView.setPadding(6,6,6,6);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(mImageList.get(position).getBitmap());
			container.addView(imageView, 0);
			imageView.setOnLongClickListener( new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Delete the image.
					if( mImageList.size() > position){
						mImageList.remove(position);
						mPageAdapter.notifyDataSetChanged();
					}
					return true;
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView that instantiateItem returned for this page.
			container.removeView((ImageView) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};

	@Override
	public void onDestroy() {
		// Cleared so the destroyed fragment does not keep the activity it was attached to.
		mCallback=null;
		super.onDestroy();
	}
}
