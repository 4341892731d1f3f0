/*
 * Shows the image files of one album directory in a grid. Each cell is loaded from mDirPath, then
 * "/", then the file name. A cell whose full path is in the shared selectImgs list is marked. This
 * adapter only reads the selection list, so whoever changes the selection must notify the adapter
 * before the marks update.
 */
package com.callanix.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callanix.android.R;
import com.callanix.android.utils.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class PicAdapter extends BaseAdapter{

	private List<String> mData;
    private Context context;
    private String mDirPath;//相册目录
    /**
     * Full paths of the chosen images, in the same "directory/name" form built in getView.
     */
    private LinkedList<String> selectImgs;
    public PicAdapter(Context context,List<String> mData,String mDirPath, LinkedList<String> selectImgs){
        this.context = context;
        this.mData = mData;
        this.mDirPath = mDirPath;
		this.selectImgs = selectImgs;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.griditem_img);
			holder.select = (ImageView) convertView.findViewById(R.id.griditem_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets the mark and the dimming first, because a recycled cell may have been selected
		// and showSelect can only switch them on.
		holder.select.setVisibility(View.GONE);
		holder.img.setColorFilter(null);
         // The path is built the same way as in showSelect, so loading and selection matching
         // agree on each cell's key.
         ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mDirPath+"/"+mData.get(position),
                 holder.img);
		showSelect(holder, position);
        
        return convertView;
    }
    static class ViewHolder{
        ImageView img;
		ImageView select;
    }
	private void showSelect(ViewHolder holder, int position) {
		// Paths must match in full. For example, directory "/pics" and name "a.jpg" count as
		// selected only if "/pics/a.jpg" is in the list. A selected cell gets a translucent black
		// filter.
		if (selectImgs.contains(mDirPath+"/"+getItem(position))) {
			holder.select.setVisibility(View.VISIBLE);
			holder.img.setColorFilter(Color.parseColor("#77000000"));
		}
	}
    
   
    
}
