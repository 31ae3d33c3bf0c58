/*
 * Shows an image above a line of text, filled from the up_image and down_text XML attributes and
 * changeable later through its two setters.
 */
package com.lanvevan.publicControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevan.R;

/**
 * 上下图片与文字
 *
 */
public class CustomUpDownImageText extends LinearLayout {
	private ImageView up_imageView;
	private TextView down_textView;
	
	public CustomUpDownImageText(Context context) {
        // Delegating with null attrs still runs the inflation, so the image falls back to
        // icon_default48 and the text is left empty.
        this(context, null);
    }
	
	public CustomUpDownImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_up_down_image_text, this, true);
        up_imageView = (ImageView) findViewById(R.id.image_view_up_image);
        down_textView = (TextView) findViewById(R.id.image_view_down_text);
        
        // This must run after inflate, since the views are filled from it.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.CustomUpDownImageText);        
        up_imageView.setImageResource(type.getResourceId(R.styleable.CustomUpDownImageText_up_image, R.drawable.icon_default48));
        down_textView.setText(type.getString(R.styleable.CustomUpDownImageText_down_text));
        type.recycle();
    }
	
	public void setImageResource(int resId) {
		// Both constructors inflate the layout, so the null check only guards against a layout
		// without these ids.
		if( up_imageView != null ) {
			up_imageView.setImageResource(resId);
		}
	}
	
	public void setTextViewText(String text) {
		if( down_textView != null ) {
			down_textView.setText(text);
		}
	}
}
