/*
 * Base activity for screens with the shared title bar. onCreate fixes the setup order (content,
 * views, listeners, then the popup menu), and subclasses plug in by overriding the setContentView,
 * initView and initListener hooks. One click handler serves three buttons: the more button toggles
 * the popup menu, the gift button opens RecommendAppsActivity, and the back button works once
 * setBackButton registers it. The gift tip follows a preference flag that the gift click sets and
 * MainPreviewActivity clears on destroy.
 */
package com.xw.wallpaper.free;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.xw.wallpaper.model.UpdateInfo;
import com.xw.wallpaper.request.XWRequest;
import com.xw.wallpaper.utils.CommUtils;
import com.xw.wallpaper.utils.DynamicLoader;
import com.xw.wallpaper.utils.XWPrefers;
import com.xw.wallpaper.view.CircleImageView;
import com.xw.wallpaper.view.RedSpotImageView;

public class BaseTitleActivity extends FragmentActivity implements View.OnClickListener, XWRequest.IResponseListener {
    protected Context context;
    protected PopupWindow popupWindow;
    protected RelativeLayout base_layout;
    protected ImageView iv_more;
    protected ImageView iv_back;
    protected RedSpotImageView iv_gift;
    protected DynamicLoader dl;
    /**
     * Filled with the default display's metrics in onCreate, and subclasses use its pixel sizes
     * for layout ratios.
     */
    protected DisplayMetrics mDm = new DisplayMetrics();
    protected CircleImageView iv_photo;
    protected TextView tv_title;
    protected Animation anim_down;
    protected Animation anim_up;
    private String[] popup_attr;
    private String faceBook_url = "https://page.example/wallpaper";
    /**
     * Stays null until a subclass stores a parsed version-update response, and the update menu
     * item treats null as already up to date.
     */
    protected UpdateInfo updateInfo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content view is set, which is why it precedes the setContentView
        // hook call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl = DynamicLoader.getInstance(this);
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        context = this;
        // The order matters because initView needs the content view, and setPopWindow needs the
        // popup window and popup_attr that initView creates.
        setContentView();
        initView();
        initListener();
        setPopWindow();
    }

    protected void initView() {
        tv_title = (TextView) findViewById(dl.getId("title"));
        iv_photo = (CircleImageView) findViewById(dl.getId("author_photo"));
        iv_gift = (RedSpotImageView) findViewById(dl.getId("navigation_gift"));
        iv_more = (ImageView) findViewById(dl.getId("navigation_more"));
        iv_back = (ImageView) findViewById(dl.getId("title_back"));
        base_layout = (RelativeLayout) findViewById(dl.getId("title_layout"));
        //set anim
        anim_down = AnimationUtils.loadAnimation(this, dl.getAnim("btn_down"));
        anim_up = AnimationUtils.loadAnimation(this, dl.getAnim("btn_up"));
        popupWindow = new PopupWindow(this);
        popup_attr = getResources().getStringArray(dl.getArray("popup_more"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The red tip is drawn while the recommend-apps flag is false, so it disappears once the
        // gift screen has been opened.
        iv_gift.setDrawTip(!XWPrefers.getOPenRecommendApps(context));
        // the words of the image buttons show and hide with their images
        findViewById(dl.getId("title_back_word")).setVisibility(iv_back.getVisibility());
        findViewById(dl.getId("navigation_gift_word")).setVisibility(iv_gift.getVisibility());
        findViewById(dl.getId("navigation_more_word")).setVisibility(iv_more.getVisibility());
    }

    protected void initListener() {
        iv_gift.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_more) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Anchored to the top-right of base_layout, with a y offset of
                // CommUtils.dip2px(context, 56) plus CommUtils.getStatusHeight().
                popupWindow.showAtLocation(base_layout, Gravity.TOP | Gravity.RIGHT, 0, CommUtils.dip2px(context, 56) + CommUtils.getStatusHeight());
            }
        } else if (v == iv_back) {
            finish();
        } else if (v == iv_gift) {
            startActivity(new Intent(context, RecommendAppsActivity.class));
            // Setting the flag turns the gift tip off at the next onResume. Disabling the click
            // blocks repeat launches until a subclass turns it back on, as MainPreviewActivity
            // does in onResume.
            XWPrefers.saveOPenRecommendApps(context, true);
            iv_gift.setClickable(false);
        }
    }

    private void setPopWindow() {
        ListView popWindow_listView = new ListView(this);
        popWindow_listView.setBackgroundColor(dl.getColor("popup_window_bg"));
        popWindow_listView.setVerticalScrollBarEnabled(false);
        popWindow_listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, dl.getLayout("textview"), dl.getId("pup_textView"), popup_attr);
        popWindow_listView.setAdapter(adapter);
        popupWindow.setContentView(popWindow_listView);
        popupWindow.setWidth(CommUtils.dip2px(this, 120));
        popupWindow.setHeight(CommUtils.dip2px(this, 222));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popWindow_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are hard-wired to actions, so reordering the popup_more array changes
                // which action each label triggers, and positions past 5 only dismiss the popup.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(context, SettingsActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Goes to the store only when a version response was parsed and its
                        // product_version_code exceeds the installed version code, for example 12
                        // installed and 13 offered. Otherwise it shows the toast, including before
                        // any response arrives.
                        if (updateInfo != null && CommUtils.getVersionCode(context) < updateInfo.product_version_code) {
                            CommUtils.go2GooglePlay(context, context.getPackageName());
                            // This return skips the dismiss at the end of the method, so the popup
                            // is left showing.
                            return;
                        }else {
                            Toast.makeText(context, "The latest version", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        Intent faceBookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(faceBook_url));
                        faceBookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(faceBookIntent);
                        break;
                    case 3:
                        CommUtils.shareFunction(context, context.getPackageName());
                        break;
                    case 4:
                        CommUtils.go2GooglePlay(context, getPackageName());
                        break;
                    case 5:
                        final Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                        feedbackIntent.setData(Uri.parse("mailto:feedback@wallpaper.example"));
                        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(dl.getString("melvinia_wallpaper_s")) + "\t Feedback");
                        // The body joins the package name, device model, SDK level, OS release, a
                        // device ID, and total and available memory from CommUtils as
                        // comma-separated key:value pairs.
                        String content = "package_name:" + context.getPackageName() +
                                ",dev_model: " + android.os.Build.MODEL +
                                ",os_sdk:" + android.os.Build.VERSION.SDK_INT +
                                ",os_ver:" + android.os.Build.VERSION.RELEASE +
                                ",imei:" + CommUtils.getDeviceID(context) +
                                ",total_memory:" + CommUtils.getTotalMemory(context) +
                                ",avail_memory:" + CommUtils.getAvailMemory(context);
                        feedbackIntent.putExtra(Intent.EXTRA_TEXT, content);
                        // If no app can handle the mailto intent, nothing opens, but the popup
                        // still closes below.
                        if (CommUtils.isIntentAvailable(context, feedbackIntent)) {
                            startActivity(feedbackIntent);
                        }
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Hook called first in onCreate, where subclasses call super and then set their layout. It
     * takes no parameters, so it overloads the framework setContentView methods rather than
     * overriding them.
     */
    protected void setContentView() {
    }

    protected void setBackButton() {
        iv_photo.setVisibility(View.INVISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onResponseSuccessed(String requestType, String response) {

    }

    @Override
    public void onResponseFailed(String requestType) {

    }

}
