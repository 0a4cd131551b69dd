package com.selnovia.cricketmatch;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * This screen attaches photos to the most recently created checklist. Each camera shot or gallery
 * pick is copied into Pictures/CricketImages and recorded in the database.
 */
public class PhotoActivity extends AppCompatActivity {

	/** Access to Database **/
	DatabaseHandler  mDbHandler;
	 
	/** Currently Active Checklist **/
	private CricketCheckList mIncompleteChecklist;	

	/** Container Images **/
	private GridView mImageGridView;
	
	/** Image Adapter **/
	private ImageAdapter mImageAdapter;
	
	/** Directory to store images taken by the camera **/
	public static final String IMAGE_DIRECTORY = "CricketImages";
	
	private static final String GALLERY_DIRECTORY = "/DCIM/Camera/";

	/** Image Request codes **/
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	/**
	 * Distinct request codes let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int USE_GALLERY_IMAGE_REQUEST_CODE    = 999;
	
	/** Type of image locations **/
	private enum ImagePath{
		PRIVATE, GALLERY
	}

	/** Where the camera image stored **/
	private String mCameraImagePath;
	
	/** Menu Option display **/
	private Menu mSelectMenu;
	
	private Button mCameraBtn, mGalleryBtn, mDeleteBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity);

        mDbHandler = DatabaseHandler.getInstance(getApplicationContext());
        mIncompleteChecklist = mDbHandler.getLastCreatedChecklist();
        // A picture asked of the camera app before the screen was recreated still lands here.
        if (savedInstanceState != null)
            mCameraImagePath = savedInstanceState.getString("cameraImagePath");
        
        this.setTitle("Upload Photos");
        
        mImageGridView = (GridView)findViewById(R.id.gridview);
        mCameraBtn     = (Button)findViewById(R.id.cameraPhotoBtn);
        mGalleryBtn    = (Button)findViewById(R.id.galleryPhotoBtn);
        mDeleteBtn     = (Button)findViewById(R.id.deletePhotoBtn);
        
        mImageAdapter  = new ImageAdapter(this);
        mImageGridView.setAdapter(mImageAdapter);        
       
        // With no arguments, the task loads all photos already saved for the latest checklist.
        new LoadImageInBackground().execute();
    }

	public void onButtonClick(View iView){
		switch (iView.getId()){
			case R.id.cameraPhotoBtn : captureImage(); break;
			
			case R.id.galleryPhotoBtn: 
				
				Intent iIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(iIntent, USE_GALLERY_IMAGE_REQUEST_CODE);
				break;
				
			case R.id.donePhotoBtn: finish();break;
			
			case R.id.deletePhotoBtn:
				DeletedSelectedPhoto();
	 	}
	}

	public boolean onCreateOptionsMenu(Menu iMenu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_menu, iMenu);
		// The menu is kept so the load task and the delete handler can change the select item
		// later; photos loaded before the menu existed show the select item now.
		mSelectMenu = iMenu;
		if (mImageAdapter.getCount() > 0)
			mSelectMenu.findItem(R.id.enableSelectMenu).setVisible(true);
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraImagePath", mCameraImagePath);
	}

	public boolean onOptionsItemSelected(MenuItem iItem) {
		
		int iID =  iItem.getItemId();
		if( iID == R.id.enableSelectMenu){
			String iEnableTxt = getResources().getString(R.string.enableSelectPhoto);			
			
			// The item's title doubles as the toggle state: the enable text means select mode is
			// off.
			if( iItem.getTitle().equals(iEnableTxt)){
				iItem.setTitle(getResources().getString(R.string.disableSelectPhoto));
				toggleSelectMode(View.VISIBLE, View.GONE);
			} 
			else{
				iItem.setTitle(iEnableTxt);
				toggleSelectMode(View.GONE, View.VISIBLE);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Display the Checkbox next to each photo
	 */
	private void toggleSelectMode(int iEnable, int iOtherOptions){
		
		mCameraBtn.setVisibility(iOtherOptions);
		mGalleryBtn.setVisibility(iOtherOptions);
		
		// Show or hide the delete button.
		mDeleteBtn.setVisibility(iEnable);
		
		// Clear the flags Delete goes by, then the check boxes the GridView currently holds.
		for(UploadedImage iImage : mImageAdapter.getCheckedItems()) iImage.setIsChecked(false);
		int iChildCount = mImageGridView.getChildCount();
		for(int iCtr = 0; iCtr < iChildCount; iCtr++){
			ViewGroup iGroupView = (ViewGroup)mImageGridView.getChildAt(iCtr);			
			
			if( iGroupView instanceof RelativeLayout){
				// Index 1 relies on the adapter's cell layout putting the checkbox second inside
				// its RelativeLayout.
				View iView  = iGroupView.getChildAt(1); // Get the checkbox
				
				if( iView instanceof CheckBox){
				 // Show or hide the check box.
					((CheckBox)iView).setChecked(false); // Uncheck all when user toggles the selection menu.
					iView.setVisibility(iEnable); 
				}
			}
		}
	}

	private File getOutputMediaFile(ImagePath iType) {
       File iMediaDir ;
		
		if( iType == ImagePath.PRIVATE){
			iMediaDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY);
		}
		else{
			iMediaDir = new File(Environment.getExternalStorageDirectory() + GALLERY_DIRECTORY);
		}
		// Create the storage directory if it does not exist
		if (!iMediaDir.exists()) {
			// A null return means the directory could not be created. Callers receive no file.
			if (!iMediaDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY, "Failed create ");
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// The name has a one-second resolution in the form IMG_yyyyMMdd_HHmmss.jpg, so two files
		// made in the same second get the same name.
		File mediaFile = new File(iMediaDir.getPath() + "/IMG_" + timeStamp + ".jpg");
		return mediaFile;
	}
	
	/**
	 * Capturing Camera Image will lauch camera app requrest image capture
	 */
	private void captureImage() {
		
		// Send the request for capturing a picture with the camera.
		Intent iCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File iFileToSave = getOutputMediaFile(ImagePath.GALLERY);
		if (iFileToSave == null) {
			displayCameraError();
			return;
		}
		// The path is kept in a field because onActivityResult only gets the result code for a
		// camera capture and reads this field to find the saved picture.
		mCameraImagePath = iFileToSave.getAbsolutePath();

		// Store the image taken in the shared gallery
		iCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(iFileToSave));

		// start the image capture Intent
		startActivityForResult(iCaptureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}
	
	private void copyAndDisplayImage(String iImagePath) {
		
		File fileFrom = new File(iImagePath);
		
		if (!fileFrom.exists()) {
			return;
		}
		try {
			File fileTo = getOutputMediaFile(ImagePath.PRIVATE);
			if (fileTo == null) {
				displayCameraError();
				return;
			}
			FileChannel fromChannel = new FileInputStream(fileFrom).getChannel();
			FileChannel toChannel = new FileOutputStream(fileTo).getChannel();

			if (toChannel != null && fromChannel != null) {
				toChannel.transferFrom(fromChannel, 0, fromChannel.size());
			}

			if (fromChannel != null)
				fromChannel.close();

			if (toChannel != null)
				toChannel.close();

			// The copy is recorded against the current checklist, so it is listed again by the
			// no-argument load the next time the activity opens.
			mDbHandler.insertPhoto(mIncompleteChecklist.getMatchDayChecklistID(), fileTo.getAbsolutePath());
			// Passing a single path makes the task add only this image to the grid, not reload
			// every photo for the checklist.
			new LoadImageInBackground().execute(fileTo.getAbsolutePath());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			displayCameraError();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Notify Photo gallery to scan for recent images
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(fileFrom)));
	}
	
	private String getChosenImageGalleryPath(Intent iIntent){
		Uri iSelectedImgage =  iIntent.getData();
		Cursor iCur;
		String iPath;
		
		// An empty path makes copyAndDisplayImage find no file and return without doing anything.
		if( iSelectedImgage == null)
			return "";
		
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		iCur = getContentResolver().query(iSelectedImgage, filePathColumn, null, null, null);
		if( iCur != null && iCur.moveToFirst()){
			// MediaStore.Images.Media.DATA gives a file system path, which copyAndDisplayImage
			// needs to open the picture as a File.
			iPath = iCur.getString(iCur.getColumnIndex(filePathColumn[0]));
			iCur.close();
			return iPath;
		}
		if( iCur != null)
			iCur.close();
		
		return "";
	}
	
	//A Task to load image in the container in the background.
	private class LoadImageInBackground extends AsyncTask<String, UploadedImage, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			
			// With no arguments, every stored photo of the checklist is loaded. The result is true
			// only if at least one exists, which is what reveals the select menu item.
			int iLength = params.length;
			if( iLength <= 0) {
				ArrayList<String> iFileList = mDbHandler.getPhotoFilenamesForChecklist(mIncompleteChecklist.getMatchDayChecklistID());
				
				for( String iFileName : iFileList){
					publishProgress(new UploadedImage(iFileName));
				}
				return (iFileList.size() > 0 );
			}
			
			publishProgress(new UploadedImage(params[0]));
			return true;
		}

		@Override
		protected void onProgressUpdate(UploadedImage... values) {
			super.onProgressUpdate();
			mImageAdapter.add(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean iResult) {
			super.onPostExecute(iResult);
			if(iResult && mSelectMenu != null)
			  mSelectMenu.findItem(R.id.enableSelectMenu).setVisible(true);
		}
	}
	
	private void DeletedSelectedPhoto(){
		
		ArrayList<UploadedImage> iRemoveList = mImageAdapter.getCheckedItems(); 
		UploadedImage        iCurImage;
		int                  iLength = iRemoveList.size();
		
		for( int iCnt = 0; iCnt < iLength; iCnt++){
			iCurImage = iRemoveList.get(iCnt);
			
			mDbHandler.deletePhoto(iCurImage.getImagePath()); //Delete from Database
			File iImgFile = new File(iCurImage.getImagePath());
			
			// A photo leaves the grid only when its file was still on disk. Its database row is
			// deleted either way.
			if( iImgFile.exists()){
				iImgFile.delete();//Delete image file from the disk.				
				mImageAdapter.remove(iCurImage); //Delete from the Container
			}			
		}
		
		// An empty selection leaves select mode on and only prompts the user.
		if( iLength <= 0){
			Toast.makeText(getApplicationContext(), "Please select an image to be removed", Toast.LENGTH_SHORT).show();
		}
		else{
			//Return Menu to Default Selection Mode
			mSelectMenu.findItem(R.id.enableSelectMenu).setTitle(getResources().getString(R.string.enableSelectPhoto));
			toggleSelectMode(View.GONE, View.VISIBLE);
		}
	}


	private void displayCameraError() {
		Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// if the result is capturing Image
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) { // user captured image successfully				
				copyAndDisplayImage(mCameraImagePath);
			} 
			else if (resultCode != RESULT_CANCELED) {
				displayCameraError();
			}
		}
		
		if( requestCode == USE_GALLERY_IMAGE_REQUEST_CODE){
			String iGalleryImagePath;
			if (resultCode == RESULT_OK) { // user picked an image from the gallery
				
				iGalleryImagePath =  getChosenImageGalleryPath(data);
				copyAndDisplayImage(iGalleryImagePath);
				
			}
			else if (resultCode != RESULT_CANCELED) {
				displayCameraError();
			}
		}
	}
}
