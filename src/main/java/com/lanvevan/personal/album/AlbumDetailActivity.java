/*
 * Shows one album photo's details, which arrive as an AlbumEntity parcelable under
 * "album_detail_info": its name, its size in KB, its upload date and the image itself. onCreate
 * records the screen size and binds the views, then initData fills the text fields and starts the
 * image load. The loading frame stays visible until a bitmap arrives, either straight from
 * loadDrawable's return value or later through its callback, and each bitmap is resized to the
 * screen dimensions before it is shown.
 */
package com.lanvevan.personal.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.config.Global;
import com.lanvevan.entity.AlbumEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.AsyncImageLoader;
import com.lanvevan.util.PictureUtil;
import com.lanvevan.util.StringUtil;

public class AlbumDetailActivity extends BaseActivity
{	
	private Bitmap  bmp = null;	
	private TextView tv_cert_name;
	private TextView tv_cert_size;
	private ImageView iv_cert_image;
	private TextView tv_album_date;
	private LinearLayout loading_frame_ll;
	private int displayWidth;
	private int displayHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_album_detail_info);
        // The screen size is read before initData runs, so both image paths have the resize bounds
        // they need.
        DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        displayWidth = dm.widthPixels;  
        displayHeight = dm.heightPixels;         
		initWidget();
		
    	//得到详情信息
		AlbumEntity detail_info = getIntent().getParcelableExtra("album_detail_info");
		
		//初始化界面数据
		initData(detail_info);
	}
	
	private void initWidget()
	{
		tv_cert_name = (TextView)findViewById(R.id.tv_cert_name);
		tv_cert_size = (TextView)findViewById(R.id.tv_cert_size);
		iv_cert_image = (ImageView)findViewById(R.id.iv_cert_image);
		tv_album_date = (TextView)findViewById(R.id.tv_album_date);
		loading_frame_ll = (LinearLayout)findViewById(R.id.layout_loading);
		// Hidden until initData starts the image fetch.
		loading_frame_ll.setVisibility(LinearLayout.GONE);


	}
	
	private void initData(AlbumEntity info)
	{
		tv_cert_name.setText(StringUtil.toString(info.getCf_name()));
		
		// The size is shown with a "KB" suffix, so a size of 120 appears as "120KB".
		tv_cert_size.setText(StringUtil.toString(info.getCf_size())+"KB");
		
		tv_album_date.setText("上传日期："+StringUtil.toString(info.getCf_time()));
		
		// The entry's cf_url is appended as it is after the base returned by Global.backendUrl, so
		// it becomes the filepath query value.
		String imageURL = Global.backendUrl("http://album.example/p-homepage/download?filepath=") +info.getCf_url(); 
		loading_frame_ll.setVisibility(LinearLayout.VISIBLE);
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// A non-null return is drawn at once below; when it is null, only the callback can ever
		// set the image.
		Bitmap cachedImage = asyncImageLoader.loadDrawable(imageURL, imageURL,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) 
					{
						// A null bitmap leaves the loading frame visible and the image view empty.
						if(imageDrawable!=null)
						{	
							Bitmap resizeBmp = PictureUtil.resizeBitmap(imageDrawable, displayWidth, displayHeight);
							loading_frame_ll.setVisibility(LinearLayout.GONE);	
							iv_cert_image.setImageBitmap(resizeBmp);	
						}
					}
				});
		if(cachedImage!=null)
		{
			Bitmap resizeBmp = PictureUtil.resizeBitmap(cachedImage, displayWidth, displayHeight);
			loading_frame_ll.setVisibility(LinearLayout.GONE);
			iv_cert_image.setImageBitmap(resizeBmp);
		} 
	}

}
