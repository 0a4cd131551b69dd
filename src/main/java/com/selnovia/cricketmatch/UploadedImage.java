package com.selnovia.cricketmatch;

import android.graphics.Bitmap;

import com.selnovia.util.ImageHelper;

/**
 * This class stores the images to be submitted to server along with the
 * information related to the if image is already checked by the user.
 */
public class UploadedImage
{
    private Bitmap bitmap;
    private String imagePath;
    private Boolean isChecked = false;

    /**
     * The image is decoded once here and held for the adapter, so construct this off the UI thread
     * when there are many images.
     */
    public UploadedImage(String imagePath)
    {
        // Bounded decode (500 by 500) keeps large photos from using full-resolution memory.
        this.bitmap = ImageHelper.getBitmap(imagePath, 500, 500);
        this.imagePath = imagePath;
    }

    public Boolean getIsChecked()
    {
        return isChecked;
    }

    public void setIsChecked(Boolean checked)
    {
        isChecked = checked;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public String getImagePath()
    {
        return imagePath;
    }
}
