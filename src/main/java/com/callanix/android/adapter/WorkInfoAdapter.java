/*
 * Binds a list of WorkInfoModelData rows to a list view. Each new row is inflated from home_item
 * once, and its child views are cached in a ViewHolder stored as the view's tag. Every later
 * getView call refills those cached views from the item at that position. The constructor keeps
 * the caller's list by reference, so getCount, getItem and getView read its current contents.
 * Salary text is styled as HTML spans, and a badge image is picked from the item's authStaId.
 */
package com.callanix.android.adapter;

import android.annotation.SuppressLint;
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
import com.callanix.android.domain.WorkInfoModel;
import com.callanix.android.domain.WorkInfoModelData;

import java.util.List;

public class WorkInfoAdapter extends BaseAdapter {
  /**
   * Used in getView to get a LayoutInflater for each newly inflated row.
   */
  private Context context;
  private WorkInfoModel infoModel;
  private LayoutInflater inflater;
  /**
   * Stored as the caller's own list, not a copy; it must be non-null, since getCount calls size()
   * on it.
   */
  private List<WorkInfoModelData> workInfoModelData;
  public WorkInfoAdapter(Context context,List<WorkInfoModelData> workInfoArr) {
    this.workInfoModelData = workInfoArr;
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return workInfoModelData.size();
  }

  @Override
  public Object getItem(int position) {
    return workInfoModelData.get(position);
  }

  @Override
  public long getItemId(int position) {

    // Ids are just positions, so an id stays with a slot, not with an item, if the list is
    // reordered.
    return position;
  }
  /**
   * Caches the row's child views so findViewById runs only when a row is first inflated.
   */
  static class ViewHolder {
      ImageView renzheng_img;
      TextView renzheng;
      TextView paynum;
      TextView paytype;
      TextView time;
      TextView location;
      TextView title;
      TextView home_item_worktime;
  }
  @Override
  @SuppressLint("InflateParams")
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;

    if (convertView == null) {
      // With a null parent, the root's layout_ attributes in home_item are not applied; the lint
      // annotation on this method covers that warning.
      convertView = LayoutInflater.from(context).inflate(R.layout.home_item,null);
      viewHolder = new ViewHolder();
      viewHolder.title = (TextView) convertView.findViewById(R.id.home_item_title);
      viewHolder.renzheng_img = (ImageView) convertView.findViewById(R.id.home_item_renzheng_img);
      viewHolder.paynum = (TextView) convertView.findViewById(R.id.home_item_paynum);
      viewHolder.paytype = (TextView) convertView.findViewById(R.id.home_item_paytype);
      viewHolder.home_item_worktime = (TextView) convertView.findViewById(R.id.home_item_worktime);
      viewHolder.location = (TextView) convertView.findViewById(R.id.home_item_location);
      viewHolder.time = (TextView) convertView.findViewById(R.id.home_item_time);
      // Storing the holder as the tag lets a recycled convertView reach the else branch and reuse
      // the same cached views.
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    viewHolder.title.setText(workInfoModelData.get(position).getjTitle());
    // Salary strings that reach the split point are split into a red head and a black tail;
    // shorter or null ones are shown plain.
    if(workInfoModelData.get(position).getSalStr()!=null && workInfoModelData.get(position).getSalStr().length()>=(workInfoModelData.get(position).getSalStr().startsWith("50-")?6:7)){
      // Here the string has at least six characters if it starts with "50-" and seven otherwise,
      // so both substrings are in range. For example, "50-100/day" gives head "50-100" and tail
      // "/day", and "100-200/day" gives head "100-200" and tail "/day".
      if(workInfoModelData.get(position).getSalStr().substring(0, 3).equals("50-")){
        Spanned htmlStr=Html.fromHtml("<font color='#FF0000'>"+workInfoModelData.get(position).getSalStr().substring(0, 6)+"</font>"
            +"<font color='#000000' size='100'>"+workInfoModelData.get(position).getSalStr().substring(6)+"</font>");
        viewHolder.paynum.setText(htmlStr);
      }else{
        Spanned htmlStr=Html.fromHtml("<font color='#FF0000'>"+workInfoModelData.get(position).getSalStr().substring(0, 7)+"</font>"
            +"<font color='#000000' size='100'>"+workInfoModelData.get(position).getSalStr().substring(7)+"</font>");
        viewHolder.paynum.setText(htmlStr);
      }
    }else{
      viewHolder.paynum.setText(workInfoModelData.get(position).getSalStr());
    }
    viewHolder.paytype.setText(workInfoModelData.get(position).getChkTypeStr());
    viewHolder.location.setText(workInfoModelData.get(position).getjAddress());
    viewHolder.time.setText(workInfoModelData.get(position).getjIssueTime());
    viewHolder.home_item_worktime.setText(workInfoModelData.get(position).getjWorkDate());
    // Visibility is reset first, so a recycled row hidden for status 0 shows the badge again.
    viewHolder.renzheng_img.setVisibility(View.VISIBLE);
    // INVISIBLE keeps the badge's space in the row. Any value other than 0 or 1, including
    // negatives, gets the qiyerenzheng drawable.
    if(workInfoModelData.get(position).getAuthStaId()==0){
      viewHolder.renzheng_img.setVisibility(View.INVISIBLE);
    }else if(workInfoModelData.get(position).getAuthStaId()==1){
      viewHolder.renzheng_img.setImageResource(R.drawable.gerenrenzheng);
    }else{
      viewHolder.renzheng_img.setImageResource(R.drawable.qiyerenzheng);
    }
    return convertView;
  }

}
