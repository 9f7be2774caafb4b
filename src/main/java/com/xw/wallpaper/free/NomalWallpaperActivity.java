/*
 * Shows a bundled preview image scaled to the screen's aspect ratio and lets the user save it to
 * the gallery or share the app. onCreate decodes the asset into the shared bitmap field and starts
 * a Google banner request. BitmapTask writes that bitmap to a JPEG under DCIM/Camera on a pool
 * thread, then reports success and asks the media scanner to index the file. The Facebook ad
 * callbacks swap the visible banner between the two ad SDKs.
 */
package com.xw.wallpaper.free;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.xw.wallpaper.utils.CommUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NomalWallpaperActivity extends BaseTitleActivity implements AdListener {

    private ImageView imageView;
    private TextView tv_save;
    private LinearLayout layout;
    /**
     * Decoded once in onCreate and later read on a background thread by BitmapTask; it stays null
     * if the asset cannot be opened or decoded.
     */
    Bitmap bitmap = null;
    private AdView adView;
    private LinearLayout adViewContainer;
    private com.google.android.gms.ads.AdView google_adView;
    private TextView tv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs google_adView and adViewContainer already bound by initView, because addGoogleAdv
        // dereferences both without a null check.
        addGoogleAdv();
        tv_title.setText(dl.getString("create_still_wallpaper"));
        iv_gift.setVisibility(View.GONE);
        iv_more.setVisibility(View.GONE);
        setBackButton();

        try {
            // The preview comes from the APK's assets, not from the network, so the same image is
            // shown and saved every time.
            InputStream stream = getResources().getAssets().open("preview.jpg");
            bitmap = BitmapFactory.decodeStream(stream);
            imageView.setImageBitmap(bitmap);
            // Reached only when open and decode both succeed; an IOException skips the close and
            // leaves the image view empty.
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(dl.getLayout("nomal_wallpaper_activity"));
    }


    /**
     * Registers this activity as the banner's listener, so its onError and onAdLoaded below decide
     * which banner ends up visible.
     */
    private void addFaceBookAdv() {
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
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
                // The container is shown only once a Google ad has actually arrived, so a failed
                // load leaves no empty slot on screen.
                adViewContainer.setVisibility(View.VISIBLE);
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
        adViewContainer = (LinearLayout) findViewById(dl.getId("nomal_auto_adview"));
        imageView = (ImageView) findViewById(dl.getId("nomal_wallpaper_imageView1"));
        layout = (LinearLayout) findViewById(dl.getId("rl_nomal_wallpaper"));
        tv_save = (TextView) findViewById(dl.getId("nomal_save"));
        tv_share = (TextView) findViewById(dl.getId("nomal_share"));

        google_adView = (com.google.android.gms.ads.AdView) findViewById(dl.getId("google_adview"));

        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing runs once, on the first layout pass, and later
                // layout changes do not resize the image again.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The image keeps the screen's aspect ratio inside 15/16 of the layout height,
                // e.g. layout height 1600 gives 1500, and on a 1080x1920 screen the width is
                // 1080*1500/1920 = 843 after integer division.
                int height = layout.getHeight() * 15 / 16;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDm.widthPixels * height / mDm.heightPixels, height);
                imageView.setLayoutParams(params);
            }
        });

    }


    @Override
    protected void initListener() {
        super.initListener();
        tv_save.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_save) {
            // The thread pool executor lets the save run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new BitmapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (v == tv_share) {
            CommUtils.shareFunction(context, context.getPackageName());
        } else if (v == iv_back) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        adViewContainer.setVisibility(View.GONE);
        addGoogleAdv();
        Log.e(NomalWallpaperActivity.class.getSimpleName(), "" + google_adView.isShown());
        Log.e(NomalWallpaperActivity.class.getSimpleName(), "" + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ad loaded callback
        google_adView.setVisibility(View.GONE);
        adViewContainer.setVisibility(View.VISIBLE);
        adViewContainer.addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
            // Cleared after destroy so a repeated onDestroy skips the already destroyed banner.
            adView = null;
        }
        if (google_adView != null) {
            google_adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it reads the activity's bitmap, resources and context directly.
     */
    class BitmapTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the second after the
         * first finishes, so the main thread sees the final value.
         */
        private boolean saved = false;

        @Override
        protected Void doInBackground(Void... voids) {
            FileOutputStream fileOutputStream = null;
            try {
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera");
                if (!dir.exists()) {
                    // Creates only the last level, Camera; its result is not checked, and a
                    // missing directory shows up as an IOException from the FileOutputStream
                    // below.
                    dir.mkdir();
                }
                // The file name is a fixed string resource, so each save overwrites the same file
                // rather than adding a new one.
                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator
                        + getResources().getString(dl.getString("melvinia_wallpaper_s")) + ".jpg";
                fileOutputStream = new FileOutputStream(path);
                // Quality 100 is the highest JPEG setting, which gives the largest file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                // Set only when compress and flush return without throwing, so the success toast
                // appears only for a completed write.
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream on both the success and the exception
                // paths.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rebuilt with the same expression as in doInBackground; the two must stay identical
            // or the toast and the scan will point at a different file than the one written.
            String path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator
                    + getResources().getString(dl.getString("melvinia_wallpaper_s")) + ".jpg";
            if (saved) {
                Toast.makeText(context, getResources().getString(dl.getString("save_successful")) + " " + path, Toast.LENGTH_LONG).show();
            }

            File file = new File(path);
            // The scan runs whenever the file exists, so a file left by an earlier save is
            // re-indexed even if this write failed.
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
            }
        }
    }
}
