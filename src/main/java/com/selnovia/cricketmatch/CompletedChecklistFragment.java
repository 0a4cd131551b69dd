/*
 * Shows one finished checklist, passed in the fragment arguments under "parceledChecklist", as
 * HTML-formatted text blocks, tick or cross icons, optional actions text, a photo pager and an
 * email button. Once the activity exists, initialiseUI reads the parcel and hands it to each set
 * and display method, and each looks up its views through getActivity().findViewById. Photo paths
 * come from the local database, and a background task feeds them to the pager adapter one at a
 * time. The email button opens a dialog fragment with the same parcel, and sendEmail posts the
 * server ID and addresses, updating the local database on success.
 */
package com.selnovia.cricketmatch;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.util.Constants;
import com.selnovia.util.HttpWrapper;
import com.selnovia.util.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedChecklistFragment extends Fragment {

	/**
	 * Created only when photos exist, and attached to the pager before the loading task starts,
	 * because onProgressUpdate adds to it.
	 */
	private ViewPageAdapter mViewPageAdapter;
	/**
	 * Filled in displayPhotos and then iterated by LoadImageInBackground on its worker thread.
	 */
	private ArrayList<String> mImageFilePathList;
	/**
	 * Kept as a field so both HTTP callbacks can dismiss the dialog opened before the request.
	 */
	private ProgressDialog mProgressDialog;

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
	
		View rootView = inflater.inflate(R.layout.checklist_completed_fragment, container, false);
		getActivity().setTitle("Checklist");
		return rootView;
	}
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState){ 
		super.onActivityCreated(savedInstanceState);
		
		// Runs here rather than in onCreateView because every lookup goes through the activity,
		// and the fragment's views can be found there only once they are attached to it.
		initialiseUI();
	}
	
	private void initialiseUI(){
		
		Bundle bundle = getArguments();
		// With no arguments nothing is filled in and every view keeps its layout state.
		if(null!=bundle){
        	final CricketCheckList checklist = bundle.getParcelable("parceledChecklist");
        	setClubDetails(checklist);
			setVenueDetails(checklist);
			setYesNoValues(checklist);
			setDeclarationSection(checklist);
			setActionText(checklist);
	        displayPhotos(checklist);
	        
	        displayEmailButton(checklist);
        }
	}
	
	
	private void setClubDetails(CricketCheckList checklist){
		TextView textView = (TextView) getActivity().findViewById(R.id.clubDetailsTxt);
		
		StringBuilder builder= new StringBuilder();
		// Labels are bold HTML tags that Html.fromHtml renders; a null getter value is joined in
		// as the text "null".
		builder.append("<b>State: </b>" + checklist.getHomeState());
	
		Integer eventType = checklist.getEventType();
		// A null or 0 eventType shows both home and away blocks, 1 shows only the home block, and
		// any other value, such as 2, leaves only the home State line.
		if(null==eventType || eventType==0){
			builder.append("<br/><b>League: </b>" + checklist.getHomeAssociation()); 
			builder.append("<br/><b>Club: </b>" + checklist.getHomeClub());
			builder.append("<br/><b>Team: </b>" + checklist.getHomeTeam());
			builder.append("<br/>vs<br/><b>State: </b>" + checklist.getAwayState());
			builder.append("<br/><b>League: </b>" + checklist.getAwayAssociation()); 
			builder.append("<br/><b>Club: </b>" + checklist.getAwayClub());
			builder.append("<br/><b>Team: </b>" + checklist.getAwayTeam());
		}
		else if(eventType==1){
			builder.append("<br/><b>League: </b>" + checklist.getHomeAssociation()); 
			builder.append("<br/><b>Club: </b>" + checklist.getHomeClub());
			builder.append("<br/><b>Team: </b>" + checklist.getHomeTeam());
		}
		
		textView.setText(Html.fromHtml(builder.toString()));		
	}
	
	
	private void setVenueDetails(CricketCheckList checklist){
		TextView textView = (TextView) getActivity().findViewById(R.id.venueTxt);

		String venueHeading = "<b>Ground Location:</b><br/>";
		String venue = checklist.getMatchVenue();
		String date = "<br/> <b>Date: </b>" + Utilities.formatDateTime("%d/%m/%Y %H:%M",checklist.getInscpDateTime()); // remove seconds
		textView.setText(Html.fromHtml(venueHeading + venue + date));		
	}
	
	
	private void setDeclarationSection(CricketCheckList checklist){
		TextView textView = (TextView) getActivity().findViewById(R.id.declarationTxt);

		StringBuilder builder= new StringBuilder();
		String homeRepName = checklist.getHomeRepName();
		String homeRepPos = checklist.getHomeRepPos();
		builder.append("<b>Home Team Authorised Rep</b><br/> <b>Name: </b>" + homeRepName + "<br/> <b>Position: </b>" + homeRepPos + "<br/><br/>");
		
		// Same eventType rule as the club details: the away rep appears only for null or 0.
		if(null==checklist.getEventType() || checklist.getEventType()==0){
			String awayRepName = checklist.getAwayRepName();
			String awayRepPos = checklist.getAwayRepPos();
			builder.append("<b>Away Team Authorised Rep</b><br/> <b>Name: </b>" + awayRepName + "<br/> <b>Position: </b>" + awayRepPos + "<br/><br/>");	
		}

		// The email line appears only when emailEnabled is exactly 1; the secondary address
		// follows a comma only if it is non-null and non-empty, otherwise only the primary address
		// is listed.
		if(null!=checklist.getEmailEnabled() && checklist.getEmailEnabled()==1){
			builder.append("<b>Emailed to: </b>");
			builder.append(checklist.getPrimaryEmail());
			String secondaryEmail = checklist.getSecondaryEmail();
			if(null!=secondaryEmail && secondaryEmail.length()>0){
				builder.append(", "+ secondaryEmail + "<br/><br/>");
			}
			else builder.append("<br/><br/>");
		}

		textView.setText(Html.fromHtml(builder.toString()));	
	}
	
	
	private void setActionText(CricketCheckList checklist){
		// The text and its title are made visible only here; a null or empty actions string leaves
		// both as the layout sets them.
		if(null!=checklist.getActions() && !checklist.getActions().equals("")){
			TextView actionTxt = (TextView) getActivity().findViewById(R.id.actionTxt);
			actionTxt.setText(checklist.getActions());
			actionTxt.setVisibility(View.VISIBLE);
			
			TextView actionTxtTitle = (TextView) getActivity().findViewById(R.id.actionTxtTitle);
			actionTxtTitle.setVisibility(View.VISIBLE);
		}
	}
	
	private void setYesNoValues(CricketCheckList checklist){		
		// Each of the eleven answers drives its own icon, and only an answer of 0 turns it into a
		// cross.
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.WeatherSafeToPlayIcon), checklist.getWeather());
		
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.PlaySurfaceIcon), checklist.getPlaySurface());
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.VisibleDebrisIcon), checklist.getVisibleDebris());
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.GroundMarkingsIcon), checklist.getGroundMarking());
		
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.SprinklerCoverIcon), checklist.getSprinklerCover());
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.PerimeterFencesIcon), checklist.getPerimeterFences());
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.BoundaryMarkersIcon), checklist.getBoundaryMarkers());
		
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.PublicAreaIcon), checklist.getPublicArea());
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.PlayerAreaIcon), checklist.getPlayerArea());
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.FirstAidFacilityIcon), checklist.getFirstAid());
		changeImageIfAnswerNO((ImageView) getActivity().findViewById(R.id.ShadedAreasFacilityIcon), checklist.getShadeSunscreen());
	}
	
	
	/**
	 * Only the value 0 changes the icon. Any other value, or none, leaves the default image in
	 * place.
	 */
	private void changeImageIfAnswerNO(ImageView imageView, Integer value){
		if(null!=value && value==0)
			imageView.setImageResource(R.drawable.ic_cross);
	}
	
	private void displayEmailButton(final CricketCheckList checklist){
		// The note and button appear only when serverID is set, since sendEmail sends that ID as
		// matchDayChecklistId.
		if(null!=checklist.getServerID()){
			TextView emailInfoTxt = (TextView) getActivity().findViewById(R.id.emailInfoTxt);
			emailInfoTxt.setVisibility(View.VISIBLE);
			
			Button button = (Button) getActivity().findViewById(R.id.sendEmailBtn);
			button.setVisibility(View.VISIBLE);
			// The listener keeps the final checklist, so a click opens the dialog for the
			// checklist shown.
			button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					showEmailDialog(checklist);
				}
			});
		}
	}
	
	
	private void showEmailDialog(CricketCheckList checklist){
		FragmentManager manager = getFragmentManager();
		DialogFragment dialogFrag = new EmailDialogFragment();
		Bundle bundle=new Bundle();
		// The dialog receives the checklist under the same key this fragment reads it from.
		bundle.putParcelable("parceledChecklist", checklist);
		dialogFrag.setArguments(bundle);
		dialogFrag.show(manager, "emailDialogFrag");
	}
	
	
	public void sendEmail(final CricketCheckList checklist){
		JSONObject emailRequest = new JSONObject();
		try {			
			emailRequest.accumulate("matchDayChecklistId", checklist.getServerID());
			emailRequest.accumulate("emailAddress1", checklist.getPrimaryEmail());
			emailRequest.accumulate("emailAddress2", checklist.getSecondaryEmail());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When offline, no request is made and no message is shown.
		if(Utilities.isInternetOn(getActivity())){
			mProgressDialog = Utilities.displayProgressDialog(getActivity(), "Sending Email", "Please Wait...");
			new HttpWrapper().httpPOSTRequest(Constants.SUBMIT_EMAIL_URL,  emailRequest.toString(), new HttpWrapper.HttpResponseHandler() {
				@Override
				public void onSuccess(String httpResponse) {
					mProgressDialog.dismiss();
					// The local database is changed only on success; on failure it is left as it
					// was and a toast is shown instead.
					DatabaseHandler database = DatabaseHandler.getInstance(getActivity());
					database.updateEmailIds(checklist);
				}
				@Override
				public void onFailure(int statusCode) {
					mProgressDialog.dismiss();
					// The failure toast is shown for 1650 ms.
					Utilities.displayToast(getActivity(), getActivity().getResources().getString(R.string.submit_email_failed_msg), 1650);
				}
			});
		}	
	}
	
	private void displayPhotos(CricketCheckList checklist){
		DatabaseHandler database = DatabaseHandler.getInstance(getActivity());
		// Photos are found by the local matchDayChecklistID, not by serverID.
		mImageFilePathList = database.getPhotoFilenamesForChecklist(checklist.getMatchDayChecklistID());
		// With an empty list the photo title and pager stay as laid out and no task starts.
		if(mImageFilePathList.size()>0){
			TextView txt = (TextView) getActivity().findViewById(R.id.photosTitle);
			txt.setVisibility(View.VISIBLE);
			ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.photoViewPager);
			viewPager.setVisibility(View.VISIBLE);	  
			mViewPageAdapter = new ViewPageAdapter();
			viewPager.setAdapter(mViewPageAdapter);
			LoadImageInBackground backgroundThread = new LoadImageInBackground();
			backgroundThread.execute();
		}
	}
	
	/**
	 * doInBackground builds an UploadedImage for each path away from the UI thread and publishes
	 * it; onProgressUpdate runs on the UI thread and adds it to the adapter, so the pager fills
	 * image by image in list order.
	 */
	private class LoadImageInBackground extends AsyncTask<Void,UploadedImage,Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {			
			for(String filePath: mImageFilePathList){
				UploadedImage uploadedImage = new UploadedImage(filePath);
				publishProgress(uploadedImage);
			}
			return true;
		}
		
		@Override
		protected void onProgressUpdate(UploadedImage... uploadedImage) {
			super.onProgressUpdate();
			// Only the first element is read because each publishProgress call passes exactly one
			// image.
			mViewPageAdapter.add(uploadedImage[0]);
		}
	}
}
