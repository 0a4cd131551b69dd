/*
 * Validates the input controls of a checklist page by walking its view tree, and marks each
 * failing control with a scaled warning icon on its right side. Controls that pass have that icon
 * cleared or restored. validateView is the entry point: it treats RadioGroup, Spinner and every
 * non-ViewGroup as a single input and recurses through other groups, so the radio buttons inside a
 * RadioGroup are never visited on their own. Each per-type check both returns a status and updates
 * the icon. clearValidationErrors walks the same tree to reset icons without judging values.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnovia.util.ScrollViewHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class ChecklistValidator{

	/**
	 * Warning icons get bounds at this fraction of their intrinsic size, so a 48 by 48 pixel
	 * drawable is drawn at 36 by 36.
	 */
	private static final double ICON_SCALE = 0.75;
	/**
	 * Inputs with these ids always count as passing in ValidateChildView; the navigator's submit
	 * step checks the email opt-in box and the email addresses itself.
	 */
	private static ArrayList<Integer> VALIDATION_NOT_REQD;
	static{
	VALIDATION_NOT_REQD=	 new ArrayList<Integer>(Arrays.asList(R.id.emailCheck,R.id.secondaryEmail));
	}

	
	/**
	 * Returns false if any input in the tree fails; a lone input view is validated directly.
	 */
	public boolean validateView(View view){
			if(isChildView(view)){
				return ValidateChildView(view);
			}
			else{
				return validateViewGroup((ViewGroup)view,true);
			}
		}
	
	public void clearValidationErrors(View view){
		if(isChildView(view)){
			ClearValidationError(view);
		}else{
			ViewGroup vg =(ViewGroup) view;
			int childcount = vg.getChildCount();
			for(int i=0;i<childcount;i++){
				View child = vg.getChildAt(i);
				clearValidationErrors(child);
			}
		}
	}
	
	/**
	 * RadioGroup and Spinner are ViewGroups, so without the first two tests their children would
	 * be validated instead of their selection.
	 */
	private boolean isChildView(View view){
		if(view instanceof RadioGroup||view instanceof Spinner ||  !(view instanceof ViewGroup)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * OverAllStatus carries the result so far into nested groups. Validation keeps going after a
	 * failure, so every input's icon is updated, not just the first failing one.
	 */
	private boolean validateViewGroup(ViewGroup vg,boolean OverAllStatus){
		
		int childcount = vg.getChildCount();
		
		for(int i=0;i<childcount;i++){
			 
			View child = vg.getChildAt(i);
			
			if(isChildView(child)){
				boolean tempStatus=ValidateChildView(child);
				if(OverAllStatus && (!tempStatus)){
					// Only the first failing input in tree order gets here, because OverAllStatus
					// turns false straight after and stays false for the rest of the walk.
					ScrollViewHelper.findScrollingDistance(child, child.getParent());
				}
				if(tempStatus&&OverAllStatus){
					OverAllStatus=true;
				}else{
					OverAllStatus=false;
				}
			}else{
				boolean tempStatus = validateViewGroup((ViewGroup)child,OverAllStatus);
				if(tempStatus && OverAllStatus){
					OverAllStatus = true;
				}else{
					OverAllStatus = false;
				}
			}
				
			}
			
			return OverAllStatus;
		}
	
 /**
  * Listed ids, hidden inputs and views of any unlisted type all return true.
  */
 private boolean ValidateChildView(View view){
			View parent = (View)view.getParent();
			boolean status = true;
			// Inputs are skipped when hidden or when their direct parent is hidden. A hidden
			// grandparent does not skip them.
			if(!VALIDATION_NOT_REQD.contains(view.getId())&&(view.getVisibility()==View.VISIBLE)&& 
				(parent.getVisibility()==View.VISIBLE)){
			// CheckBox is a Button subclass, so its branch must come before the Button branch, or
			// check boxes would be judged by their label text.
			if(view instanceof Spinner){
				status=ValidateSpinner((Spinner)view);
			}else if(view instanceof RadioGroup){
				status=ValidateRadioGroup((RadioGroup)view);
			}else if(view instanceof CheckBox){
				status=ValidateCheckbox((CheckBox)view);
			}else if(view instanceof Button){
				status=ValidateButton((Button)view);
			}else if(view instanceof EditText){
				status=ValidateEditText((EditText)view);
			}
		}
			return status;
	}
 
	/**
	 * An item id of 0 counts as no choice. The icon goes on the spinner's first child, the view
	 * showing the current item, which is cast to TextView.
	 */
	private boolean ValidateSpinner(Spinner view){
		boolean status = view.getSelectedItemId() != 0 ? true : false;
		TextView text =(TextView) view.getChildAt(0);
		
		if(!status){
			Drawable warnImg=view.getContext().getResources().getDrawable(R.drawable.ic_warn);
			warnImg.setBounds(0, 0, (int)(warnImg.getIntrinsicWidth()*ICON_SCALE), (int)(warnImg.getIntrinsicHeight()*ICON_SCALE));
			text.setCompoundDrawables(null, null, warnImg, null);
		}else{
			text.setCompoundDrawables(null, null, null, null);
		}
		return status;
	}
	
	/**
	 * getCheckedRadioButtonId returns -1 when nothing is checked; the icon is shown only on the
	 * group's first child.
	 */
	private boolean ValidateRadioGroup(RadioGroup view){
		boolean status = view.getCheckedRadioButtonId()!=-1 ? true : false;
		RadioButton radioButton=(RadioButton) view.getChildAt(0);
		if(!status){

			Drawable warnImg=view.getContext().getResources().getDrawable(R.drawable.ic_warn);	
			warnImg.setBounds(0, 0, (int)(warnImg.getIntrinsicWidth()*ICON_SCALE), (int)(warnImg.getIntrinsicHeight()*ICON_SCALE));
			radioButton.setCompoundDrawables(null,null, warnImg, null);
		}else{
			radioButton.setCompoundDrawables(null, null, null, null); 
		}
		return status;
	}
	
	private boolean ValidateCheckbox(CheckBox view){
			boolean status = view.isChecked();
			if(!status){
				Drawable warnImg=view.getContext().getResources().getDrawable(R.drawable.ic_warn);
				warnImg.setBounds(0, 0, (int)(warnImg.getIntrinsicWidth()*ICON_SCALE), (int)(warnImg.getIntrinsicHeight()*ICON_SCALE));
				view.setCompoundDrawables(null, null, warnImg, null);
			
			}else{
				view.setCompoundDrawables(null, null, null, null);
			}
			return status;
		}
		
	/**
	 * Fails while the label equals the nothing_selected string. On a pass it puts the down-arrow
	 * drawable back rather than clearing the right icon.
	 */
	private boolean ValidateButton(Button view){
		CharSequence buttonText = view.getText();
	    boolean status =  buttonText.equals(view.getContext().getResources().getString(R.string.nothing_selected))?false:true;
				if(!status){
					Drawable warnImg=view.getContext().getResources().getDrawable(R.drawable.ic_warn);	
					warnImg.setBounds(0, 0, (int)(warnImg.getIntrinsicWidth()*ICON_SCALE), (int)(warnImg.getIntrinsicHeight()*ICON_SCALE));
					view.setCompoundDrawables(null, null, warnImg, null);
								}else{
					Drawable spinner_arrImg=view.getContext().getResources().getDrawable(R.drawable.ic_arw_down); 
					view.setCompoundDrawablesWithIntrinsicBounds(null, null, spinner_arrImg, null); 
				}
				return status;
			}
	
	  /**
	   * Because of the trim, whitespace-only input fails: "  " becomes "" and gets the warning
	   * icon.
	   */
	  public static boolean ValidateEditText(EditText view){
		  String text= view.getText().toString().trim();
		  boolean status = (text!=null && !text.equals("")) ? true : false;
			if(!status){
				Drawable warnImg=view.getContext().getResources().getDrawable(R.drawable.ic_warn);
				warnImg.setBounds(0, 0, (int)(warnImg.getIntrinsicWidth()*ICON_SCALE), (int)(warnImg.getIntrinsicHeight()*ICON_SCALE));
				view.setCompoundDrawables(null, null, warnImg, null);
			}else{
				view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			return status;
		}
	  
	/**
	 * Matches the passing branch of each validator, including the restored down arrow on a Button.
	 * Only the Spinner case checks visibility, and VALIDATION_NOT_REQD is not consulted.
	 */
	private void ClearValidationError(View view){
		if(view instanceof Spinner){
			Spinner spn = (Spinner) view;
			if(spn.getVisibility()==View.VISIBLE){
				TextView textView = (TextView) spn.getChildAt(0);
				textView.setCompoundDrawables(null,null, null, null);
			}
		}else if(view instanceof RadioGroup){
			RadioGroup group=(RadioGroup)view;
			RadioButton button=(RadioButton) group.getChildAt(0);
			button.setCompoundDrawables(null, null, null, null);
		}else if(view instanceof CheckBox){
			CheckBox checkBox=(CheckBox)view;
			checkBox.setCompoundDrawables(null, null, null, null);
		}else if(view instanceof Button){
			 
			Button btn = (Button) view;
			Drawable spinner_arrImg=btn.getContext().getResources().getDrawable(R.drawable.ic_arw_down); 
				btn.setCompoundDrawablesWithIntrinsicBounds(null, null, spinner_arrImg, null);
		}else if(view instanceof EditText){
			EditText edt = (EditText) view;
			edt.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
		}
	}
	
	/**
	 * Returns true only when the view is a RadioGroup whose checked button's text equals the
	 * NoOption string; any other view type gives false. The navigator uses this to decide which
	 * action items to list.
	 */
	public Boolean ActionScreenRequired(View view,Activity parentActivity){
		Boolean isActionScrReqd=false;
		if(view instanceof RadioGroup){
			int buttonID = ((RadioGroup)view).getCheckedRadioButtonId();
			RadioButton RB= (RadioButton) parentActivity.findViewById(buttonID);
			CharSequence val =RB.getText(); 
			if(val.equals(parentActivity.getResources().getString(R.string.NoOption))){
				isActionScrReqd=true;
			}
			
		}
		return isActionScrReqd;
	}
	
	/**
	 * The whole text must match Android's EMAIL_ADDRESS pattern. On success the icon is left
	 * unchanged, so a warning set by an earlier call stays.
	 */
	public static boolean isEmailValid(EditText emailText)
	{
		Boolean status = Patterns.EMAIL_ADDRESS.matcher(emailText.getText()).matches();
		if(!status){
			Drawable warnImg=emailText.getContext().getResources().getDrawable(R.drawable.ic_warn);
			warnImg.setBounds(0, 0, (int)(warnImg.getIntrinsicWidth()*ICON_SCALE), (int)(warnImg.getIntrinsicHeight()*ICON_SCALE));
			emailText.setCompoundDrawables(null, null, warnImg, null);
		}
	return status;
	}
}
