/*
 * Copies a cricket match checklist both ways between the form views of the given activity and a
 * CricketCheckList. updateGuiFromChecklist fills the views from the checklist, and
 * updateChecklistFromGui reads them back, each running the text, checkbox, event-type and yes/no
 * steps in turn. All views are found through the activity, so the form must be in the activity's
 * view hierarchy when either is called. Values are stored as small codes: yes/no as 1/0 or null,
 * event type as 0/1/2, the email checkbox as 0/1, and the venue as street, suburb and postcode
 * joined by tabs.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selnovia.util.Constants;

public class NewCheckListHelper {

	public static void updateGuiFromChecklist(Activity parentActivity, CricketCheckList checkList){

		// updating the GUI text fields
		NewCheckListHelper.updateEditTextsFromChecklist(parentActivity, checkList);

		// updating the GUI check boxes
		NewCheckListHelper.updateCheckboxesFromChecklist(parentActivity, checkList);

		// updating the GUI Event type
		NewCheckListHelper.updateEventTypeRadioFromChecklist(parentActivity, checkList);

		// updating all Yes/No radio buttons
		NewCheckListHelper.getSetRadioButtonState(parentActivity, checkList, true);

	}

	public static void updateChecklistFromGui( Activity parentActivity, CricketCheckList checkList){

		// updating text fields
		NewCheckListHelper.updateChecklistFromEditTexts(parentActivity, checkList);

		// updating check boxes
		NewCheckListHelper.updateChecklistFromCheckboxes(parentActivity, checkList);

		// updating the Event type
		NewCheckListHelper.updateChecklistFromEventTypeRadio(parentActivity, checkList);

		// updating all Yes/No radio buttons
		NewCheckListHelper.getSetRadioButtonState(parentActivity, checkList, false);

	}

	//this function goes through all the yes/no radiobutton groups in ActionDependantView and
	//either checks them from the checklist values (isGui) or stores their selection in the checklist
	private static void getSetRadioButtonState(Activity parentActivity, CricketCheckList checkList,  Boolean isGui){

		// Each id listed in Constants.ActionDependantView must belong to a RadioGroup in the form;
		// ids without a case below are looked up but otherwise skipped.
		for(int i = 0; i < Constants.ActionDependantView.length; i++){
			// value stays null when isGui is true or no button is checked, so reading an
			// unanswered group stores null rather than 0.
			Integer value = null;
			RadioGroup currentRadio = (RadioGroup) parentActivity.findViewById(Constants.ActionDependantView[i]);
			// -1 is what RadioGroup returns when no button is checked.
			int selectedId = currentRadio.getCheckedRadioButtonId();

			// isGui is a Boolean that gets unboxed here, so it must not be null.
			if(selectedId != -1 && isGui == false ){
				RadioButton selectedRadioButton = (RadioButton) parentActivity.findViewById(selectedId);//get the radio btn
				CharSequence selected = selectedRadioButton.getText();

				// Yes is detected by comparing the button text with the YesOption string; any
				// other selected text is stored as 0.
				if(selected.equals(parentActivity.getResources().getString(R.string.YesOption))){
					value = 1;
				}else{
					value = 0;
				}
			}
			// Each case pairs one group with one checklist field, in both directions, so adding a
			// question means adding its id to the constants array and a case here.
			switch(Constants.ActionDependantView[i]){
				case R.id.BoundaryMarkersFreeOfHazardGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getBoundaryMarkers());
					else
						checkList.setBoundaryMarkers(value);
					break;
				case R.id.FirstAidFacilityAccessibleGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getFirstAid());
					else
						checkList.setFirstAid(value);
					break;
				case R.id.GroundMarkingsAcceptableGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getGroundMarking());
					else
						checkList.setGroundMarking(value);
					break;
				case R.id.PerimeterFencesFreeOfHazardGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getPerimeterFences());
					else
						checkList.setPerimeterFences(value);
					break;
				case R.id.PlaySurfaceAcceptableGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getPlaySurface());
					else
						checkList.setPlaySurface(value);
					break;
				case R.id.PlayerAreaFreeOfHazardGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getPlayerArea());
					else
						checkList.setPlayerArea(value);
					break;
				case R.id.PublicAreaFreeOfHazardGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getPublicArea());
					else
						checkList.setPublicArea(value);
					break;
				case R.id.ShadedAreasFacilityAccessibleGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getShadeSunscreen());
					else
						checkList.setShadeSunscreen(value);
					break;
				case R.id.SprinklerCoverLevelledGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getSprinklerCover());
					else
						checkList.setSprinklerCover(value);
					break;
				case R.id.VisibleDebrisRemovedGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getVisibleDebris());
					else
						checkList.setVisibleDebris(value);
					break;
				case R.id.WeatherSafeToPlayGrp:
					if(isGui == true)
						setRadioGrpValue(currentRadio, checkList.getWeather());
					else
						checkList.setWeather(value);
					break;
			}
		}

	}

	/**
	 * Child 0 is taken as the Yes button and child 1 as No. For example 1 checks Yes and 0 checks
	 * No, while null or any other value leaves the group as it was, without clearing an earlier
	 * check.
	 */
	private static void setRadioGrpValue(RadioGroup radioGroup, Integer dbRadioVal){

		RadioButton yesRadioButton = (RadioButton) radioGroup.getChildAt(0);
		RadioButton noRadioButton = (RadioButton) radioGroup.getChildAt(1);
		if(dbRadioVal != null && dbRadioVal == 1){
			yesRadioButton.setChecked(true);
		}else if(dbRadioVal != null && dbRadioVal == 0){
			noRadioButton.setChecked(true);
		}
	}

	//this is for radiobtn for Event type
	private static void updateEventTypeRadioFromChecklist(Activity parentActivity, CricketCheckList checkList){
		// updating GUI Event type
		RadioGroup eventTypeRadio = (RadioGroup) parentActivity.findViewById(R.id.eventTypeGrp);

		// set radio button as per stored values
		Integer dbEventType = checkList.getEventType();

		// A null or 0 event type selects game day, so a new checklist shows game day by default;
		// values other than 0, 1 and 2 leave the group unchanged.
		if(dbEventType == null || dbEventType == 0){
			eventTypeRadio.check(R.id.eventGameDayRadio);
		}else if(dbEventType == 1){
			eventTypeRadio.check(R.id.eventTrainingRadio);
		}else if(dbEventType == 2){
			eventTypeRadio.check(R.id.eventRepRadio);
		}

	}

	//this is for radiobtn for Event type
	private static void updateChecklistFromEventTypeRadio(Activity parentActivity, CricketCheckList checkList){
		// reading GUI Event type
		RadioGroup eventTypeRadio = (RadioGroup) parentActivity.findViewById(R.id.eventTypeGrp);

		// store value as per selected radio button
		if(eventTypeRadio.getCheckedRadioButtonId() == R.id.eventGameDayRadio){
			// The codes written here are the same ones the load step reads; if no button is
			// checked the stored event type is left unchanged.
			checkList.setEventType(0);
		}else if(eventTypeRadio.getCheckedRadioButtonId() == R.id.eventTrainingRadio){
			checkList.setEventType(1);
		}else if(eventTypeRadio.getCheckedRadioButtonId() == R.id.eventRepRadio){
			checkList.setEventType(2);
		}

	}

	//this is for all Edit text for Check List
	private static void updateEditTextsFromChecklist(Activity parentActivity, CricketCheckList checkList){
		((EditText) parentActivity.findViewById(R.id.hmeTeamEdt)).setText(checkList.getHomeTeam());
		((EditText) parentActivity.findViewById(R.id.awyTeamEdt)).setText(checkList.getAwayTeam());
		((EditText) parentActivity.findViewById(R.id.hmeTeamRepNameEdt)).setText(checkList.getHomeRepName());
		((EditText) parentActivity.findViewById(R.id.hmeTeamRepPosEdt)).setText(checkList.getHomeRepPos());
		((EditText) parentActivity.findViewById(R.id.awyTeamRepNameEdt)).setText(checkList.getAwayRepName());
		((EditText) parentActivity.findViewById(R.id.awyTeamRepPosEdt)).setText(checkList.getAwayRepPos());

		String matchVenue = checkList.getMatchVenue();
		if(matchVenue!=null){
			EditText streetTxt = ((EditText) parentActivity.findViewById(R.id.mtchVenueStreetEdt));
			EditText suburbTxt = ((EditText) parentActivity.findViewById(R.id.mtchVenueSuburbEdt));
			EditText postcodeTxt = ((EditText) parentActivity.findViewById(R.id.mtchVenuePostcodeEdt));
			// String.split drops trailing empty strings. For example "A\tB\tC" fills all three
			// fields, while "A\t\t" gives just ["A"], so suburb and postcode keep whatever text
			// they already had.
			String[] tokens = matchVenue.split("\t");
			if(tokens.length > 0){
				streetTxt.setText(tokens[0]);
			}
			if(tokens.length > 1){
				suburbTxt.setText(tokens[1]);
			}
			if(tokens.length > 2){
				postcodeTxt.setText(tokens[2]);
			}
		}

		((EditText) parentActivity.findViewById(R.id.ActionsEdt)).setText(checkList.getActions());

		((EditText) parentActivity.findViewById(R.id.primaryEmail)).setText(checkList.getPrimaryEmail());
		((EditText) parentActivity.findViewById(R.id.secondaryEmail)).setText(checkList.getSecondaryEmail());

	}


	//this is for all Edit text for Check List
	private static void updateChecklistFromEditTexts(Activity parentActivity, CricketCheckList checkList){

		EditText hmeTeam = ((EditText) parentActivity.findViewById(R.id.hmeTeamEdt));
		// If the home team field is not found, the form is not on screen and no text field is
		// copied into the checklist.
		if(hmeTeam == null) return;

		checkList.setHomeTeam(hmeTeam.getText().toString());
		checkList.setAwayTeam(((EditText) parentActivity.findViewById(R.id.awyTeamEdt)).getText().toString());
		checkList.setHomeRepName(((EditText) parentActivity.findViewById(R.id.hmeTeamRepNameEdt)).getText().toString());
		checkList.setHomeRepPos(((EditText) parentActivity.findViewById(R.id.hmeTeamRepPosEdt)).getText().toString());
		checkList.setAwayRepName(((EditText) parentActivity.findViewById(R.id.awyTeamRepNameEdt)).getText().toString());
		checkList.setAwayRepPos(((EditText) parentActivity.findViewById(R.id.awyTeamRepPosEdt)).getText().toString());

		EditText streetTxt = ((EditText) parentActivity.findViewById(R.id.mtchVenueStreetEdt));
		EditText suburbTxt = ((EditText) parentActivity.findViewById(R.id.mtchVenueSuburbEdt));
		EditText postcodeTxt = ((EditText) parentActivity.findViewById(R.id.mtchVenuePostcodeEdt));
		// Empty parts are still joined, so street "A", suburb "B" and an empty postcode store
		// "A\tB\t", which the load step splits back by position.
		checkList.setMatchVenue(streetTxt.getText().toString() + "\t" + suburbTxt.getText().toString() + "\t" + postcodeTxt.getText().toString());

		checkList.setActions(((EditText) parentActivity.findViewById(R.id.ActionsEdt)).getText().toString());

		checkList.setPrimaryEmail(((EditText) parentActivity.findViewById(R.id.primaryEmail)).getText().toString());
		checkList.setSecondaryEmail(((EditText) parentActivity.findViewById(R.id.secondaryEmail)).getText().toString());

	}


	//this is for all Check Boxes for Check List
	private static void updateCheckboxesFromChecklist(Activity parentActivity, CricketCheckList checkList){
		CheckBox emailChkBox = ((CheckBox) parentActivity.findViewById(R.id.emailCheck));

		// Only a stored 1 ticks the box; 0 or null leaves it as it is rather than unticking it.
		if(checkList.getEmailEnabled() != null && checkList.getEmailEnabled() == 1)
			emailChkBox.setChecked(true);

	}


	//this is for all Check Boxes for Check List
	private static void updateChecklistFromCheckboxes(Activity parentActivity, CricketCheckList checkList){
		CheckBox emailChkBox = ((CheckBox) parentActivity.findViewById(R.id.emailCheck));

		// Unlike loading, saving always writes a value, 1 when ticked and 0 otherwise.
		if(emailChkBox.isChecked() == true){
			checkList.setEmailEnabled(1);
		}else{
			checkList.setEmailEnabled(0);
		}

	}

}
