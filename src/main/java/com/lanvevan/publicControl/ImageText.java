/*
 * Inflates a layout holding an image view and a text view into itself. It fills them from the
 * ImageText styleable attributes img_label and text_label.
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
 * 左右图片与文字
 *
 */
public class ImageText extends LinearLayout {
	private ImageView imageView;
	private TextView textView;

	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.custom_image_text, this, true);
		imageView = (ImageView) findViewById(R.id.image_view_image);
		textView = (TextView) findViewById(R.id.image_view_text);

		TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
		// Falls back to icon_default48 when img_label is absent.
		imageView.setImageResource(type.getResourceId(R.styleable.ImageText_img_label, R.drawable.icon_default48));
		// getString returns null for a missing text_label, which leaves the text empty.
		textView.setText(type.getString(R.styleable.ImageText_text_label));
		type.recycle();
	}
}
