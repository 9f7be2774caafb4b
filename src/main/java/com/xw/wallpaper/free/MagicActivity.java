/*
 * Shows a standalone screen, not built on BaseTitleActivity. A download image opens a fixed store
 * listing URI, and a back image finishes the activity.
 */
package com.xw.wallpaper.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.xw.wallpaper.utils.CommUtils;
import com.xw.wallpaper.utils.DynamicLoader;

public class MagicActivity extends Activity {

    ImageView iv_download;
    DynamicLoader dl;
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl = DynamicLoader.getInstance(this);
        setContentView(dl.getLayout("download_magic_finger"));
        iv_download = (ImageView) findViewById(dl.getId("magic_imageView"));
        iv_back = (ImageView) findViewById(dl.getId("back_imageView"));
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.magic.finger.gp&referrer=utm_source%3DDIY%2520Wallpaper%26utm_medium%3D100001");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // When no installed app can handle the view intent, the tap does nothing instead
                // of letting startActivity throw.
                if (CommUtils.isIntentAvailable(MagicActivity.this, intent)) {
                    startActivity(intent);
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Only delegates to the framework, and no state is resumed or paused here.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
