/*
 * Search entry screen that keeps a history of recent keywords, stored as a JSON array in the
 * "history" preferences under "hislist". initView must run before loadData, because loadData binds
 * the adapter to historyListView and creates the gson and editor that savedLocally reuses. A text
 * watcher switches the right-hand button between cancel and search. A search from the button or
 * the keyboard saves the keyword at the top of the history, then opens WorkSearchResultsActivity.
 * Tapping a history entry opens that screen too.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.callanix.android.BaseActivity;
import com.callanix.android.R;
import com.callanix.android.adapter.FindHistoryAdapter;
import com.callanix.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InvestigationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 历史记录超出上限时删除的位置
	 */
	private int maximum=5;

	private EditText et_find;
	private ImageView iv_delete;

	private TextView tv_cancel;
	private ListView historyListView;
	private FindHistoryAdapter historyAdapter;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private List<String> historyList;
	private Gson gson;

	private LinearLayout ll_clearhistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investigation_activity);
		initView();
		loadData();
	}

	@SuppressLint("NewApi")
	private void loadData() {

			gson=new Gson();
		sharedPreferences=getSharedPreferences("history", Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		String historyJson=sharedPreferences.getString("hislist", "");
		// A missing key yields the "" default, so a first run starts with an empty list.
		if(historyJson==null||historyJson.isEmpty()){
			historyList = new ArrayList<String>();
		}else {
			try{
				historyList=gson.fromJson(historyJson, new  TypeToken<List<String>>() {}.getType());
			}catch(JsonSyntaxException e){
				e.printStackTrace();
				historyList = new ArrayList<String>();
			}
		}
		historyAdapter=new FindHistoryAdapter(this,historyList);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reopening from history does not move the entry to the top.
				findNetworking(historyList.get(position));
			}
		});
	}

	/**
	 * Kept in sync by afterTextChanged; decides whether the cancel button searches or closes.
	 */
	private boolean hasInput=false;
	
	private void initView() {

		et_find = (EditText) findViewById(R.id.et_investigation_find);
		et_find.setOnEditorActionListener(actionListener);
		et_find.addTextChangedListener(textWatcher);


		iv_delete = (ImageView) findViewById(R.id.iv_investigation_delete);
		iv_delete.setOnClickListener(this);

		tv_cancel = (TextView) findViewById(R.id.tv_investigation_cancel);
		tv_cancel.setOnClickListener(this);

		ll_clearhistory=(LinearLayout) findViewById(R.id.ll_clearhistory);
		ll_clearhistory.setOnClickListener(this);

		historyListView=(ListView) findViewById(R.id.lv_investigation_list);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_investigation_delete:
				deleteText();
				break;
			case R.id.tv_investigation_cancel:
				if(hasInput)
				{
					find();
					// Clearing the field fires afterTextChanged, which turns the button back into
					// cancel.
					deleteText();
				}else {
					cancelFind();
				}
				break;
			case R.id.ll_clearhistory:
				clearHistory();
				break;

			default:
				break;
		}
	}

	private void clearHistory() {
		historyList.clear();
		historyAdapter.notifyDataSetChanged();
		savedLocally();

	}

	private void cancelFind() {
		this.finish();
	}

	private void deleteText(){
		et_find.setText("");
	}
	
	/**
	 * 准备好搜索数的据，通过相应的接口来返回搜索到的资料
	 */
	private void find() {
		// Trimmed first, so a whitespace-only keyword gets the empty warning and is not saved.
		String keyword = et_find.getText().toString().trim();
		if (StringUtils.isEmpty(keyword)) {
			Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
		}
		else {
			savehistory(keyword);
			findNetworking(keyword);
		}
	}

	/**
	 * 保存查询历史记录
	 * @param hisStr
	 */
	private void savehistory(String hisStr) {
		//判断数据集合中是否有相同的记录
		if(historyList.contains(hisStr)){
			//如果有则把数据移动到集合顶部
			historyList.remove(hisStr);
			// Duplicates are matched by equals and moved, keeping the size, e.g. [a,b,c] searching
			// b gives [b,a,c].
			historyList.add(0, hisStr);
		}else {
			//将数据集合插入到首位
			historyList.add(0, hisStr);
			//超过五条则删除最旧的一条
			if (historyList.size()>5) {
				// Example: [a,b,c,d,e] plus f becomes [f,a,b,c,d,e], and remove(5) drops e. An int
				// argument selects removal by index.
				historyList.remove(maximum);
			}
		}

		historyAdapter.notifyDataSetChanged();
		savedLocally();
	}

	private void savedLocally() {
		String historyJson=gson.toJson(historyList);
		editor.putString("hislist", historyJson);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * @param hisStr 搜索内容
	 * 打开搜索结果页面
	 */
	private void findNetworking(String hisStr) {
		// Read as an int extra and passed on as a String, with 370200 used when the extra is
		// absent.
		String cityId= String.valueOf(getIntent().getIntExtra("CitySelectId", 370200));

		Intent intent = new Intent(this, WorkSearchResultsActivity.class);
		intent.putExtra("fingStr", hisStr);
		intent.putExtra("CitySelectId", cityId);
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private TextView.OnEditorActionListener actionListener=new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search action is handled and consumed; other actions return false so
			// default handling applies.
			if(actionId==EditorInfo.IME_ACTION_SEARCH){
				// 先隐藏键盘
				InputMethodManager imm = (InputMethodManager) v
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				}
				find();
				deleteText();
				return true;
			}
			return false;
		}
	};

    private  TextWatcher textWatcher= new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
        		int count) {
        
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
        		int after) {
        }


        @SuppressLint("NewApi") @Override
        public void afterTextChanged(Editable s) {
        	// The raw text is checked, so spaces alone count as input; find() then rejects them.
        	if(s.toString().isEmpty()){
        		tv_cancel.setText("取消");
        		hasInput=false;
        	}else {
        		tv_cancel.setText("搜索");
        		hasInput=true;
			}
        }
    };
}
