/*
 * Backs a grid of UploadedImage thumbnails held in itemList. add and remove change the list and
 * tell the grid to redraw. getView binds each cell through a GridViewHolder cached in the cell's
 * tag. Tapping an image either opens its file in an external viewer or, while the cell's checkbox
 * is showing, toggles the image's checked flag, which getCheckedItems later collects. getItem and
 * getItemId return null and 0, so image data is reached only through itemList.
 */
package com.selnovia.cricketmatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

// our custom adapter where we override the necessary methods
public class ImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<UploadedImage> itemList = new ArrayList<UploadedImage>();

    public ImageAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // our custom add method
    void add(UploadedImage image) {
        this.itemList.add(image);
        notifyDataSetChanged();
    }

    public void remove(UploadedImage item) {
        // The contains check skips the redraw when the item is absent. Matching follows
        // UploadedImage's equality.
        if (this.itemList.contains(item)) {
            this.itemList.remove(item);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return itemList.size();
    }

    /**
     * Returns a new list in grid order, empty when nothing is checked; the adapter's own list is
     * left unchanged.
     */
    public ArrayList<UploadedImage> getCheckedItems() {
        ArrayList<UploadedImage> checkedItems = new ArrayList<UploadedImage>();
        for (int i = 0; i < this.itemList.size(); ++i) {
            UploadedImage image = this.itemList.get(i);
            if (image.getIsChecked()) {
                checkedItems.add(image);
            }
        }
        return checkedItems;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // our custom adapter with view holder pattern
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A new cell is inflated only when there is no recycled view to reuse; otherwise its
        // holder is taken from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photogrid_item, null, false);
            holder = new GridViewHolder();
            holder.gridCheckbox = (CheckBox) convertView.findViewById(R.id.gridCheckBox);
            holder.gridImage = (ImageView) convertView.findViewById(R.id.gridImage);
            holder.gridImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // The position is stored on the view so the click handler reads the index of the item the
        // recycled cell currently shows.
        holder.gridImage.setTag(position);
        holder.gridImage.setImageBitmap(itemList.get(position).getBitmap());

        holder.gridCheckbox.setTag(position);
        // The checkbox is hidden on every bind, so taps open the image unless the checkbox is made
        // visible after binding.
        holder.gridCheckbox.setVisibility(View.GONE);
        holder.gridCheckbox.setChecked(itemList.get(position).getIsChecked());
        final GridViewHolder viewHolder = holder;
        holder.gridImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!viewHolder.gridCheckbox.isShown()) {
                    // The path becomes a file URI with a generic image type so that any installed
                    // image viewer can take it.
                    String imgAbsolutePath = itemList.get((int) v.getTag()).getImagePath();
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + imgAbsolutePath), "image/*");
                    v.getContext().startActivity(intent);
                } else {
                    // The checkbox and the model flag are flipped together so that getCheckedItems
                    // matches what the grid shows.
                    if (viewHolder.gridCheckbox.isChecked()) {
                        viewHolder.gridCheckbox.setChecked(false);
                        itemList.get(position).setIsChecked(false);
                    } else {
                        viewHolder.gridCheckbox.setChecked(true);
                        itemList.get(position).setIsChecked(true);
                    }
                }
            }
        });
        return convertView;
    }

    // we need the holder here so that we will not need to retrieve every
    // widget from the layout file on each scroll
    public static class GridViewHolder {
        public CheckBox gridCheckbox;
        public ImageView gridImage;
    }
}
