/*
 * Binds home list entries (HomeTarget) to rows showing title, salary, pay type, address, issue
 * time, work date and an authentication icon. The list is kept by reference and must be non-null.
 * setData swaps it and redraws. getView recycles rows through a ViewHolder and rewrites each bound
 * field on every call, so a reused row keeps none of its earlier text. A salary string long enough
 * to split is shown in two colours through Html.fromHtml, and any other salary string is set
 * unchanged.
 */
package com.callanix.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callanix.android.R;
import com.callanix.android.domain.HomeTarget;

import java.util.List;

/**
 * 描述:主页列表适配器
 */
public class HomeAdapter extends BaseAdapter {
    private Context context;
    private List<HomeTarget> mData;

    public HomeAdapter(Context context,List<HomeTarget> mData){
        this.context = context;
        this.mData = mData;
    }
    //设置数据
    public void setData(List<HomeTarget> mData) {
        // Takes the caller's list itself, with no copy, so later edits to it appear after the next
        // redraw.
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
        // Ids are only positions, so they shift when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            // Inflated with no parent. The holder caches the child views so that recycled rows
            // skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_item,null);
            holder = new ViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.home_item_title);
            holder.renzheng_img = (ImageView)convertView.findViewById(R.id.home_item_renzheng_img);
            holder.paynum = (TextView)convertView.findViewById(R.id.home_item_paynum);
            holder.paytype = (TextView)convertView.findViewById(R.id.home_item_paytype);
            holder.home_item_worktime = (TextView)convertView.findViewById(R.id.home_item_worktime);
            holder.location = (TextView)convertView.findViewById(R.id.home_item_location);
            holder.time = (TextView)convertView.findViewById(R.id.home_item_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Each setter below runs on every bind, which overwrites text a recycled row still holds
        // from another entry.
        holder.title.setText(mData.get(position).getjTitle());

        // Strings that reach the split point are split into a red leading part and a black
        // remainder; shorter or null ones are shown plain.
        if(mData.get(position).getSalStr()!=null && mData.get(position).getSalStr().length()>=(mData.get(position).getSalStr().startsWith("50-")?6:7)){
            // The split point depends on the prefix: "50-" puts 6 characters in red, any other
            // prefix puts 7.
            if(mData.get(position).getSalStr().substring(0,3).equals("50-")){
                // Example: "50-100/day" has length 10, which is at least 6, so "50-100" is red and
                // "/day" is black. A "50-" string of exactly six characters leaves the black part
                // empty.
                Spanned htmlStr = Html.fromHtml("<font color='#FF0000'>"+mData.get(position).getSalStr().substring(0,6)+"</font><font color='#000000' size='100'>"+
                        mData.get(position).getSalStr().substring(6)+"</font>");
                holder.paynum.setText(htmlStr);
            }else{
                // Example: "100-200/day" passes the 7-character check, giving red "100-200" and
                // black "/day". A non-"50-" string of five or six characters goes to the plain
                // branch.
                Spanned htmlStr = Html.fromHtml("<font color='#FF0000'>"+mData.get(position).getSalStr().substring(0,7)+"</font><font color='#000000' size='100'>"+
                        mData.get(position).getSalStr().substring(7)+"</font>");
                holder.paynum.setText(htmlStr);
            }
        }else{
            holder.paynum.setText(mData.get(position).getSalStr());
        }

        // The remaining fields are set straight from the entry's strings, with no formatting.
        holder.paytype.setText(mData.get(position).getChkTypeStr());
        holder.location.setText(mData.get(position).getjAddress());
        holder.time.setText(mData.get(position).getjIssueTime());
        holder.home_item_worktime.setText(mData.get(position).getjWorkDate());
        // Every branch must set the icon state because rows are recycled: visibility is reset
        // first. 0 hides the icon, 1 shows the personal badge, anything else the company badge.
        holder.renzheng_img.setVisibility(View.VISIBLE);
        if(mData.get(position).getAuthStaId()==0){
            holder.renzheng_img.setVisibility(View.INVISIBLE);
        }else if(mData.get(position).getAuthStaId()==1){
            holder.renzheng_img.setImageResource(R.drawable.gerenrenzheng);
        }else {
            holder.renzheng_img.setImageResource(R.drawable.qiyerenzheng);
        }
        return convertView;
    }
    /**
     * Holds the row's child views so that a recycled row is rebound without searching its view
     * tree again.
     */
    static class ViewHolder{
        ImageView renzheng_img;//认证图标
        TextView home_item_worktime;//工作时间类型
        TextView title;//标题
        TextView renzheng;//未使用
        TextView paynum;//薪资
        TextView paytype;//薪酬类型
        TextView location;//地点
        TextView time;//时间
    }
}
