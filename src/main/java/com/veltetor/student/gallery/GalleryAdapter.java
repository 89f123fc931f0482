/*
 * Feeds the gallery grid from a list it shares with its caller. Each image is drawn from the file
 * path stored in the item's date field, and picked items are marked. Cells are recycled through
 * GalleryViewHolder, so every bind resets the marker views. mode picks the marker: 1 shows a check
 * image, and any other value shows a numbered badge with the item's selection count.
 */
package com.veltetor.student.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltetor.student.R;
import com.veltetor.student.model.StudentInfo;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater		inflater;
	private Context				context;
	private ArrayList<StudentInfo>	items;
	private int mode = 0;
	/**
	 * data is kept by reference, so the caller's changes appear after notifyDataSetChanged.
	 */
	public GalleryAdapter(Context c, ArrayList<StudentInfo> data, int mode){
		context = c;
		items = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		this.mode = mode;
	}
	 
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		StudentInfo item = items.get(position);
		
		// Only fresh cells inflate and look up their children; recycled ones reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item_layout,  parent, false);
			holder = new GalleryViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.board_gallery_item_image);
			holder.checkedImageView = (ImageView) convertView.findViewById(R.id.board_gallery_item_checked);
			holder.checkedNumView = (TextView) convertView.findViewById(R.id.board_gallery_item_checked_num);
			
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}

		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		loadImage(item, holder.imageView);

		// Both branches set the marker, so a recycled cell never keeps the previous item's state.
		// For example, in mode 5 an item with count 2 shows "2", and an unpicked one shows a
		// hidden, empty badge.
		if(item.isRead()){
			if(mode == 1){
				holder.checkedImageView.setVisibility(View.VISIBLE);
			}else{
				holder.checkedNumView.setVisibility(View.VISIBLE);
				holder.checkedNumView.setText(Integer.toString(item.getCount()));
			}
		}else{
			if(mode == 1){
				holder.checkedImageView.setVisibility(View.INVISIBLE);
			}else{
				holder.checkedNumView.setVisibility(View.INVISIBLE);
				holder.checkedNumView.setText("");
			}
		}
		return convertView;
	}

	private void loadImage(StudentInfo item, ImageView imageView){
		// Glide takes the stored path string as its source and loads it into the cell.
		Glide.with(context).load(item.getDate()).into(imageView);
	}
}
