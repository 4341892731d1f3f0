/*
 * Shows a personal tab and an enterprise tab, backed by IndividualRActivity and
 * EnterpriseRActivity. The authSta extra decides which tab opens first, which child receives
 * authSta, and whether the other tab can be chosen. The radio buttons switch the TabHost by tag
 * through a checked-change listener. The starting button is checked only after that listener is
 * set, so the check also moves the TabHost.
 */
package com.callanix.android.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.callanix.android.R;

public class TabRenzhengActivity extends TabActivity {
    private static final String TabHome = "tab_geren";
    private static final String TabMsg = "tab_qiye";
    /**
     * These are static, so they hold the views bound by whichever instance ran initView most
     * recently.
     */
    private static RadioGroup main_group;
    private static RadioButton tab_home;
    private static RadioButton tab_msg;
    private ImageView back_iv;
    private int authSta;
    private Intent personalIntent, enterpriseIntent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        personalIntent = new Intent();
        enterpriseIntent = new Intent();
        personalIntent.setClass(this, IndividualRActivity.class);
        enterpriseIntent.setClass(this, EnterpriseRActivity.class);
        // Defaults to 0 when the extra is absent.
        authSta = this.getIntent().getIntExtra("authSta", 0);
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
        tab_home.setText("个人");
        tab_msg.setText("企业");
        // A value of 0 passes authSta to both children, 1 and 3 pass it only to the personal one,
        // and 2 and 4 pass it only to the enterprise one. Any other value passes it to neither.
        if (authSta == 0) {
            personalIntent.putExtra("authSta", authSta);
            enterpriseIntent.putExtra("authSta", authSta);
        } else if (authSta == 1) {
            personalIntent.putExtra("authSta", authSta);
        } else if (authSta == 2) {
            enterpriseIntent.putExtra("authSta", authSta);
        } else if (authSta == 3) {
            personalIntent.putExtra("authSta", authSta);
        } else if (authSta == 4) {
            enterpriseIntent.putExtra("authSta", authSta);
        }

        final TabHost th = getTabHost();

        // The same Intent objects that received the extras above become the tab contents.
        th.addTab(th.newTabSpec(TabHome).setIndicator(TabHome).setContent(personalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        th.addTab(th.newTabSpec(TabMsg).setIndicator(TabMsg).setContent(enterpriseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

        main_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

        // This must come after setOnCheckedChangeListener, because setChecked fires that listener
        // and the TabHost follows it. Example: authSta 2 checks the enterprise button, shows the
        // enterprise tab and makes the personal button unclickable. Values outside 0 to 4 check
        // nothing and leave both buttons clickable.
        if (authSta == 0) {
            tab_home.setChecked(true);
        } else if (authSta == 1) {
            tab_home.setChecked(true);
            tab_msg.setClickable(false);
        } else if (authSta == 2) {
            tab_msg.setChecked(true);
            tab_home.setClickable(false);
        } else if (authSta == 3) {
            tab_home.setChecked(true);
            tab_msg.setClickable(false);
        } else if (authSta == 4) {
            tab_msg.setChecked(true);
            tab_home.setClickable(false);
        }
    }

    /*
     * 返回
     */
    public void back(View view) {
        finish();
    }

}
