/*
 * Adapts an array of drawable resource ids to a list or grid, showing each id as an image in an
 * inflated thumbnail row.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;

import java.util.ArrayList;

public class Style_Adapter extends BaseAdapter {

	int arr[];
	Context context;
	ArrayList<Integer> singleRow;
	 
	
	public Style_Adapter(Context context,int[] arr) {
		this.arr=arr;
		this.context=context;
		// The ids are copied into this list at construction, so later changes to the elements of
		// arr are not shown.
		singleRow= new ArrayList<Integer>();
		
		for(int i=0;i<arr.length;i++)
		   singleRow.add(arr[i]);
		
	}
	class SingleRow{
		int image;
		SingleRow(int image){
			this.image = image;
		}
	}
	@Override
	public int getCount() {
		return singleRow.size();
	}

	@Override
	public Object getItem(int position) {
		return singleRow.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		// The resource id itself serves as the item id, widened to long.
		return singleRow.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View row = inflater.inflate(R.layout.collage_thmbnl, parent, false);
		ImageView imgQ=(ImageView)row.findViewById(R.id.imgQueue);
		imgQ.setImageResource(singleRow.get(position));
		return row;
	}

}
