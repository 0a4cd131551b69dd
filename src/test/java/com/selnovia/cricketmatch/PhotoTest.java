/*
 * Drives PhotoActivity under Robolectric from a checklist filled on MainActivity. It checks that
 * photos from the camera and from the gallery end up as files under CricketImages, as database
 * rows and as cells in the photo grid, and that select mode deletes only the ticked photos. The
 * first test adds a camera photo across an activity recreate, then a gallery photo, then deletes
 * one. The second seeds three photos straight into the database and checks that leaving select
 * mode clears the ticks. writePicture supplies real PNG files for the app to copy or show, and
 * findByText finds action-bar items by their visible label.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends AppTestBase {

    /**
     * Makes a blank 64×48 RGB PNG, creating the parent folders first so paths under folders that
     * don't exist yet can be written.
     */
    static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given text.
     * Hidden matches are skipped. It returns null when nothing matches, and the callers use the
     * result without checking.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void photosFromTheCameraAndTheGalleryAreKeptAndSelectedOnesDeleted() throws Exception {
        // Declares a camera on the device so the camera button has hardware to use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        provideMediaStore();
        MainActivity main = fillGameDayChecklist(4);
        back(main);
        main.findViewById(R.id.uploadPhotoBtn).performClick();
        // The intent that the upload button started is built into the photo screen unchanged, so
        // PhotoActivity gets the same extras MainActivity gave it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        // Only one checklist has been filled, so index 0 is the one whose id keys the photo rows
        // checked below.
        int checklistId = database().getAllChecklist().get(0).getMatchDayChecklistID();

        ActivityController<PhotoActivity> screen = Robolectric.buildActivity(PhotoActivity.class, opened).setup();
        PhotoActivity photos = screen.get();
        settle();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.createNewFile();   // the camera folder can't be made
        photos.findViewById(R.id.cameraPhotoBtn).performClick();
        assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
        // Removing the blocking file lets the second click create the folder and start the capture
        // intent. getNextStartedActivity pops the oldest started activity, so this relies on the
        // failed click having started none.
        dcim.delete();
        photos.findViewById(R.id.cameraPhotoBtn).performClick();
        Intent camera = shadowOf(photos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Acts as the camera app by writing an image to the file path of the Uri given in
        // EXTRA_OUTPUT, so a real picture exists there.
        writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        photos = screen.recreate().get();   // e.g. turned while the camera app is open
        settle();
        // The result arrives at the recreated instance with null data, so that instance has to
        // know the output file without the old one's fields.
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        settle();

        Thread.sleep(1000);   // copies are named by the second
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePicture(picked);
        // MediaStoreProvider maps this content Uri to the cache file, so resolving the picked Uri
        // leads to a real image.
        Uri galleryUri = Uri.parse("content://media/external/images/media/7");
        MediaStoreProvider.pictures.put(galleryUri, picked.getAbsolutePath());
        photos.findViewById(R.id.galleryPhotoBtn).performClick();
        Intent gallery = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryUri));
        settle();

        // The test expects the camera copy at index 0 and the gallery copy at index 1, matching
        // grid cells 0 and 1; the deletion checks at the end rely on that order.
        List<String> stored = database().getPhotoFilenamesForChecklist(checklistId);
        assertEquals(2, stored.size());
        for (String path : stored) {
            assertTrue(path.contains("/CricketImages/") && new File(path).exists());
        }
        GridView grid = photos.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());

        View select = findByText(photos.getWindow().getDecorView(), photos.getString(R.string.enableSelectPhoto));
        select.performClick();   // the action bar's item, shown once there are photos
        settle();
        // Each grid cell is taken as a group holding the image at child 0 and its checkbox at
        // child 1. The checkbox only shows in select mode.
        ViewGroup cell = (ViewGroup) grid.getChildAt(0);
        assertTrue(cell.getChildAt(1).isShown());
        // Tapping the image, not the checkbox, is expected to tick the box.
        cell.getChildAt(0).performClick();
        assertTrue(((CheckBox) cell.getChildAt(1)).isChecked());
        photos.findViewById(R.id.deletePhotoBtn).performClick();
        settle();

        // Deleting the single ticked cell must drop its grid cell, its database row and its file,
        // while leaving the gallery copy.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(Collections.singletonList(stored.get(1)), database().getPhotoFilenamesForChecklist(checklistId));
        assertFalse(new File(stored.get(0)).exists());
    }

    @Test
    public void cancellingSelectModeClearsTheTicksSoDeleteTakesOnlyWhatShowsTicked() throws Exception {
        // Here the photos are inserted directly with insertPhoto, so no camera or gallery flow
        // runs.
        MainActivity main = fillGameDayChecklist(4);
        back(main);
        int checklistId = database().getAllChecklist().get(0).getMatchDayChecklistID();
        File[] files = new File[3];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept" + i + ".png");
            writePicture(files[i]);
            database().insertPhoto(checklistId, files[i].getAbsolutePath());
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        main.findViewById(R.id.uploadPhotoBtn).performClick();
        ActivityController<PhotoActivity> screen = Robolectric.buildActivity(PhotoActivity.class, shadowOf(main).getNextStartedActivity()).create();
        settle();   // the photos load before the menu exists
        // The rest of the lifecycle runs only after the load has settled, so the menu is built
        // with the photos already present and must still offer the select item.
        PhotoActivity photos = screen.start().postCreate(null).resume().visible().get();
        settle();
        GridView grid = photos.findViewById(R.id.gridview);
        View decor = photos.getWindow().getDecorView();

        findByText(decor, photos.getString(R.string.enableSelectPhoto)).performClick();
        settle();
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        // Leaving select mode while cell 0 is ticked; re-entering must show it unticked.
        findByText(decor, photos.getString(R.string.disableSelectPhoto)).performClick();
        settle();
        findByText(decor, photos.getString(R.string.enableSelectPhoto)).performClick();
        settle();
        assertFalse(((CheckBox) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).isChecked());
        ((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick();
        // Only cell 2 is ticked now, so the delete must remove files[2] and keep files[0], leaving
        // two rows and two cells.
        photos.findViewById(R.id.deletePhotoBtn).performClick();
        settle();

        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(files[0].exists());
        assertFalse(files[2].exists());
        assertEquals(2, database().getPhotoFilenamesForChecklist(checklistId).size());
    }
}
