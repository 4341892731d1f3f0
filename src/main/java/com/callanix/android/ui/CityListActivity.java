/*
 * Lets the user pick a city from a server-supplied list and returns it as the activity result. The
 * constructor builds the Gson parser and the handler. onCreate then posts the list request, and
 * processingData turns the reply into CityItem rows holding name, pinyin and id. Typing in the
 * search box starts a background task that filters contactList by pinyin or name, then swaps in
 * the filtered adapter and sets inSearchMode. A click reads from filterList or contactList
 * according to inSearchMode and returns "location" and "cityId" with RESULT_OK.
 */
package com.callanix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.adapter.CityAdapter;
import com.callanix.android.domain.CityItem;
import com.callanix.android.domain.CityListData;
import com.callanix.android.domain.CityListModel;
import com.callanix.android.utils.PinYin;
import com.callanix.android.widget.ContactItemInterface;
import com.callanix.android.widget.ContactListViewImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市的界面,带搜索功能
 */
public class CityListActivity extends BaseActivity implements TextWatcher {


    /**
     * Kept so code inside the search task, where this means the task, can still build adapters
     * with the activity.
     */
    private Context context = this;
    private String searchString;
    protected static final int POST_LOCATION = 0;
    /**
     * onPostExecute holds it while it swaps inSearchMode, filterList and the adapter together.
     */
    private Object searchLock = new Object();
    /**
     * Scratch values overwritten for each city while the reply is parsed.
     */
    private int cityId;
    private String cityName;
    /**
     * Set only in onPostExecute; the click handler uses it to choose the list that position
     * indexes into.
     */
    boolean inSearchMode = false;
    private CityAdapter adapter;
    private ContactListViewImpl listview;
    private Handler handler;
    private EditText searchBox;
    /**
     * The latest search task, cancelled when the text changes again before it finishes.
     */
    private SearchListTask curSearchTask = null;
    private static final int CITY_LIST = 1;
    /**
     * contactList is the full list and is filled only by processingData; filterList holds the
     * latest search matches.
     */
    List<ContactItemInterface> contactList;
    List<ContactItemInterface> filterList;
    private Gson gson;

    /**
     * Read from the application; a click on row 0 outside search returns these values unchanged.
     */
    private String cityNameTitle;//当前城市名称
    private int cityIdTitle;//当前城市Id
    private TextView title_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citylist);
        initView();
    }

    private void initView() {
        cityNameTitle = mApplication.getCityname();
        cityIdTitle = mApplication.getCityid();
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("当前城市-"+cityNameTitle);
        // The request goes out before contactList and listview exist; this works because the reply
        // comes back through the handler after initView has returned.
        getCitiesDatas();
        //设置 通讯录 城市的list信息
        contactList = new ArrayList<ContactItemInterface>();
        adapter = new CityAdapter(this, R.layout.city_item, contactList);
        listview = (ContactListViewImpl) this.findViewById(R.id.listview);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position,
                                    long id) {
                List<ContactItemInterface> searchList;
                // if in search mode apply the search list
                if (inSearchMode) {
                    searchList = filterList;
                } else {
                    searchList = contactList;
                }
                // In search mode position indexes filterList directly. Otherwise row 0 returns the
                // current city and the rest are shifted by one, e.g. position 3 reads
                // contactList.get(2).
                if(inSearchMode){
                    String location =searchList.get(position).getDisplayInfo();
                    int cityId = searchList.get(position).getDisplayCityId();	//传递是所在城市的id
                    Intent data = new Intent();
                    data.putExtra("location", location);
                    data.putExtra("cityId",cityId );
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                else if (position == 0) {
                    Intent data = new Intent();
                    data.putExtra("location", cityNameTitle);
                    data.putExtra("cityId",cityIdTitle);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    String location =searchList.get(position-1).getDisplayInfo();
                    int cityId = searchList.get(position-1).getDisplayCityId();	//传递是所在城市的id
                    Intent data = new Intent();
                    data.putExtra("location", location);
                    data.putExtra("cityId",cityId );
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }

        });

        searchBox = (EditText) this.findViewById(R.id.input_search_query);
        // 获得焦点时隐藏提示文字
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                EditText searchEdit = (EditText) v;
                if (!hasFocus) {
                    searchEdit.setHint(searchEdit.getTag().toString());
                } else {
                    String hint = searchEdit.getHint().toString();
                    searchEdit.setTag(hint);
                    searchEdit.setHint("");
                }
            }
        });
        searchBox.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The keyword is uppercased to match the uppercased pinyin; the case change does not alter
        // Chinese city names.
        searchString = searchBox.getText().toString().trim().toUpperCase();
        // since search text changed, cancel the running task
        if (curSearchTask != null
                && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i("CityListActivity", "Fail to cancel running search task");
            }

        }
        // Create new search task
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 在后台筛选到新的集合，完成后在主线程换上列表和搜索标志
     */
    private class SearchListTask extends AsyncTask<String, Void, String> {
        private List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
        private boolean searching;

        @Override
        protected String doInBackground(String... params) {
            String keyword = params[0];
            // An empty keyword leaves found empty and searching false, so onPostExecute puts back
            // the full list.
            searching = (keyword.length() > 0);
            boolean isCityName = false;
            boolean isPinyin = false;

            if (searching) {
                // get the filtered result list
                for (ContactItemInterface item : contactList) {

                    CityItem contact = (CityItem) item;

                    // A city matches when the keyword is a substring of its uppercased pinyin or
                    // of its name, e.g. "BEI" matches any city whose pinyin contains "bei".
                    isPinyin = contact
                            .getPinyin()
                            .toUpperCase()
                            .indexOf(keyword) > -1;
                    isCityName = contact.getCityName().indexOf(keyword) > -1;
                    if (isPinyin || isCityName) {
                        found.add(item);
                    }
                }
            }
            // The result is always null; the outcome is carried to onPostExecute in found and
            // searching.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A new adapter is built on every search rather than updating the old one, and both
            // list and adapter are told the mode.
            synchronized (searchLock) {
                inSearchMode = searching;
                filterList = found;
                if (inSearchMode) {
                    CityAdapter adapter = new CityAdapter(context, R.layout.city_item,
                            filterList);
                    adapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);
                } else {
                    CityAdapter adapter = new CityAdapter(context, R.layout.city_item,
                            contactList);
                    adapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Takes a View so it can serve as a click callback; it sets no result, so the caller receives
     * RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }

    private void getCitiesDatas() {
        RequestParams params = new RequestParams();
        postForData(handler, Constants.URL_CITY_LIST, params, CITY_LIST);
    }

    private void processingData(int netMark, String reply) {
        switch (netMark) {
            case CITY_LIST:
                // Reads the stored reply again instead of the reply argument, with every ""
                // replaced by null as in the other screens.
                String result = this.getResultStr().replaceAll("\"\"", "null");
                try {
                    CityListData cityListData = gson.fromJson(result,
                            CityListData.class);
                    // Status 0 means success; each city is appended to contactList with its pinyin
                    // for the search task.
                    if (cityListData.getStatus() == 0) {
                        for (CityListModel city : cityListData.getTarget()) {
                            cityName = city.getCityName();
                            cityId = city.getCityId();
                            contactList.add(new CityItem(cityName, PinYin
                                    .getPinYin(cityName), cityId));
                        }
                        CityAdapter adapter = new CityAdapter(context, R.layout.city_item, contactList);
                        adapter.setInSearchMode(false);
                        listview.setInSearchMode(false);
                        listview.setAdapter(adapter);
                    } else {
                        Toast.makeText(this, cityListData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this,"后台数据异常", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Used for handler message 2 and for any value other than 1.
     */
    protected void netFailure() {
        Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs before onCreate, so gson, filterList and handler already exist when initView posts the
     * request; the no-argument Handler binds to the looper of the thread creating the activity.
     */
    public CityListActivity() {
        gson = new Gson();
        filterList = new ArrayList<ContactItemInterface>();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        int netMark = getNetMark();// 获取当前联网标记
                        String reply = getResultStr();// 获取字符串解析结果
                        processingData(netMark, reply);
                        break;
                    case 2:
                        netFailure();
                        break;
                    default:
                        netFailure();
                        break;
                }
            }
        };
    }

}
