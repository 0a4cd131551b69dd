/*
 * Supplies one full-width ImageView page per UploadedImage to a ViewPager, and opens the image's
 * file in an external viewer when the page is tapped.
 */
package com.selnovia.cricketmatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * This class handles the operation related to displaying images in a ViewPager.
 */
public class ViewPageAdapter extends PagerAdapter
{
    /**
     * List order is page order. add appends and calls notifyDataSetChanged so the pager picks up
     * the new page.
     */
    ArrayList<UploadedImage> mImageList = new ArrayList<>();

    void add(UploadedImage uploadedImage)
    {
        mImageList.add(uploadedImage);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mImageList.size();
    }

    @Override
    public float getPageWidth(int position)
    {
        return (1f);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page's key object is its ImageView itself, as returned by instantiateItem and
        // removed in destroyItem.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Example: the first of three images has position 0 and gets the title 1/3.
        return (position + 1 + "/" + getCount());
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        final Context context = container.getContext();
        ImageView imageView = new ImageView(context);
        imageView.setPadding(6, 6, 6, 6);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(mImageList.get(position).getBitmap());
        container.addView(imageView, 0);

        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + mImageList.get(position).getImagePath()),
                        "image/*");
                context.startActivity(intent);
            }
        });

        return imageView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((ImageView) object);
    }
}
