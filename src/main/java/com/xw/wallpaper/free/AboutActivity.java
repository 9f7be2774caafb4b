/*
 * Shows the about screen on the shared title bar with only the back button. Tapping
 * yinsizhengce_btnTxt opens WebViewActivity with yinsizhengceUrl plus the device locale's language
 * code.
 */
package com.xw.wallpaper.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends BaseTitleActivity {

    TextView yinsizhengce_btnTxt;
    String yinsizhengceUrl = "http://203.0.113.10/policy/index.html?lang=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs the whole base setup, so tv_title, iv_gift and iv_more already exist
        // when they are used below.
        super.onCreate(savedInstanceState);
        tv_title.setText(dl.getString("about"));
        setBackButton();
        iv_gift.setVisibility(View.GONE);
        iv_more.setVisibility(View.GONE);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(dl.getLayout("about_activity"));
    }

    @Override
    protected void initView() {
        super.initView();
        yinsizhengce_btnTxt = (TextView) findViewById(dl.getId("yinsizhengce_btnTxt"));
        yinsizhengce_btnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lang = getResources().getConfiguration().locale.getLanguage();
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                // For a locale language of "en" the extra holds the yinsizhengceUrl value followed
                // by "en", passed under the key yinsizhengceUrl.
                intent.putExtra("yinsizhengceUrl", yinsizhengceUrl + lang);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
