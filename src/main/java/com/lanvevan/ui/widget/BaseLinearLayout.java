/*
 * LinearLayout base that keeps its context and a LayoutInflater for subclasses and gives shortcuts
 * to the application object and its logged-in user; initData and refresh are empty hooks.
 */
package com.lanvevan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanvevan.GznsApplication;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.GznsApplicationUtil;

public class BaseLinearLayout extends LinearLayout{
  public LayoutInflater inflater;
  public Context context;
  public BaseLinearLayout(Context context) {
    super(context);
    this.context = context;
    inflater = LayoutInflater.from(context);
  }
  public BaseLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    inflater = LayoutInflater.from(context);
  }
  public GznsApplication getGznsApplication(){
    // Uses getContext() rather than the stored field; both hold the context passed to the
    // constructor.
    return GznsApplicationUtil.getGznsApplication(getContext());
  }
  
  /**
   * Description: 便捷访问当前用户登录的用户信息实体<br>
   *
   */
  public UserInfoEntity getUserInfoEntity(){
    return getGznsApplication().getLoginUser();
  }
  
  public void initData(){
    
  }
  
  public void refresh(){
    
  }
}
