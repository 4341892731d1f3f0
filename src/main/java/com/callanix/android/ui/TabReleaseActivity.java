/*
 * Hosts two tabs in a TabActivity, one running UserReleaseActivity and one running
 * UserReleaseActivityB, with a RadioGroup choosing which one is shown. Checking a radio button
 * switches the TabHost by tag. A broadcast receiver is registered in onCreate and removed in
 * onDestroy. It lets a "com.test" broadcast check the second button, which brings that tab to the
 * front through the same listener.
 */
package com.callanix.android.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.callanix.android.MsgReceiver;
import com.callanix.android.R;

@SuppressWarnings("deprecation")
public class TabReleaseActivity extends TabActivity {
    private static final String TabHome = "tab_geren";
    private static final String TabMsg = "tab_qiye";
    private RadioGroup main_group;
    private RadioButton tab_home;
    private RadioButton tab_msg;
    private ImageView back_iv;


    /**
     * Kept so that onDestroy can unregister it. Null means nothing is registered.
     */
    private MsgReceiver myReceiver = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        initView();
        // Runs after initView because the receiver reads main_group and tab_msg when a broadcast
        // arrives.
        receiveBroadcast();
    }

    private void receiveBroadcast() {
        myReceiver = new MsgReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent.getAction().equals("com.test")) {
                    // A missing "msg" extra reads as 0, so a bare "com.test" broadcast also
                    // switches to the second tab. Any other value is ignored.
                    int msg = intent.getIntExtra("msg", 0);
                    switch (msg) {
                        case 0:
                            // Checking the button fires the OnCheckedChangeListener set in
                            // initView, and that listener performs the actual tab switch.
                            main_group.check(tab_msg.getId());
                            break;

                        default:
                            break;
                    }

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.test");
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        super.onDestroy();
    }


    private void initView() {
        main_group = (RadioGroup) findViewById(R.id.main_radio);
        tab_home = (RadioButton) findViewById(R.id.main_tab_home);
        tab_msg = (RadioButton) findViewById(R.id.main_tab_msg);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        tab_home.setText("招工人");
        tab_msg.setText("找工作");
        // Declared final so the checked-change listener below can capture it.
        final TabHost th = getTabHost();

        th.addTab(th.newTabSpec(TabHome).setIndicator(TabHome).setContent(new Intent(this, UserReleaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        th.addTab(th.newTabSpec(TabMsg).setIndicator(TabMsg).setContent(new Intent(this, UserReleaseActivityB.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

        main_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button id to the tag of a tab added above. Any other id changes
                // nothing.
                switch (checkedId) {
                    case R.id.main_tab_home:
                        th.setCurrentTabByTag(TabHome);
                        break;
                    case R.id.main_tab_msg:
                        th.setCurrentTabByTag(TabMsg);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    public void back(View view) {
        finish();
    }

}
