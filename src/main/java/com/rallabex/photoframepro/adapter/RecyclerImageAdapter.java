/*
 * Shows a list of images in a RecyclerView, either as ready Bitmaps or as sources that Glide
 * loads, and passes each tap back to the hosting Activity or Context. The constructor used decides
 * both the element type of imageArray and the isFilter flag, and onBindViewHolder relies on the
 * two matching. Both constructors cast the given context to OnRecyclerItemClickListener, so the
 * host must implement it.
 */
package com.rallabex.photoframepro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallabex.photoframepro.R;

import java.util.ArrayList;

public class RecyclerImageAdapter extends RecyclerView.Adapter<RecyclerImageAdapter.ViewHolder> {

    /**
     * Raw list holding Strings from the first constructor or Bitmaps from the second; nothing
     * checks the element type until binding.
     */
    ArrayList imageArray;
    Context context;
    /**
     * Static, so one value is shared by every adapter instance; each bound position is compared
     * against it.
     */
    public static int defaultFree=4;
    OnRecyclerItemClickListener onRecyclerItemClickListener;
    /**
     * Left false by the first constructor, so that constructor always takes the Glide path.
     */
    boolean isFilter;
    public RecyclerImageAdapter(Context context, ArrayList<String> imageArray) {
        this.context=context;
        this.imageArray=imageArray;
        // Throws ClassCastException at construction if the context does not implement the listener
        // interface.
        this.onRecyclerItemClickListener= (OnRecyclerItemClickListener) context;

    }
    public RecyclerImageAdapter(Activity activity, ArrayList<Bitmap> bitmapArray,boolean isFilter) {
        this.context=activity;
        this.imageArray=bitmapArray;
        this.onRecyclerItemClickListener= (OnRecyclerItemClickListener) activity;
        this.isFilter=isFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_imageitem,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.e("enter in",""+isFilter);
        // When true, each element is cast to Bitmap, so a list of Strings here would throw
        // ClassCastException at bind time.
        if (isFilter)
        {
            holder.imageView_recycler.setImageBitmap( (Bitmap) imageArray.get(position));
        }else {
            // Glide accepts whatever the element is; it shows the placeholder, requests a
            // half-size thumbnail first, and caches both source and result on disk.
            Glide.with(context).load(imageArray.get(position)).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loader_small).into(holder.imageView_recycler);
        }
        // A new listener is set on every bind because holders are recycled; it reports the
        // position captured when this bind ran.
        holder.imageView_recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerItemClickListener.onRecycleItemClick(RecyclerImageAdapter.this,v,position);
            }
        });

        if (defaultFree<position)
        {
            holder.lockedImageView.setVisibility(View.GONE);
        }else {
            holder.lockedImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return imageArray.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView_recycler;
        ImageView lockedImageView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView_recycler= (ImageView) itemView.findViewById(R.id.imageView_recycler);
            lockedImageView=(ImageView)itemView.findViewById(R.id.lockedImageView);
        }
    }

    public interface OnRecyclerItemClickListener {
        void onRecycleItemClick(RecyclerView.Adapter adapter, View view, int position);
    }
}
