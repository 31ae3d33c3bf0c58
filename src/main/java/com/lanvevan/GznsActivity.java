/*
 * Hosts the app's tabs: nine tabs are registered by tag in a TabHost, and eight radio buttons
 * select them, with no button for "blank_tab". Code that wants a tab calls setTabChecked, which
 * only checks the matching radio; the checked-change listener then does the switch. That listener
 * first checks the network for most buttons and passes two of them through CheckLoginAlertDialog.
 * Each tab Intent is built in onCreate and may carry this activity as "gznsActivity" and an
 * IGznsListener that calls setTabChecked back. onCreate must build the intents, attach the
 * listeners and add the tabs before it checks the initial tab named by the "index" extra.
 */
package com.lanvevan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.quaviro.gzsmwy.ui.hotline.HotLineActivity;
import com.lanvevan.activity.home.HomeActivity;
import com.lanvevan.activity.soft.SoftMainFragmentActivity;
import com.lanvevan.bssx.BSSXActivity;
import com.lanvevan.dyfw.DYFWActivity;
import com.lanvevan.more.MoreActivity;
import com.lanvevan.news.NewsActivity;
import com.lanvevan.ui.base.BaseTabActivity;
import com.lanvevan.util.CheckLoginAlertDialog;
import com.lanvevan.util.NetWorkUtil;

import java.io.Serializable;

/**
 * Serializable so the instance can be put into an Intent as an extra, as several intents built in
 * onCreate do.
 */
public class GznsActivity extends BaseTabActivity implements
		CompoundButton.OnCheckedChangeListener, Serializable {
	private static final long serialVersionUID = 6059862943718966562L;

	/**
	 * 一个Listener的Key
	 */
	public static final String GZNS_LISTENER = "gznsListener";
	
	/**
	 * Serializable for the same reason; the instance created in onCreate forwards ChangeTabChecked
	 * to setTabChecked.
	 */
	public interface IGznsListener extends Serializable {
		void ChangeTabChecked(String TabName);
	}
	
	private String TAG = "GznsActivity";

	/**
	 * Set in setupIntent; buildTabSpec and onCheckedChanged dereference it, so neither may run
	 * earlier.
	 */
	public TabHost mHost;

	private Intent homeIntent;
	private Intent iDyfw;
	public Intent iNews;
	private Intent iBssx;
	private Intent iHotLine;
	private Intent iMoreIntent;
	private Intent iBlank;
	private Intent iEmail;
	private Intent iSoft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		// Created before the intents, since homeIntent and iSoft store this field as an extra and
		// would otherwise store null.
		gznsListener = new IGznsListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void ChangeTabChecked(String TabName) {
				setTabChecked(TabName);
			}
		};

		homeIntent = new Intent(this, HomeActivity.class);
		homeIntent.putExtra("gznsActivity", this);
		homeIntent.putExtra(GZNS_LISTENER, gznsListener);
		
		iDyfw = new Intent(this, DYFWActivity.class);
		iDyfw.putExtra("gznsActivity", this);
		iNews = new Intent(this, NewsActivity.class);
		iNews.putExtra("gznsActivity", this);
		iHotLine = new Intent(this, HotLineActivity.class);
		iHotLine.putExtra("gznsActivity", this);
		iBssx = new Intent(this, BSSXActivity.class);
		iBssx.putExtra("gznsActivity", this);
		iMoreIntent = new Intent(this, MoreActivity.class);
		iMoreIntent.putExtra("gznsActivity", this);
		// The blank tab's Intent carries no extras, and iSoft below gets only the listener.
		iBlank = new Intent(this, BlankActivity.class);
		iEmail = new Intent(this, EmailWebViewActivity.class);
		iEmail.putExtra("gznsActivity", this);
		iSoft = new Intent(this, SoftMainFragmentActivity.class);
		iSoft.putExtra(GZNS_LISTENER, gznsListener);

		// Listeners go on first so that checking the initial radio below triggers
		// onCheckedChanged, and the tabs must exist before that call switches to one.
		initRadios();
		setupIntent();

		// 设置初始tab
		String s = getIntent().getStringExtra("index");
		setTabChecked(s);
	}

	/**
	 * Attaches this activity as the listener of all eight tab radios.
	 */
	private void initRadios() {
		((RadioButton) findViewById(R.id.radio_button_home))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button0))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button1))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button4))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button5))
		.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_btn_app))
		.setOnCheckedChangeListener(this);
	}

	/**
	 * The tags added here are the keys used by setCurrentTabByTag, setTabChecked and
	 * CheckLoginAlertDialog. Home is added first, so TabHost shows it until another tab is chosen.
	 * Several tabs reuse the same label and icon resources.
	 */
	private void setupIntent() {
		this.mHost = this.getTabHost();

		TabHost localTabHost = this.mHost;
		
		localTabHost.addTab(this.buildTabSpec("home_tab",
				R.string.bttom_title_home, R.drawable.icon_5_n, this.homeIntent));
		localTabHost.addTab(this.buildTabSpec("more_tab", R.string.more,
				R.drawable.icon_5_n, this.iMoreIntent));
		localTabHost.addTab(this.buildTabSpec("dyfw_tab", R.string.main_home,
				R.drawable.icon_1_n, this.iDyfw));
		localTabHost.addTab(this.buildTabSpec("zwyw_tab", R.string.main_news,
				R.drawable.icon_2_n, this.iNews));
		localTabHost.addTab(this.buildTabSpec("bssx_tab",
				R.string.main_my_info, R.drawable.icon_3_n, this.iBssx));
		localTabHost.addTab(this.buildTabSpec("bxrx_tab",
				R.string.menu_search, R.drawable.icon_4_n, this.iHotLine));
		localTabHost.addTab(this.buildTabSpec("email_tab", R.string.menu_search,
				R.drawable.icon_4_n, this.iEmail));
		localTabHost.addTab(this.buildTabSpec("blank_tab", R.string.menu_search,
				R.drawable.icon_4_n, this.iBlank));
		localTabHost.addTab(this.buildTabSpec("soft_tab", R.string.more,
				R.drawable.icon_5_n, this.iSoft));
	}

	/**
	 * 为 TabHost 构造一个 Tab化界面的 TabSpec
	 */
	public TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mHost
				.newTabSpec(tag)
				.setIndicator(this.getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}
	
	//end tab构造

	// start 监听状态改变

	//监听状态改变tab方法
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CheckLoginAlertDialog clogin = new CheckLoginAlertDialog(this);
		// Only the button that became checked acts; calls with isChecked false do nothing.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button_home:
				mHost.setCurrentTabByTag("home_tab");
				break;
			case R.id.radio_button0:
				// When offline, a toast is shown and the tab is not switched, although the radio
				// stays checked.
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					showMsgByToast(this, getString(R.string.no_network_prompting));
					break;
				}
				// The switch is handed to CheckLoginAlertDialog with the target tag, "blank_tab"
				// and "0"; that class decides which tab ends up current.
				clogin.checkActivity(mHost, "dyfw_tab", "blank_tab" , "0");
				break;
			case R.id.radio_button1:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					showMsgByToast(this, getString(R.string.no_network_prompting));
					break;
				}
				//政务要闻
				mHost.setCurrentTabByTag("zwyw_tab");
				break;
			case R.id.radio_button2:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					showMsgByToast(this, getString(R.string.no_network_prompting));
					break;
				}
				//办事事项
				mHost.setCurrentTabByTag("bssx_tab");
				break;
			case R.id.radio_button3:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					showMsgByToast(this, getString(R.string.no_network_prompting));
					break;
				}
				//百姓热线
				mHost.setCurrentTabByTag("bxrx_tab");
				break;
			case R.id.radio_button5:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					showMsgByToast(this, getString(R.string.no_network_prompting));
					break;
				}
				
				clogin.checkActivity(mHost, "email_tab", "blank_tab" , "0");
				break;
			// The app tab, like the home tab, switches without a network check.
			case R.id.radio_btn_app:
				mHost.setCurrentTabByTag("soft_tab");
				break;
			case R.id.radio_button4:
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					showMsgByToast(this, getString(R.string.no_network_prompting));
					break;
				}
				mHost.setCurrentTabByTag("more_tab");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press acts. On home it asks to confirm exit, and elsewhere it
		// returns to home. Back is always consumed; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// getCurrentActivity is the activity of the shown tab, so this tests whether the home
			// tab is showing.
			if (getCurrentActivity() instanceof HomeActivity) {
				// alert 框

				final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				alertBuilder
						.setTitle("退出确认")
						.setMessage("确定退出程序？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Killing the process ends the app at once, so no further
										// lifecycle callbacks of this activity or the tab
										// activities run.
										int nPid = android.os.Process.myPid();
					                     android.os.Process.killProcess(nPid);

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create();
				alertBuilder.show();
			} else {
				setTabChecked("home_tab");

			}
		}
		// A held Back, with a repeat count of 1 or more, skips the block above but still returns
		// true, so it has no effect.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Only checks a radio; the tab changes in onCheckedChanged. setChecked(true) on a radio that
	 * is already checked fires no listener, so asking again for that radio does nothing.
	 * "email_tab" still goes through the network and login checks.
	 */
	public void setTabChecked(String s) {
		if ("home_tab".equals(s)) {
			((RadioButton) findViewById(R.id.radio_button_home)).setChecked(true);
		} else if ("dyfw_tab".equals(s)) {
			((RadioButton) findViewById(R.id.radio_button0)).setChecked(true);
		} else if ("zwyw_tab".equals(s)) {
			((RadioButton) findViewById(R.id.radio_button1)).setChecked(true);
		} else if ("bssx_tab".equals(s)) {
			((RadioButton) findViewById(R.id.radio_button2)).setChecked(true);
		} else if ("bxrx_tab".equals(s)) {
			((RadioButton) findViewById(R.id.radio_button3)).setChecked(true);
		} else if ("email_tab".equals(s)) {
			((RadioButton) findViewById(R.id.radio_button5)).setChecked(true);
		} else if ("more_tab".equals(s)) {
			((RadioButton) findViewById(R.id.radio_button4)).setChecked(true);
		} else if ("soft_tab".equals(s)) {
			((RadioButton) findViewById(R.id.radio_btn_app))
					.setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.radio_button_home))
					.setChecked(true);
		}
	}

	// end 监听状态改变
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Set in onCreate before any Intent stores it.
	 */
	private IGznsListener gznsListener;

	@Override
	protected void onResume() {
		// Copies index and childIndex from the launching intent onto the same Intent objects given
		// to the tab specs, before super runs. For example, index "bssx_tab" with childIndex "2"
		// puts both on iBssx; any other index leaves both intents unchanged.
		Intent currentIntent = getIntent();
		if (currentIntent != null) {
			if ("bxrx_tab".equals(currentIntent.getStringExtra("index"))) {
				iHotLine.putExtra("index",
						currentIntent.getStringExtra("index"));
				iHotLine.putExtra("childIndex",
						currentIntent.getStringExtra("childIndex"));

			} else if ("bssx_tab".equals(currentIntent.getStringExtra("index"))) {
				iBssx.putExtra("index",
						currentIntent.getStringExtra("index"));
				iBssx.putExtra("childIndex",
						currentIntent.getStringExtra("childIndex"));

			}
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
