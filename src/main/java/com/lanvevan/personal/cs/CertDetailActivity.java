/*
 * Shows one certificate's details and its image. The certificate arrives as a parcelable extra
 * named "cert_detail_info" on the launching intent. onCreate binds the views, reads the screen
 * size, and then fills the text fields and starts the image download. The screen size has to be
 * recorded before initData runs, because both image-delivery paths resize the bitmap against it. A
 * loading panel stays visible from the start of the download until a non-null bitmap has been set
 * on the image view.
 */
package com.lanvevan.personal.cs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.config.Global;
import com.lanvevan.entity.CertEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.AsyncImageLoader;
import com.lanvevan.util.PictureUtil;
import com.lanvevan.util.StringUtil;

public class CertDetailActivity  extends BaseActivity{
	
	
	private TextView tv_cert_name;
	private TextView tv_cert_type;
	private TextView tv_cert_size;
	private TextView tv_cert_date;
	private ImageView iv_cert_image;
	
	/**
	 * Screen size in pixels, filled by addListener and used as the bounds passed to
	 * PictureUtil.resizeBitmap; both stay 0 until addListener runs.
	 */
	private int displayWidth;
	private int displayHeight;
	
	private float scaleWidth = 1f;
	private float scaleHeight = 1f;
	private LinearLayout loading_frame_ll;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_cert_detail_info);
		initWidget();  
        // Must run before initData so that displayWidth and displayHeight are set by the time any
        // bitmap is resized.
        addListener(); 
        // initData dereferences this at once, so the extra must be present on the intent.
        CertEntity detail_info = this.getIntent().getParcelableExtra("cert_detail_info");
		initData(detail_info);
	}
	
	private void initWidget(){

		tv_cert_name = (TextView) findViewById(R.id.tv_cert_name);
		tv_cert_type =  (TextView) findViewById(R.id.tv_cert_type);
		tv_cert_size = (TextView) findViewById(R.id.tv_cert_size);
		iv_cert_image = (ImageView) findViewById(R.id.iv_cert_image);
		tv_cert_date = (TextView) findViewById(R.id.tv_cert_date);
		loading_frame_ll = (LinearLayout) findViewById(R.id.layout_loading);
		loading_frame_ll.setVisibility(View.GONE);
		
	}
	
	private void addListener() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
	}
	
	private void initData(CertEntity info){
		
		tv_cert_name.setText(StringUtil.toString(info.getCert_name()));
		tv_cert_type.setText(StringUtil.toString(info.getCert_type()));
		// The stored size gets a "KB" suffix, e.g. a size of 120 is shown as "120KB".
		tv_cert_size.setText(StringUtil.toString(info.getCert_size())+"KB");
		tv_cert_date.setText("上传日期："+ StringUtil.toString(info.getCert_time()));
		
		// The certificate's cert_url is appended as is, as the filepath query value of the
		// download endpoint.
		String imageURL = Global.backendUrl("https://www.city-service.example/p-homepage/download?filepath=") + info.getCert_url();	
		loading_frame_ll.setVisibility(View.VISIBLE);
		
		Bitmap dr = null;
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(); 
        // The loader's return value is checked below as well as passed to the callback, so a
        // bitmap can arrive either directly or later; both paths resize it, hide the loading panel
        // and show it.
        dr =  asyncImageLoader.loadDrawable(imageURL, imageURL,  
                new AsyncImageLoader.ImageCallback() { 
                    
                    public void imageLoaded(Bitmap imageDrawable, String imageUrl) { 
                    	// A null bitmap leaves the loading panel visible and the image view
                    	// unchanged.
                    	if (imageDrawable != null) {
							Bitmap resizeBmp = PictureUtil.resizeBitmap(imageDrawable,
									displayWidth,displayHeight);
							loading_frame_ll.setVisibility(View.GONE);
							iv_cert_image.setImageBitmap(resizeBmp);              	
						}
                        
                    } 
                }); 
		
		// Handles a bitmap returned straight from loadDrawable, in the same way as the callback.
		if (dr != null) {
			Bitmap resizeBmp = PictureUtil.resizeBitmap(dr,
					displayWidth,displayHeight);
			loading_frame_ll.setVisibility(View.GONE);
			iv_cert_image.setImageBitmap(resizeBmp);
		}
		
		
	}

	
	
}
