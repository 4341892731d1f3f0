/*
 * Hands the parent adapter an empty list, then calls add with each SallaryDataList's str text in
 * input order; the ids are not kept.
 */
package com.callanix.android.adapter;

import android.content.Context;

import com.callanix.android.domain.SallaryDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:薪资范围列表
 */
public class SalaryAdapter extends OfficSeleInfoAdapter {

	public SalaryAdapter(Context context, List<SallaryDataList> salArr) {
		super(context, new ArrayList<String>());
		for (SallaryDataList item : salArr) {
			add(item.getStr());
		}
	}
}
