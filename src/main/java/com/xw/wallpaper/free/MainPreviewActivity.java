/*
 * Runs the main preview screen, which holds several parts: a GL surface preview sized to the
 * screen's aspect ratio, a button that hands a live wallpaper component to the system picker, a
 * button that opens another app or MagicActivity, and a banner ad area. onCreate first runs the
 * base setup, then loads a Google Mobile Ads banner and launches version-update and ads-switch
 * requests whose replies arrive in onResponseSuccessed. The ads switch can swap in a Facebook ads
 * banner, which falls back to the Google banner on error. Subclasses supply setWallpaperName to
 * fill mClassName before setAsWallpaper reads it.
 */
package com.xw.wallpaper.free;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinia.core.wallpaper.E3dGLSurfaceView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.xw.wallpaper.request.XWRequestFactory;
import com.xw.wallpaper.utils.CommUtils;
import com.xw.wallpaper.utils.JsonUtils;
import com.xw.wallpaper.utils.XWPrefers;
import com.xw.wallpaper.wrapper.LWPWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MainPreviewActivity extends BaseTitleActivity implements AdListener {
    /**
     * Set by setWallpaperName and used as the class name of the live wallpaper component within
     * this package.
     */
    protected String mClassName;
    private E3dGLSurfaceView surfaceView;
    private LinearLayout layout;
    private TextView set_wallpaper;
    private TextView diy_wallpaper;
    private LinearLayout mAdViewContainer;
    private AdView adView;
    private com.google.android.gms.ads.AdView google_adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // google_adView was already found by initView inside super.onCreate, so this banner loads
        // without waiting for the ads switch response.
        addGoogleAdv();
        XWRequestFactory.launchRequestVersionUpdate(context, this);
        XWRequestFactory.launchRequestAdsSwitch(context, this);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(dl.getLayout("main_preview_activity"));
    }

    private void addFaceBookAdv() {
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // This activity is the listener, so load results land in onAdLoaded and onError below.
        adView.setAdListener(this);
        adView.loadAd();
    }

    private void addGoogleAdv() {
        AdRequest adRequest = new AdRequest.Builder().build();
        google_adView.loadAd(adRequest);
        google_adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is made visible here on a successful load, not when the request
                // starts.
                mAdViewContainer.setVisibility(View.VISIBLE);
                google_adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        surfaceView = (E3dGLSurfaceView) findViewById(dl.getId("main_preview_surfaceview"));
        layout=(LinearLayout)findViewById(dl.getId("rl_main_preview"));
        set_wallpaper = (TextView) findViewById(dl.getId("set_wallpaper"));
        mAdViewContainer = (LinearLayout) findViewById(dl.getId("main_adview"));
        diy_wallpaper = (TextView) findViewById(dl.getId("diy_wallpaper"));
        google_adView = (com.google.android.gms.ads.AdView) findViewById(dl.getId("google_adview"));
        surfaceView.setRendererWrapper(new LWPWrapper(this, new Handler(), ""));
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first callback so the sizing below runs once,
                // after layout has given the container a height.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height=layout.getHeight()*19/20;
                // The width keeps the screen's aspect ratio. With a 1000 px container the height
                // is 950, and on a 1080x1920 screen the width is 950*1080/1920 = 534 after integer
                // division. Multiplying before dividing keeps precision.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(height*mDm.widthPixels/mDm.heightPixels,height);
                surfaceView.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        set_wallpaper.setOnClickListener(this);
        diy_wallpaper.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        if (surfaceView != null) surfaceView.onResume();
        super.onResume();
        // Re-enables the buttons that the click handlers disable after a tap, so each can be used
        // again once the user returns.
        set_wallpaper.setClickable(true);
        iv_gift.setClickable(true);

    }

    @Override
    protected void onPause() {
        if (surfaceView != null) surfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (surfaceView != null) surfaceView.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (google_adView != null) google_adView.destroy();
        super.onDestroy();
        // Resetting the flag makes the base onResume draw the gift tip again on the next launch.
        XWPrefers.saveOPenRecommendApps(context, false);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for the title bar buttons, and set_wallpaper and
        // diy_wallpaper pass through it untouched.
        super.onClick(v);
        if (v == set_wallpaper) {
            setAsWallpaper();
            set_wallpaper.setClickable(false);
        } else if (v == diy_wallpaper) {
            // Launches the app with that fixed package if it is installed, otherwise shows
            // MagicActivity with its store link.
            if (CommUtils.existApp(context, "com.magic.finger.gp")) {
                CommUtils.startApp(context, "com.magic.finger.gp");
            } else {
                startActivity(new Intent(context, MagicActivity.class));
            }
        }
    }

    protected void setAsWallpaper() {
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

        // setWallpaperName must set mClassName here, because the component built on the next line
        // reads it.
        setWallpaperName();
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getPackageName(), mClassName));
        // Falls back in steps: the picker with the named component, then the picker without it,
        // then the live wallpaper chooser. If even the chooser is unavailable, nothing starts.
        if (!CommUtils.isIntentAvailable(this, intent)) {
            intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            if (!CommUtils.isIntentAvailable(this, intent)) {//maybe this phone is not LWP available,or not support,so just go to chooser
                intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
        }
        if (CommUtils.isIntentAvailable(this, intent)) {
            startActivity(intent);
        }
    }

    protected abstract void setWallpaperName();

    @Override
    public void onResponseSuccessed(String requestType, String response) {
        super.onResponseSuccessed(requestType, response);
        if(requestType.contains(XWRequestFactory.VERSION_UPDATE)){
            updateInfo = JsonUtils.getUpdateInfo(response);
        } else if(requestType.contains(XWRequestFactory.ADVS_SWITCH)){
            try {
                JSONObject jsonObject=new JSONObject(response);
                // getBoolean throws JSONException when a key is missing. That skips the branch
                // below and leaves the saved flags unchanged.
                boolean show_fb_ad=jsonObject.getBoolean("show_fb_ad");
                boolean show_admob_ad=jsonObject.getBoolean("show_admob_ad");
                // The Facebook flag wins when both flags are true, and with neither set the ad
                // container is hidden.
                if(show_fb_ad){
                    addFaceBookAdv();
                }else if(show_admob_ad){
                    addGoogleAdv();
                }else{
                    mAdViewContainer.setVisibility(View.GONE);
                }
                XWPrefers.saveShowAdvs(context,show_fb_ad,show_admob_ad);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The Facebook banner replaces the Google one inside the same container.
        google_adView.setVisibility(View.GONE);
        mAdViewContainer.setVisibility(View.VISIBLE);
        mAdViewContainer.addView(adView);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // On failure the Google banner is reloaded, and the container stays hidden until that
        // banner's onAdLoaded shows it again.
        google_adView.setVisibility(View.VISIBLE);
        mAdViewContainer.setVisibility(View.GONE);
        addGoogleAdv();
        Log.e("tag_MainPreviewActivity",""+google_adView.isShown());
        Log.e("tag_MainPreviewActivity",""+adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
