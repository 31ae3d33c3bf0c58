/*
 * Helper that fills an options menu with three fixed items and handles their selection. The
 * context given to the constructor must be an Activity, because the selection handler casts it to
 * one.
 */
package com.lanvevan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

public class AddMenu {                                               
        private Context context;
        private Class<?> cls;
        public AddMenu(Context c,Class<?> cls) {                    
                this.context=c;
                this.cls=cls;
        }
        /**
         * 添加菜单
         * @param menu
         * @return
         */
        public boolean AddMenu_One(Menu menu) {                       
            // Ids 1 to 3 are refresh, logout and exit, all in group 1; exit has order 2, so it
            // sorts after the two items with order 1.
            menu.add(1, 1, 1, "刷新"); 
            menu.add(1, 2, 1, "注销"); 
            menu.add(1, 3, 2, "退出"); 
            return true;
        } 
        
        /**
         * 给菜单设置事件
         * @param item
         * @return
         */
        public boolean MenuItem_Selected_One(MenuItem item) {         
          int item_id = item.getItemId();
           // Only id 1 acts, starting the class passed to the constructor; ids 2 and 3 fall to
           // default yet still report the item as handled.
           switch (item_id) {         
           case 1: {                                                  
                Activity activity=(Activity)context;	
                 Intent intent=new Intent(activity,cls);
                 activity.startActivity(intent);
                 break;
                 }
             default:
                 break;
            }
            return true;
        }

}
