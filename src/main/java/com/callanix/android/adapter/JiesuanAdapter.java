/*
 * Hands the parent adapter an empty list, then calls add with each JiesuanArray's str text in
 * input order; the ids are not kept.
 */
package com.callanix.android.adapter;

import android.content.Context;

import com.callanix.android.domain.JiesuanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:结算方式列表
 */
public class JiesuanAdapter extends OfficSeleInfoAdapter {

	public JiesuanAdapter(Context context, List<JiesuanArray> chkTypeArr) {
		super(context, new ArrayList<String>());
		for (JiesuanArray item : chkTypeArr) {
			add(item.getStr());
		}
	}
}
