/*
 * Backs a list of the user's saved videos for the MyCreation screen. The constructor copies the
 * given list into the adapter's own list, and removeItem edits that copy and then refreshes.
 * getView reuses row views through a ViewHolder tag, loads a thumbnail from each video URI with
 * the image loader, and passes taps to MyCreation.callVideo with the row position. The context
 * must be a MyCreation, because both the constructor and the click handler cast it.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.brivito.magicvideo.videomaster.reversevideoapp.MyCreation;
import com.brivito.magicvideo.videomaster.reversevideoapp.R;
import com.brivito.magicvideo.videomaster.reversevideoapp.VideoData;

import java.util.ArrayList;

public class VideoCursorAdapter2 extends BaseAdapter {
    private final Context mContext;
    ImageLoader imgLoader;
    /**
     * The adapter's own item list; the positions here are the ones passed to callVideo.
     */
    ArrayList<VideoData> videoList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Side length in pixels of the square cell, converted from 172 dp.
     */
    int width;

    @SuppressLint("WrongConstant")
    public VideoCursorAdapter2(Context context, ArrayList<VideoData> vList, ImageLoader imgLoader) {
        mContext = context;
        this.imgLoader = imgLoader;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // addAll copies the element references, so removing items here leaves the caller's list
        // unchanged.
        videoList.addAll(vList);
        width = ((MyCreation) mContext).dpToPx(172);
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id, so ids shift when an item is removed.
        return id;
    }

    public void removeItem(int index) {
        videoList.remove(index);
        // Re-binds the visible rows with their shifted positions.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder holder = null;
        if (v == null) {
            try {
                v = inflater.inflate(R.layout.myvideo_row, null);
                holder = new ViewHolder();
                holder.ivVideoThumb = v.findViewById(R.id.image_preview);
                holder.tvVideoName = v.findViewById(R.id.file_name);
                holder.rl_main = v.findViewById(R.id.rl_main);
                // Makes the cell square, width × width pixels.
                holder.rl_main.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                v.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A recycled view carries the holder that was stored when it was inflated.
                holder = (ViewHolder) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The thumbnail is cached in memory and on disk, decoded at a power-of-two sample size
        // after a 100 ms delay, and then scaled to 150×150 without filtering. An empty URI shows
        // the transparent color.
        imgLoader.displayImage(videoList.get(position).VideoUri.toString(), holder.ivVideoThumb, new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.trans).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100).postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }
                }).displayer(new SimpleBitmapDisplayer()).build());
        // The listener is set again on every bind so that a recycled view reports its current
        // position, not the old one.
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MyCreation) mContext).callVideo(position);
            }
        });
        // The concatenation turns a null name into the text "null".
        holder.tvVideoName.setText("" + videoList.get(position).videoName);
        return v;
    }

    private class ViewHolder {
        RelativeLayout rl_main;
        ImageView ivVideoThumb;
        TextView tvVideoName;
    }

}
