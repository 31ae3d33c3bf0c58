/*
 * Hosts two embedded activities, DYFW_ydyActivity and DYFW_wdyActivity, inside a container layout
 * and switches between them with two tab buttons. onCreate wires the back and home buttons to the
 * parent GznsActivity's home tab, then executeTask starts a PageTask that requests the list in the
 * background. When the task returns, dyfwTaskListener either toasts the server message or stores
 * the split lists on the application object. In every case it then builds the tab buttons and
 * intents and shows the ydy tab. isRequestSuccess records the last outcome, so onResume can repeat
 * a failed request; doRequestAfterLogin reruns the request when called with DYFWLB_SEARCH.
 */
package com.lanvevan.dyfw;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.gzsmwy.ui.dyfw.DYFW_wdyActivity;
import com.quaviro.gzsmwy.ui.dyfw.DYFW_ydyActivity;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.asyncTask.Feedback;
import com.lanvevan.asyncTask.GenericTask;
import com.lanvevan.asyncTask.ProgressBarDialogFeedback;
import com.lanvevan.asyncTask.TaskAdapter;
import com.lanvevan.entity.DyfwEntity;
import com.lanvevan.entity.DyfwList;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseActivityGroup;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DYFWActivity extends BaseActivityGroup implements android.view.View.OnClickListener {
    private String   TAG                         = "DYFWActivity";
    public LinearLayout container;
    
    private Button 	 btn_ydy,btn_wdy;    			 
    private ArrayList<DyfwEntity> dyfwList;
    private ArrayList<DyfwEntity> wdyfwList;
    private UserInfoEntity user;
    /**
     * The last PageTask started; executeTask reads its status so that it never starts a second one
     * while this one is RUNNING.
     */
    private PageTask task;
    private GznsActivity gznsActivity;
    private Feedback mFeedback;
    private Intent mYDYIntent;
    private Intent mWDYIntent;
    private ImageButton btn_back;
    private ImageButton btn_home;
    private static final int DYFWLB_SEARCH          = 0;
    /**
     * False until a successful result arrives, and reset to false at the start of each result, so
     * a failed or null result makes the next onResume request again.
     */
    private boolean isRequestSuccess;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        user = getUserInfoEntity();
        Intent i = getIntent();
        // The parent GznsActivity arrives as a Serializable extra; both header buttons call
        // setTabChecked on it.
        gznsActivity = (GznsActivity)i.getSerializableExtra("gznsActivity");
        
        setContentView(R.layout.dyfw_main);
        dyfwList = new ArrayList<DyfwEntity>();
        wdyfwList = new ArrayList<DyfwEntity>();
        
        
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        if (btn_back != null)
        {
            btn_back.setVisibility(View.VISIBLE);
            btn_back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	// Back does not finish this activity; like the home button, it switches the
                	// parent to its home tab.
                	gznsActivity.setTabChecked("home_tab");
                }
            });
        }
        btn_home = (ImageButton) findViewById(R.id.btn_home);
        if (btn_home != null)
        {
            btn_home.setVisibility(View.VISIBLE);
            btn_home.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	gznsActivity.setTabChecked("home_tab");
                }
            });
        }
        
       
        
        // onResume runs right after this. While this task's status is RUNNING, executeTask skips
        // it, so no duplicate request is made.
        executeTask();
        
    }
    
   private void executeTask()
    {
    	// A new task is made when none exists or the previous one is PENDING or FINISHED; an
    	// AsyncTask runs only once, so a finished one cannot be executed again.
    	if (task == null || task.getStatus() != AsyncTask.Status.RUNNING)
        {
            task = new PageTask();
            task.setListener(dyfwTaskListener);
			// Each new task gets its own ProgressBarDialogFeedback.
			mFeedback = new ProgressBarDialogFeedback(DYFWActivity.this);
			task.setFeedback(mFeedback);
			
				task.execute("");	
        }
    }
    
    private TaskAdapter<DyfwEntity> dyfwTaskListener   = new TaskAdapter<DyfwEntity>(){

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask<DyfwEntity> task, ResultEntity<DyfwEntity> result) {
			// Reset first, so a null or failed result leaves it false and onResume retries.
			isRequestSuccess = false;
			if(result != null)
			{
				if(!result.isSuccess())
				{
					// A failed result shows the server message; a null result shows nothing.
					showMsgByToast(DYFWActivity.this, result.getMsg());
				}
				else
				{
					isRequestSuccess = true;
					ArrayList<DyfwEntity> temp =new ArrayList<DyfwEntity>();
					// The raw data list is cast and wrapped in DyfwList, and its getDYList and
					// getWDYList results are stored on the application object.
					temp = (ArrayList)result.getDataList();
					DyfwList list = new DyfwList(temp);
					getGznsApplication().setDyfwList((ArrayList)list.getDYList());
					getGznsApplication().setWdyfwList((ArrayList)list.getWDYList());
				}
			}
			// These run on success, failure and null alike, so the tab buttons and the first tab
			// appear even when the request failed.
			initButtons();
			initIntent();
			SwitchActivity(R.id.btn_dyfw_ydy);
		}
	};
	
	private void initIntent()
	{
		Bundle dyfw_bundle = new Bundle();
		// Bundles this activity's own dyfwList and wdyfwList fields under the keys dyfw and wdyfw.
		// The lists parsed in onPostExecute go to the application object, not into these fields.
		dyfw_bundle.putParcelableArrayList("dyfw", dyfwList);
		mYDYIntent = new Intent(this,DYFW_ydyActivity.class);
		mYDYIntent.putExtras(dyfw_bundle);
		
		Bundle wdyfw_bundle = new Bundle();
		wdyfw_bundle.putParcelableArrayList("wdyfw", wdyfwList);
		mWDYIntent = new Intent(this,DYFW_wdyActivity.class);
		mWDYIntent.putExtras(wdyfw_bundle);
	}
	
    private ImageView dyfw_refresh_button; 
    private void initButtons(){
    	container = (LinearLayout)findViewById(R.id.Container);
    	btn_ydy 	= (Button)findViewById(R.id.btn_dyfw_ydy);
    	btn_wdy 	= (Button)findViewById(R.id.btn_dyfw_wdy);
    	btn_wdy.getPaint().setFakeBoldText(true);
        btn_ydy.getPaint().setFakeBoldText(true);
    	
    	btn_ydy.setOnClickListener(this);
    	btn_wdy.setOnClickListener(this);
    	
    	// The refresh image is optional in the layout. When it is present, a tap reruns
    	// executeTask, which does nothing while a request is still running.
    	dyfw_refresh_button = (ImageView)findViewById(R.id.home_change_button);
    	if(dyfw_refresh_button != null)
        {
            dyfw_refresh_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	executeTask();
                }
            });
        }
    }
    
    public class PageTask extends GenericTask<DyfwEntity> {
        @Override
        protected ResultEntity<DyfwEntity> _doInBackground(String... params) {
            // DYFWLB_SEARCH is passed as the request code; doRequestAfterLogin reruns executeTask
            // when called with this same code.
            ResultEntity<DyfwEntity> re = requestForResultEntity(DYFWLB_SEARCH, getReqParam(), "2",new TypeToken<ResultEntity<DyfwEntity>>() {});
            return re;
        }
        
        private ReqParamEntity getReqParam(){
        	// Reloads the user on each request and overwrites the activity's user field from the
        	// background thread.
        	user = getUserInfoEntity();
        	ReqParamEntity r= new ReqParamEntity(user);
        	r.setModule("MTS_XXCX_FWLB");
            Map<String,String> m =new HashMap<String,String>();
            // Without a user, the param map stays empty but is still set on the request.
            if(user != null)
            {
            	m.put("cardId",user.getCardId());
            	m.put("userName", user.getUserName());
            }
            r.setParam(m);
            return r;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Each tab button passes its own id, so the switch in SwitchActivity picks the matching
        // tab.
        SwitchActivity(v.getId());
    }
    
    void SwitchActivity(int id){
    	Window subActivity;
		// The container is cleared first so that only one embedded window is shown.
		container.removeAllViews();
		
		// wdyActivity is started here on every call, before the switch, whichever tab is chosen.
		getLocalActivityManager().startActivity("wdyActivity", mWDYIntent);
		switch(id){
    	case R.id.btn_dyfw_ydy:
    		btn_ydy.setBackgroundResource(R.drawable.bssx_main_tab_sel);
    		btn_wdy.setBackgroundResource(R.drawable.bssx_main_tab_nor);
    		btn_wdy.setTextColor(Color.WHITE);
    		btn_ydy.setTextColor(Color.BLACK);
    		
    		// The intent is rebuilt only if initIntent has not run yet; after onPostExecute both
    		// intents exist.
    		if(mYDYIntent == null)
    			initIntent();
    		subActivity = getLocalActivityManager().startActivity("ydyActivity", mYDYIntent);
    		break;
    	case R.id.btn_dyfw_wdy:
    		btn_wdy.setBackgroundResource(R.drawable.bssx_main_tab_sel);
    		btn_ydy.setBackgroundResource(R.drawable.bssx_main_tab_nor);
    		btn_wdy.setTextColor(Color.BLACK);
    		btn_ydy.setTextColor(Color.WHITE);
    		
    		if(mWDYIntent == null)
    			initIntent();
    		subActivity = getLocalActivityManager().startActivity("wdyActivity", mWDYIntent);
    		break;
    	default:
    		// Any other id shows ydyActivity without changing the button styles.
    		subActivity = getLocalActivityManager().startActivity("ydyActivity", mYDYIntent);
    		break;
    	}
		
		
		// The chosen activity's window decor view fills the container in both directions.
		container.addView(subActivity.getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }
    
    @Override
    public void doRequestAfterLogin(int _requestFrom)
    {
        super.doRequestAfterLogin(_requestFrom);
        switch (_requestFrom)
        {
            // Only DYFWLB_SEARCH repeats the list request; other codes only reach the base class.
            case DYFWLB_SEARCH:
                executeTask();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press returns false without calling super, so this activity's default back
        // handling is skipped. Repeats and other keys go to super.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
        {
        	//这里重写返回键
        	return false;
        }
        else
        {
        	return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
	protected void onRestart() {
	
		super.onRestart();
	}
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	@Override
	protected void onResume() {
		// Retries whenever the last result was not a success; executeTask skips this if a request
		// is still running.
		if(!isRequestSuccess)
		{
			executeTask();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	@Override
	protected void onStop() {
	
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
