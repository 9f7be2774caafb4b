/*
 * Settings screen with two checkboxes stored in preferences and links to other screens. onCreate
 * loads the saved audio and notification flags into the checkboxes, and their change listeners
 * write every toggle straight back to preferences. Clicks open the still-wallpaper or
 * recommended-wallpaper screens, the about screen, or another app by package id, and the reset
 * entry restores the defaults.
 */
package com.xw.wallpaper.free;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.wallpaper.utils.CommUtils;
import com.xw.wallpaper.utils.XWPrefers;

public class SettingsActivity extends BaseTitleActivity {

    private CheckBox checkBox_audio, checkBox_notification;
    private TextView tv_normal_wallpaper, tv_magical_finger, tv_similar_wallpapers, tv_reset_to_defaults, tv_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(dl.getString("settings"));
        iv_gift.setVisibility(View.GONE);
        iv_more.setVisibility(View.GONE);
        setBackButton();
        // Needs the checkboxes already bound by initView; each shows the stored value when the
        // screen opens.
        checkBox_audio.setChecked(XWPrefers.getWallpaperAudio(context));
        checkBox_notification.setChecked(XWPrefers.getNotificationState(context));
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(dl.getLayout("settings_activity"));
    }

    @Override
    protected void initView() {
        super.initView();
        checkBox_audio = (CheckBox) findViewById(dl.getId("checkBox_audio"));
        checkBox_notification = (CheckBox) findViewById(dl.getId("checkBox_notification"));
        tv_normal_wallpaper = (TextView) findViewById(dl.getId("textView_normal_wallpaper"));
        tv_magical_finger = (TextView) findViewById(dl.getId("textView_magical_finger"));
        tv_similar_wallpapers = (TextView) findViewById(dl.getId("textView_similar_wallpapers"));
        tv_reset_to_defaults = (TextView) findViewById(dl.getId("textView_reset_to_defaults"));
        tv_about = (TextView) findViewById(dl.getId("textView_about"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_normal_wallpaper.setOnClickListener(this);
        tv_magical_finger.setOnClickListener(this);
        tv_similar_wallpapers.setOnClickListener(this);
        tv_reset_to_defaults.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        // Each toggle is saved at once, so there is no separate save step and leaving the screen
        // keeps the choice.
        checkBox_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XWPrefers.saveWallpaperAudio(context, isChecked);
            }
        });

        checkBox_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XWPrefers.saveNotificationState(context, isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_normal_wallpaper) {
            startActivity(new Intent(context, NomalWallpaperActivity.class));
        } else if (v == tv_similar_wallpapers) {
            startActivity(new Intent(context, RecommendWallpapersActivity.class));
        } else if (v == tv_magical_finger) {
            // An installed app is launched directly; otherwise its store page is opened with an
            // ACTION_VIEW intent.
            if (CommUtils.existApp(context, "com.magic.finger.gp")) {
                CommUtils.startApp(context, "com.magic.finger.gp");
            } else {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.magic.finger.gp&referrer=utm_source%3DSinglewallpaper%26utm_medium%3D100001");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // When this check fails nothing is started and nothing is shown, so the click has
                // no visible effect.
                if (CommUtils.isIntentAvailable(context, intent)) {
                    startActivity(intent);
                }
            }
        } else if (v == tv_reset_to_defaults) {
            // Defaults are audio on and notifications off; preferences are written first, and the
            // setChecked calls below fire the listeners again when a box changes state, which
            // store the same values.
            XWPrefers.saveNotificationState(context, false);
            XWPrefers.saveWallpaperAudio(context, true);
            checkBox_audio.setChecked(true);
            checkBox_notification.setChecked(false);
            Toast.makeText(context,dl.getString("defaults_success"),Toast.LENGTH_SHORT).show();
        } else if(v == tv_about) {
            startActivity(new Intent(context,AboutActivity.class));
        } else if (v == iv_back) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
