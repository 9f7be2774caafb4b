package com.xw.wallpaper.free;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xw.wallpaper.utils.DynamicLoader;

public class WebViewActivity extends Activity {
    DynamicLoader dl ;
    WebView webView;  
  
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);      
        // Window features have to be requested before setContentView, which init calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
 
        init();
    }  
    
    private void init() {
    	dl = DynamicLoader.getInstance(this);
    	String url = getIntent().getStringExtra("yinsizhengceUrl");
    	
    	setContentView(dl.getLayout("webview_activity"));
    	
    	webView = (WebView) findViewById(dl.getId("webView"));
        webView.setHorizontalScrollbarOverlay(false);  
        webView.setVerticalScrollbarOverlay(false);  
        WebSettings ws = webView.getSettings();    
        ws.setJavaScriptEnabled(true);  
        ws.setBuiltInZoomControls(false);  
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);  
        ws.setUseWideViewPort(true);  
        ws.setLoadWithOverviewMode(true);  
        // shouldOverrideUrlLoading is not called for loadUrl, so the client below only sees
        // navigations the page starts.
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                if (url.equals("app://back")){  
                	WebViewActivity.this.finish();
                } else{  
                    view.loadUrl(url);  
                }  
                return true;  
            }  
        });  
    }
}
