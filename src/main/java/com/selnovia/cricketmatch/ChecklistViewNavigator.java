/*
 * Drives a checklist screen held in a ViewFlipper, moving between pages with Next and Back and
 * showing the Back, Next, Submit and photo-upload buttons according to the page position. Next
 * advances only when ChecklistValidator accepts every input on the current page. It skips the
 * action page when no action items apply, and skips the page after phoneSection1 for a training
 * event; Back mirrors those skips. A single static instance keeps the page index, the collected
 * action items and their HTML text across activities. setNavigationElements must therefore be
 * called with each new activity before any navigation, and onDestroy drops the view references.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selnovia.util.Constants;
import com.selnovia.util.Utilities;

import java.util.ArrayList;

public class ChecklistViewNavigator {
	/**
	 * Index of the flipper child being shown; because the instance is shared,
	 * setNavigationElements reopens the same page for a new activity.
	 */
	private int mCurrentViewIndex; 

	private ViewFlipper mViewFlipper;
	private Button mBackButton,mNextButton,mSubmitButton,mUploadPhotosButton; 
	private RadioGroup mEventTypeRadioGrp;
	private int mActionsIndex;
	private ChecklistValidator mValidator;
	/**
	 * Labels from R.array.action_items, matched by position to the view ids in
	 * Constants.ActionDependantView.
	 */
	private String[] ActionStrings;
	/**
	 * Action labels that currently apply, with no duplicates, kept in the order they were first
	 * added.
	 */
	private ArrayList<String> mActionItems=new ArrayList<String>();  
	/**
	 * HTML bullet list built from mActionItems; it stays null until the action page has been
	 * reached with at least one item.
	 */
	private String action_text;
	private static ChecklistViewNavigator sViewNavigatorInstance;
	
	public ChecklistViewNavigator(){
		mValidator=new ChecklistValidator();
		mCurrentViewIndex=0; 
	}
	public void setmCurrentViewIndex(int mCurrentViewIndex) {
		this.mCurrentViewIndex = mCurrentViewIndex;
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static ChecklistViewNavigator getInstance(){
		if(sViewNavigatorInstance == null){
			sViewNavigatorInstance = new ChecklistViewNavigator();
		}
		return sViewNavigatorInstance;
	}
	
	public void setNavigationElements(Activity activity) {	
		mViewFlipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
		mNextButton = (Button) activity.findViewById(R.id.nextButton); 
		mBackButton = (Button) activity.findViewById(R.id.backButton); 
		mSubmitButton=(Button)activity.findViewById(R.id.submitButton);
		mUploadPhotosButton=(Button)activity.findViewById(R.id.uploadPhotoBtn);
		mEventTypeRadioGrp=(RadioGroup)activity.findViewById(R.id.eventTypeGrp);
		// the action screen is the second to last page of the flipper
		mActionsIndex=mViewFlipper.getChildCount()-2;
		setButtonVisibility(activity);
		ActionStrings=activity.getResources().getStringArray(R.array.action_items);
		setActionItemstring(activity);
		mViewFlipper.setDisplayedChild(mCurrentViewIndex);

		// Only these three buttons get a listener here; Submit is not wired in this class.
		onNavButtonClickListener(mNextButton,activity);
		onNavButtonClickListener(mBackButton,activity); 
		onNavButtonClickListener(mUploadPhotosButton,activity);
	}

	/**
	 * Recomputes all four buttons from mCurrentViewIndex, so it must run after every index change.
	 * Each time the last page is reached, both declaration boxes are unchecked, so they have to be
	 * ticked again.
	 */
	private void setButtonVisibility(final Activity activity){
		if (mCurrentViewIndex > 0) {
			mBackButton.setVisibility(View.VISIBLE);
		}else {
			mBackButton.setVisibility(View.GONE);
		}
		if(mCurrentViewIndex == mViewFlipper.getChildCount()-1){
			mNextButton.setVisibility(View.GONE);
			mSubmitButton.setVisibility(View.VISIBLE);
			CheckBox authRepCheck=(CheckBox)activity.findViewById(R.id.authRepDecl);
			CheckBox acceptCheck=(CheckBox)activity.findViewById(R.id.acceptDecl);
			authRepCheck.setChecked(false);
			acceptCheck.setChecked(false);
		}else{
			mNextButton.setVisibility(View.VISIBLE);
			mSubmitButton.setVisibility(View.GONE);
		}
		if(mCurrentViewIndex==mActionsIndex&& Utilities.deviceHasCamera(activity.getApplicationContext())){
			mUploadPhotosButton.setVisibility(View.VISIBLE);
		}else{
			mUploadPhotosButton.setVisibility(View.GONE);	
		}
	}

	/**
	 * One listener serves all three buttons and dispatches on the clicked view's id.
	 */
	private void onNavButtonClickListener(View btn, final Activity activity) {
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				switch(view.getId()){
				case R.id.nextButton: 
					navigateForward(mViewFlipper,activity); 
					break;
				case R.id.backButton:
					navigateBackward(mViewFlipper,activity); 
					break;
				case R.id.uploadPhotoBtn:
					Intent photoActivityIntent = new Intent(activity,PhotoActivity.class);
					activity.startActivity(photoActivityIntent);
				}	 
			}
		});
	}

	private void navigateForward(ViewFlipper vf,Activity activity)
	{
		// Next stays unclickable while validation and navigation run, and is re-enabled at the end
		// whatever the outcome.
		mNextButton.setClickable(false);
		View currentView=vf.getCurrentView();
		boolean status=mValidator.validateView(currentView);
		if(status){
			mCurrentViewIndex++;
			// Example: with six pages mActionsIndex is 4. From page 3 the index becomes 4, and
			// checkForActionScreen moves it on to 5, the submit page, when no action item applies.
			if(mCurrentViewIndex==mActionsIndex){
				checkForActionScreen(activity);
			}else if(mEventTypeRadioGrp.getCheckedRadioButtonId()==R.id.eventTrainingRadio&&
					(currentView.getId()==R.id.phoneSection1)){
				// For a training event, leaving phoneSection1 passes over the page after it. This
				// branch is not tried when the action page has just been reached.
				mCurrentViewIndex++;
			}
			vf.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_in));
			vf.setOutAnimation(AnimationUtils.loadAnimation(activity,  R.anim.push_left_out));
			vf.setDisplayedChild(mCurrentViewIndex);
			setButtonVisibility(activity);
		}else{
				Utilities.displayToast(activity,activity.getResources().getString(R.string.validation_err_msg),
						850);
		}
		mNextButton.setClickable(true);
	}

	/**
	 * Each id in Constants.ActionDependantView is looked up in the activity. If its answer calls
	 * for action, ActionStrings[i] is added; otherwise it is removed, so the list follows the
	 * current answers. ActionStrings needs at least as many entries as the id array, since both
	 * are indexed by i.
	 */
	private void checkForActionScreen(Activity activity) {
		View view;
		for(int i=0;i<Constants.ActionDependantView.length;i++){
			 view= activity.findViewById(Constants.ActionDependantView[i]);
			 if (mValidator.ActionScreenRequired(view, activity)) {
				if(!mActionItems.contains(ActionStrings[i]))
					mActionItems.add(ActionStrings[i]);
			}else if(mActionItems.contains(ActionStrings[i])){
					mActionItems.remove(mActionItems.indexOf(ActionStrings[i]));	
				}
			}
		

		if(mActionItems.size()>0){
			// Builds an HTML bullet list, e.g. items A and B give "&#8226; A<br/>&#8226; B".
			action_text= TextUtils.join("<br/>&#8226; ",mActionItems);
			action_text= "&#8226; "+action_text;
			setActionItemstring(activity);
			if(Utilities.deviceHasCamera(activity.getApplicationContext()) ){
				mUploadPhotosButton.setVisibility(View.VISIBLE);
			}
		}else{
			// With no items the action page is passed over, taking the index one further.
			mCurrentViewIndex++;
		}
	}

	private void navigateBackward(ViewFlipper vf,Activity activity)
	{
		mBackButton.setClickable(false);
		// Back runs no validation, and the page being left keeps its values and icons.
		mCurrentViewIndex--;
		// Mirrors the forward skips: an empty action page is passed over, and leaving
		// phoneSection3 for a training event skips the page forward skipped.
		if(mCurrentViewIndex==mActionsIndex&&(mActionItems.size()<=0)){
			mCurrentViewIndex--;
		}else if(mEventTypeRadioGrp.getCheckedRadioButtonId()==R.id.eventTrainingRadio&&
				vf.getCurrentView().getId()==R.id.phoneSection3){
			mCurrentViewIndex--;
		}
		vf.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_in));
		vf.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_out));
		vf.setDisplayedChild(mCurrentViewIndex);
		setButtonVisibility(activity);
		mBackButton.setClickable(true);
	}

	private void setActionItemstring(Activity activity){
		if(action_text!=null){
			TextView actionItems=(TextView) activity.findViewById(R.id.ActionsItems);
			actionItems.setText( Html.fromHtml(action_text));
		}

	}

	/**
	 * Validates the current page first, then checks the email format only if the opt-in box is
	 * ticked, and shows one toast for the first problem found. emailCheck is excluded by the
	 * validator, so its state alone never fails the first step.
	 */
	public Boolean validateSubmitScreen(Activity activity){
		boolean statusFlag=true;
		String errorMessage=null;
		View CurrentView=mViewFlipper.getCurrentView();

		if(!mValidator.validateView(CurrentView)){
			statusFlag=false;
			errorMessage=activity.getResources().getString(R.string.validation_err_msg);
		}else if(((CheckBox)activity.findViewById(R.id.emailCheck)).isChecked()){
			if(!checkEmailFormat(activity)){
				statusFlag=false;
				errorMessage=activity.getResources().getString(R.string.validation_err_email);
			}
		}

		if(!statusFlag){
			
				Utilities.displayToast(activity,errorMessage,850);
		}
		return statusFlag;
	}

	/**
	 * The primary address is always checked; the secondary is checked only when its text is not
	 * exactly empty. Both checks run, so each field gets its own icon.
	 */
	private Boolean checkEmailFormat(Activity activity){
		EditText emailEdit=(EditText)activity.findViewById(R.id.primaryEmail);
		EditText emailEdit2=(EditText)activity.findViewById(R.id.secondaryEmail);
		Boolean status=true;
		if(!ChecklistValidator.isEmailValid(emailEdit)){
			status=false;
		}
		if(!emailEdit2.getText().toString().equals("") && 
				!ChecklistValidator.isEmailValid(emailEdit2)){
			status=false;
		}
		return status;
	}
	
	/**
	 * The static instance outlives the activity, so its view references are dropped here while the
	 * page index, action items and text are kept. The flipper's parent is cast to RelativeLayout
	 * before the flipper is removed from it.
	 */
	public void onDestroy(){
		mNextButton = null;
		mBackButton = null;
		mSubmitButton = null;
		mUploadPhotosButton = null;
		mEventTypeRadioGrp = null;
		if( mViewFlipper != null && mViewFlipper.getParent() != null){
			((RelativeLayout)mViewFlipper.getParent()).removeView(mViewFlipper);
		}
		mViewFlipper = null;
	}
	
}
