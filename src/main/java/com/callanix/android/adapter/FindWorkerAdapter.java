/*
 * Feeds worker search results to a list view, one row per FindWorkerTarget showing its head image,
 * getEeCall text and getInteStr text. The list is kept by reference and read on every call, so the
 * constructor and setData must receive a non-null list. setData swaps the reference and redraws.
 * Each row is inflated once and later recycled through a ViewHolder kept in the view's tag.
 */
package com.callanix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.callanix.android.R;
import com.callanix.android.domain.FindWorkerTarget;

import java.util.List;

/**
 * 描述:查找工人适配器
 */
public class FindWorkerAdapter extends BaseAdapter{
    private Context context;
    private List<FindWorkerTarget> mData;

    public FindWorkerAdapter(Context context, List<FindWorkerTarget> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Replaces the list rather than copying it, so later changes to the passed list show up after
     * the next redraw.
     */
    public void setData(List<FindWorkerTarget> mData) {
        this.mData = mData;
        notifyDataSetChanged();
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
        // Ids are only positions, so an id names a different worker after setData changes the
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            // Inflated with no parent. A new ViewHolder caches the three child views so that
            // rebinding skips findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.findworker_item,null);
            viewHolder.findworker_iv = (ImageView) convertView.findViewById(R.id.findworker_iv);
            viewHolder.findworker_tv1 = (TextView) convertView.findViewById(R.id.findworker_tv1);
            viewHolder.findworker_tv2 = (TextView) convertView.findViewById(R.id.findworker_tv2);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The head image string goes to BitmapUtils on every bind, so a recycled row gets this
        // worker's image.
        String headPhoto = mData.get(position).getHeadImg();
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(viewHolder.findworker_iv,headPhoto);
        viewHolder.findworker_tv1.setText(mData.get(position).getEeCall());
        viewHolder.findworker_tv2.setText(mData.get(position).getInteStr());

        return convertView;
    }

    static class ViewHolder{
        ImageView findworker_iv;//头像
        TextView findworker_tv1;//姓名
        TextView findworker_tv2;//工种
    }
}
