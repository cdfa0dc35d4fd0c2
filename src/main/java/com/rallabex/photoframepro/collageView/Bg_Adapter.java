/*
 * Supplies texture thumbnails for a horizontal list; each row shows a 100x100 tiled patch painted
 * from the texture resource at its position.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;

import java.util.ArrayList;

/**
 * Texture thumbnail adapter. getCount follows imageIds, but getView reads
 * Magzine_Parser.txture_img, so callers pass that same array.
 */
public class Bg_Adapter extends BaseAdapter{
	ArrayList<Integer> singleRow;
	Context context;
	int[] imageIds;
	Bitmap thumbnail;

	/**
	 * The ids are copied into singleRow, which drives getCount and getItem; getItem returns the
	 * boxed resource id.
	 */
	public Bg_Adapter(Context context,int[] imageIds){ 
		this.imageIds=imageIds;
		this.context=context;
		singleRow= new ArrayList<Integer>();

		for(int i=0; i<this.imageIds.length; i++){
			singleRow.add(imageIds[i]);			
		}
	}

	class SingleRow{
		int image;

		SingleRow(int image){
			this.image=image;
		}
	}
	@Override
	public int getCount() 
	{
		return singleRow.size();
	}
	public Object getItem(int position) 
	{  
		return singleRow.get(position);   
	}  

	public long getItemId(int position) 
	{   
		return position;  
	}  
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Each call inflates a new row and does not read convertView; the thumbnail field keeps
		// only the last bitmap built.
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row=inflater.inflate(R.layout.collage_background_list_item, parent,false);

		ImageView myImage = (ImageView) row.findViewById(R.id.icon); 


		Bitmap  getImage = BitmapFactory.decodeResource(row.getResources(), Magzine_Parser.txture_img[position]);
		// The texture is first scaled to 100x100, then a repeating shader of the full-size texture
		// paints the whole square, so the patch shows the texture at its native scale. A 50x50
		// texture gives 2x2 tiles; a 300x300 texture shows only its top-left third.
		thumbnail = Bitmap.createScaledBitmap(getImage, 100, 100, true);
		Canvas c = new Canvas(thumbnail);
		Paint p = new Paint();
		BitmapShader shader = new BitmapShader(getImage,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		p.setShader(shader);
		p.setAntiAlias(true);
		c.drawRect(0F,0F,100,100,p);

		myImage.setImageBitmap(thumbnail);

		return row;
	}
}
