/*
 * Draws a random four-digit code and checks typed input against it. A new code is made at
 * construction and again on every touch event, followed by invalidate so onDraw paints the current
 * code.
 */
package com.lanvevan.publicControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvevan.util.StringUtil;

import java.util.Random;

/**
 * 验证码
 *
 */
public class VerifyCodeView extends View {

	private String verifyCode = "";
	private Random random = new Random();
	private float mOriginX = 0;
	/**
	 * The text size is 40, so a y origin of 40 keeps the glyphs, which sit above the baseline,
	 * inside the view.
	 */
	private float mOriginY = 40;
	private Paint mPaint;

	public VerifyCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createVerifyCode();
		
		this.setFocusable(true);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(5);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setTextSize(40);
		mPaint.setTypeface( Typeface.create( Typeface.SERIF,Typeface.ITALIC ) );
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	
	private void showText(Canvas canvas, String text, Paint.Align align){    
		Rect bounds = new Rect();    
		mPaint.measureText(text, 0, text.length());      
		// getTextBounds measures relative to a baseline at (0,0). The filled rectangle therefore
		// lies under the text drawn there next.
		mPaint.getTextBounds(text, 0, text.length(), bounds);      	
		mPaint.setColor(0xff88ff88);   
		canvas.drawRect(bounds, mPaint);      
		mPaint.setColor(0xff000000); 
		canvas.drawText(text, 0, 0, mPaint);  
	} 

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(mOriginX, mOriginY);
		showText( canvas, getVerifyCode(), Paint.Align.RIGHT );
	}

	public void createVerifyCode() {
		String tmp = "";		
		for(int i=0; i<4; i++) {	
			// Each digit is 0-9 and is kept as text, so leading zeros survive, as in "0427".
			String rand = String.valueOf( random.nextInt(10));		
			tmp = tmp + rand;
		}	
		setVerifyCode(tmp);
	}

	public boolean isEqual(String value) {
		// Null or blank input never matches, and the comparison ignores case.
		if( StringUtil.isBlank(value) || !(getVerifyCode().equalsIgnoreCase(value)) ) {			
			return false;
		} else {
			return true;
		}
	}

	public void onClick(View view) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This runs for every motion event, so a single tap, with its down and up events, replaces
		// the code more than once.
		createVerifyCode();
		invalidate();
		return super.onTouchEvent(event);
	}
}
