/*
 * Lists the jpg, jpeg and png files in the Camera folder under DCIM as a grid, in reverse name
 * order, and lets the user pick at most one. PicAdapter gets the same pics and selectImgs lists,
 * so a click only changes selectImgs and then calls notifyDataSetChanged to redraw the marks. The
 * confirm button sends the full path back as a one-element list.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.callanix.android.BaseActivity;
import com.callanix.android.R;
import com.callanix.android.adapter.PicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择图片: 列出相册(DCIM/Camera)的图片, 选中一张后确定, 以结果码1返回其路径 pics
 */
public class ReplacePicActivity extends BaseActivity implements View.OnClickListener {
	private GridView pic_grid;
	private PicAdapter adapter;
	private String dirPath;// 相册目录
	private List<String> pics = new ArrayList<String>();// 图片文件名
	private LinkedList<String> selectImgs = new LinkedList<String>();// 选中的图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replacepic);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dirPath = dir.getPath();
		String[] names = dir.list();
		// File.list returns null when the folder is missing or unreadable, and the loop then
		// leaves the grid empty.
		for (int i = 0; names != null && i < names.length; i++) {
			// The match runs on the lowercased name, so "IMG.JPG" passes. A bare ".jpg" fails
			// because the pattern needs at least one character before the dot.
			if (names[i].toLowerCase().matches(".+\\.(jpg|jpeg|png)")) {
				pics.add(names[i]);
			}
		}
		Collections.sort(pics, Collections.reverseOrder());// 新拍的在前
		pic_grid = (GridView) findViewById(R.id.pic_grid);
		adapter = new PicAdapter(this, pics, dirPath, selectImgs);
		pic_grid.setAdapter(adapter);
		pic_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = dirPath + "/" + pics.get(position);
				boolean selected = selectImgs.contains(path);
				// Allows a single selection: tapping the selected picture again clears it, and
				// tapping another picture replaces it.
				selectImgs.clear();
				if (!selected) {
					selectImgs.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.pic_sure_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (selectImgs.isEmpty()) {
			Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("pics", new ArrayList<String>(selectImgs));
		// The result code is 1, not RESULT_OK (-1), so the caller has to test for 1.
		setResult(1, data);
		finish();
	}

	public void back(View view) {
		finish();
	}
}
