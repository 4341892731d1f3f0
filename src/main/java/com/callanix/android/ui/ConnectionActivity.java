/*
 * Shows a contact-us layout whose only wired control is the back image; clicking it finishes the
 * activity without setting a result.
 */
package com.callanix.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callanix.android.BaseActivity;
import com.callanix.android.R;

/**
 *联系我们
 */
public class ConnectionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ConnectionActivity.class.getSimpleName();

    private ImageView back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection);
        initView();
    }

    private void initView() {
        back_img = (ImageView) findViewById(R.id.connection_back);
        back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.connection_back:
                finish();
                break;
            default:
                break;
        }
    }
}
