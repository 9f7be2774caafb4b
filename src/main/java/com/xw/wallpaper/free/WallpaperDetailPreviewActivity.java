/*
 * Shows one wallpaper passed in through the intent: a static preview image that is swapped for a
 * live GL preview once the wallpaper's zip is on disk and passes its MD5 check, plus name, author
 * and description in a header above a list of related wallpapers. setContentView reads the
 * wallpaper from the intent, initView builds the header and list, and onCreate fills them, starts
 * the zip download if needed and asks for the first page of related wallpapers. Paged responses
 * arrive in onResponseSuccessed, which grows the shared wallpaper_infos list and the pager
 * counter, while the GL view follows the activity's resume, pause and destroy calls.
 */
package com.xw.wallpaper.free;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinia.core.wallpaper.E3dGLSurfaceView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xckevin.download.DefaultDownloadListener;
import com.xckevin.download.DownloadTask;
import com.xw.wallpaper.adapter.RelatedWallpaperAdapter;
import com.xw.wallpaper.model.WallpaperInfoItem;
import com.xw.wallpaper.request.XWRequestFactory;
import com.xw.wallpaper.utils.CommUtils;
import com.xw.wallpaper.utils.JsonUtils;
import com.xw.wallpaper.utils.MD54File;
import com.xw.wallpaper.utils.MyLibDownloadMgr;
import com.xw.wallpaper.utils.StoreConfig;
import com.xw.wallpaper.view.CircleImageView;
import com.xw.wallpaper.view.LoadMoreRecyclerView;
import com.xw.wallpaper.wrapper.LWPWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class WallpaperDetailPreviewActivity extends BaseTitleActivity implements AdListener {  // 直接传递 wallpaper 对象进来 不用 再解析 json
       
	E3dGLSurfaceView  surfaceView;
	ImageView         preview_img;

	/**
	 * Built in onCreate as the live-wallpaper folder plus package_name plus ".zip"; the same path
	 * is handed to the renderer and used as the download target.
	 */
	String            zip_path = "";
	File              zip_file = null;
	ImageView         share;
	TextView          download;
	TextView          wallpaper_name;
	TextView          wallpaper_desc;
	TextView          wallpaper_author;
	CircleImageView   photo;
	ImageLoader       imageLoder = ImageLoader.getInstance();
	ProgressBar       bar;
	TextView          relative_wallpaper;
	
	WallpaperInfoItem   wallpaper_app;
	LoadMoreRecyclerView mRecycleView;
	ArrayList<WallpaperInfoItem> wallpaper_infos = new ArrayList<WallpaperInfoItem>();
	RelatedWallpaperAdapter adapter = null;
	
	View view;
	
	/**
	 * Next page of related wallpapers to request; starts at 1 and is raised only after a page that
	 * returned items, so a failed or empty response asks for the same page again.
	 */
	private int pager = 1;
	
	RelativeLayout mAdLayout;
	CircleImageView mAdIconCiv;
	TextView mAdNameTv;
	TextView mAdDescTv;
	ImageView mAdBigIv;
	TextView mAdDownloadTv;
	
	/**
	 * Released and cleared in onDestroy; onAdLoaded ignores any ad that is not this instance.
	 */
	private NativeAd mNativeAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		iv_gift.setVisibility(View.GONE);
		iv_more.setVisibility(View.GONE);
		
		if (wallpaper_app != null) {
			imageLoder.displayImage(wallpaper_app.promote_big_img_url, preview_img);
			tv_title.setText(wallpaper_app.product_name);
			wallpaper_name.setText(wallpaper_app.product_name);
			if (!TextUtils.isEmpty(wallpaper_app.register_nickname)) {
				wallpaper_author.setText(wallpaper_app.register_nickname);
				if (!TextUtils.isEmpty(wallpaper_app.designer_avatar_url)) {
					imageLoder.displayImage(wallpaper_app.designer_avatar_url, photo);
				}
			} else {
				wallpaper_author.setVisibility(View.GONE);
				photo.setVisibility(View.GONE);
			}
			
			wallpaper_desc.setText(wallpaper_app.product_desc);
			zip_path = StoreConfig.FOLDER_LIVE_WALLPAPER_NAME+ wallpaper_app.package_name + ".zip";
			// The renderer is given the zip path even before the file exists; the surface view
			// stays hidden until the zip is present and checked or the download succeeds.
			surfaceView.setRendererWrapper(new LWPWrapper(context, new Handler(), zip_path));
			
			zip_file = new File(zip_path);
			// A zip that exists but fails the MD5 check is treated as missing and downloaded again
			// to the same path.
			if (zip_file.exists() && MD54File.checkMD5(wallpaper_app.res_md5, zip_file)) {
				surfaceView.setVisibility(View.VISIBLE);
				preview_img.setVisibility(View.GONE);
				bar.setVisibility(View.GONE);
			}
			else
				if (!TextUtils.isEmpty(wallpaper_app.res_url)) {
					DownloadTask task = new DownloadTask();
					task.setDownloadSavePath(zip_path);
					task.setId(wallpaper_app.package_name);
					task.setUrl(wallpaper_app.res_url);
					// The task id is the package name; the listener swaps to the live preview on
					// success and leaves the progress bar showing on failure.
					MyLibDownloadMgr.instance(context).getDownloadManager().addDownloadTask(task,getOnDownloadListener());
				} else 
					bar.setVisibility(View.GONE);
			XWRequestFactory.launchRequestRecommendWallpapers(context, pager, this, wallpaper_app.package_name);
		}
	}
	
	
	@Override
	protected void setContentView() {
		super.setContentView();
		setContentView(dl.getLayout("wallpaper_detail_preview_activity"));
		Intent intent = getIntent();
		// Must be read here because initView passes wallpaper_app.product_name to the adapter, so
		// this has to run before initView.
		wallpaper_app = (WallpaperInfoItem) intent.getSerializableExtra("wallpaper_detail_app");
	
		// 隐藏导航栏
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
	
	
	@Override
	protected void initView() {
		super.initView();
		mRecycleView = (LoadMoreRecyclerView) findViewById(dl.getId("wallpaper_detail_listview"));

		// 添加下header
		view = View.inflate(context, dl.getLayout("wallpaper_list_head_view"), null);
		
		surfaceView = (E3dGLSurfaceView) view.findViewById(dl.getId("detail_preview"));
		wallpaper_name = (TextView) view.findViewById(dl.getId("detail_preview_name"));
		wallpaper_desc = (TextView) view.findViewById(dl.getId("detail_preview_desc"));
		wallpaper_author  = (TextView) view.findViewById(dl.getId("detail_preview_author"));
		share = (ImageView) view.findViewById(dl.getId("detail_preview_share"));
		preview_img   = (ImageView) view.findViewById(dl.getId("detail_imageview"));
		bar = (ProgressBar) view.findViewById(dl.getId("detail_progressBar1"));
		download = (TextView) view.findViewById(dl.getId("detail_preview_download"));
		photo = (CircleImageView) view.findViewById(dl.getId("wallpaper_author_photo"));
		relative_wallpaper = (TextView) view.findViewById(dl.getId("detail_related_tv"));
		mAdLayout = view.findViewById(dl.getId("ad_layout"));
		mAdIconCiv = view.findViewById(dl.getId("ad_icon"));
		mAdNameTv = view.findViewById(dl.getId("ad_name"));
		mAdDescTv = view.findViewById(dl.getId("ad_desc"));
		mAdBigIv = view.findViewById(dl.getId("ad_big_image"));
		mAdDownloadTv = view.findViewById(dl.getId("ad_download"));
				
		// Preview fills the screen minus the status bar and a 56dp strip; the GL view and the
		// image share one params object so swapping them keeps the same size.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDm.widthPixels, (mDm.heightPixels - CommUtils.getStatusHeight() - CommUtils.dip2px(context, 56)));
		surfaceView.setLayoutParams(layoutParams);
		preview_img.setLayoutParams(layoutParams);

		//加载相关热门壁纸
		int width=(mDm.widthPixels-CommUtils.dip2px(context, 44))/2;
		adapter = new RelatedWallpaperAdapter(context, wallpaper_infos,width,wallpaper_app.product_name);
		mRecycleView.setAdapter(adapter);

		mRecycleView.setHeaderEnable(true);
		mRecycleView.setHeaderView(view);
		// Load-more stays off until the first non-empty page arrives in onResponseSuccessed.
		mRecycleView.setAutoLoadMoreEnable(false);
		mRecycleView.setLayoutManager(new LinearLayoutManager(context));
	
	}
	
	
	
	@Override
	protected void initListener() {
		super.initListener();
		mRecycleView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without network the load-more state is ended here, since no response callback
                // will come to end it.
                if (!CommUtils.isNetworkAvailable(context)) {
                	mRecycleView.notifyMoreFinish();
                    Toast.makeText(context, dl.getString("network_unavailable"), Toast.LENGTH_SHORT).show();
                    return;
                }
              	if (wallpaper_app!=null) {
              		XWRequestFactory.launchRequestRecommendWallpapers(context, pager, WallpaperDetailPreviewActivity.this, wallpaper_app.package_name);
            	}
            }
		});		
		share.setOnClickListener(this);
		download.setOnClickListener(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume, together with the label below, lets the button switch to "open"
		// after the app was installed elsewhere.
		mRecycleView.notifyModifyDataSet();
		if (surfaceView != null) {
			surfaceView.onResume();
		}
		
		if (wallpaper_app != null) {
			if (CommUtils.existApp(context, wallpaper_app.package_name)) {
				download.setText(dl.getString("open"));
			}
			else {
				download.setText(dl.getString("download"));
			}
		}
	}
	

	@Override
	protected void onPause() {
		// The GL view is paused before the base class so rendering stops while the activity is
		// still valid.
		if (surfaceView != null) {
			surfaceView.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (mNativeAd!=null){
			mNativeAd.destroy();
			mNativeAd = null;
		}
		if (surfaceView != null) {
			surfaceView.onDestroy();
		}
		super.onDestroy();
	}
		
	/**
	 * Each call builds a new listener bound to this activity's views.
	 */
	private DefaultDownloadListener getOnDownloadListener() {
        return new DefaultDownloadListener() {

            @Override
            public void onDownloadUpdated(DownloadTask task, long downloadedSize, long totalSize) {
                super.onDownloadUpdated(task, downloadedSize, totalSize);
            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
            	// Shows the live preview once the zip has been written and hides the static image
            	// and spinner.
            	surfaceView.setVisibility(View.VISIBLE);
            	preview_img.setVisibility(View.GONE);
            	bar.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                super.onDownloadFailed(task);
            }
        };
    }
	

	@Override
	public void onResponseSuccessed(String method, String result) {
		super.onResponseSuccessed(method, result);
	
		ArrayList<WallpaperInfoItem> list = JsonUtils.getRecommendWallpapers(result);
		// Example: pager is 1, the page returns 10 items, they are appended, auto load turns on
		// and pager becomes 2; an empty page 2 then turns auto load off and shows the no-more
		// toast, while an empty first page just leaves the related header hidden.
		if (list != null && list.size()>0) {
			mRecycleView.setAutoLoadMoreEnable(true);
			relative_wallpaper.setVisibility(View.VISIBLE);
			wallpaper_infos.addAll(list);
			mRecycleView.notifyModifyDataSet();
			pager++;
		} else {
			if (pager > 1) {
				mRecycleView.setAutoLoadMoreEnable(false);
				Toast.makeText(context, dl.getString("no_more"), Toast.LENGTH_SHORT).show();
			}
		}
		// Ends the load-more state whether or not items came back.
		mRecycleView.notifyMoreFinish();
	}
	
	
	
	@Override
	public void onResponseFailed(String method) {
		super.onResponseFailed(method);
		// Ends the load-more state so another scroll can request the same page again.
		mRecycleView.notifyMoreFinish();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == share) {
			if (wallpaper_app != null) {
				CommUtils.shareFunction(context, wallpaper_app.package_name);
			}
		} else if (v == download) {
			if (wallpaper_app != null) {
				// An installed app is launched; otherwise apk_url is opened with ACTION_VIEW, but
				// only if some activity can handle it.
				if (CommUtils.existApp(context, wallpaper_app.package_name)) {
					CommUtils.startApp(context, wallpaper_app.package_name);
				} else {
						Uri uri = Uri.parse(wallpaper_app.apk_url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						if (CommUtils.isIntentAvailable(context, intent)) {
							context.startActivity(intent);
						}
				}
			}
		} else if (v == iv_back) {
			
		} 
	}


	
	@Override
	public void onError(Ad ad, AdError adError) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Only the ad this activity holds is shown; callbacks for other ads or after destroy are
		// ignored.
		if (mNativeAd == null || mNativeAd != ad){
			return;
		}
		// Drops earlier bindings before the header is bound again with the download text as the
		// only clickable view.
		mNativeAd.unregisterView();
		mAdLayout.setVisibility(View.VISIBLE);
		NativeAd.downloadAndDisplayImage(mNativeAd.getAdIcon(),mAdIconCiv);
		mAdNameTv.setText(mNativeAd.getAdTitle());
		mAdDescTv.setText(mNativeAd.getAdBody());
		NativeAd.downloadAndDisplayImage(mNativeAd.getAdCoverImage(),mAdBigIv);
		mNativeAd.registerViewForInteraction(view,Arrays.asList(mAdDownloadTv));
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
	
}
