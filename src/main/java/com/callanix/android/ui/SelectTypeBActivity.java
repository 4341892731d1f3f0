/*
 * Lets the user pick a job type in two steps from a single server reply and returns the choice to
 * the caller. initView posts a request to Constants.URL_TYPE with mark 1, and the handler passes
 * the result to processingData. processingData parses a JobInfo and, while the field position is
 * negative, lists the big categories. Tapping one stores its index in position and runs
 * processingData again on the same saved reply, so the second step needs no new request and lists
 * that category's small entries. Tapping a small entry sets RESULT_OK with the extras smallStr and
 * smallId, then finishes.
 */
package com.callanix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.callanix.android.BaseActivity;
import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.adapter.JobSecondAdapter;
import com.callanix.android.adapter.SeleInfoBigAdapter;
import com.callanix.android.domain.JobInfo;

public class SelectTypeBActivity extends BaseActivity {
    private ListView listView;
    private TextView title_tv;
    private JobSecondAdapter adapter;
    private int position;

    /**
     * Message code 1 hands the stored reply to processingData. Codes 2 and 3 toast the text kept
     * in the message bundle under "error" or "failure".
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    processingData(getNetMark(), getResultStr());
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString("failure"), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylistb);
        initView();
    }

    private void initView() {
        // A caller that sends no "position" extra gets -1, which makes processingData show the
        // big-category step first.
        position = getIntent().getIntExtra("position", -1);
        listView = (ListView) findViewById(R.id.pop_job_2_list);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择工种");
        RequestParams params = new RequestParams();
        postForData(handler, Constants.URL_TYPE, params, 1);

    }

    private void processingData(int netMark, String result) {
        Gson gson = new Gson();
        switch (netMark) {
            case 1:
                // Every pair of adjacent double quotes becomes the token null before parsing, so a
                // field sent as "" is read as null rather than as an empty string.
                result = result.replaceAll("\"\"", "null");
                JobInfo jobInfo;
                try {
                    jobInfo = gson.fromJson(result, JobInfo.class);
                } catch (JsonSyntaxException e) {
                    Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
                    break;
                }
                // A null parse result or a missing status both end in the same data-error toast,
                // with the list left as it was.
                if (jobInfo == null || jobInfo.getStatus() == null) {
                    Toast.makeText(this, "后台数据异常", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only status "0010" is handled. Any other status breaks out with no message and
                // no change to the list.
                if (jobInfo.getStatus().equals("0010")) {

                    if (jobInfo.getTarget() == null) {
                        Toast.makeText(this, "获取数据为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (position < 0) {// 未指定大类时先选大类
                        // The rewritten reply is kept so the big-category click can rebuild the
                        // second step from it without fetching again.
                        final String reply = result;
                        listView.setAdapter(new SeleInfoBigAdapter(getApplicationContext(), jobInfo.getTarget()));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int bigPosition, long id) {
                                position = bigPosition;
                                processingData(1, reply);
                            }
                        });
                        break;
                    }
                    // Worked case: tapping the third big row sets position to 2, so this lists
                    // target.get(2).getSmallArr().
                    adapter = new JobSecondAdapter(getApplicationContext(), jobInfo.getTarget().get(position).getSmallArr());
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Here position is the listener's own parameter, the tapped row of the
                            // small list. It shadows the field that holds the big-category index.
                            String smallStr = adapter.getSmallStr(position);
                            int smallId = adapter.getSmallId(position);
                            Intent data = new Intent();
                            data.putExtra("smallStr", smallStr);
                            data.putExtra("smallId", smallId);
                            SelectTypeBActivity.this.setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public void back(
            View view) {
        finish();
    }
}
