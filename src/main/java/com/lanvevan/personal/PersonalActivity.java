/*
 * Shows and edits the signed-in user's profile in a form: text fields, six fixed-option spinners,
 * two yes/no radio groups, a multi-choice category dialog and a head image. On create, the form is
 * filled from the entity cached on the application object, or else PageTask fetches it and caches
 * the first record it returns. Save_OnClick validates the phone fields and builds an edited copy
 * of the cached entity. SaveTask then submits that copy and stores it back in the cache only when
 * the server reports success. The head image is downloaded on a worker thread and handed to the UI
 * thread through a Handler.
 */
package com.lanvevan.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.config.Global;
import com.lanvevan.entity.PersonalEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.ui.base.BaseActivityGroup;
import com.lanvevan.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Relies on BaseActivityGroup for getGznsApplication, requestForResultEntity, getUserInfoEntity,
 * showMsgByToast, dismissKeyboard and the doRequestAfterLogin callback.
 */
public class PersonalActivity extends BaseActivityGroup {

  private ScrollView scroll_basic_layout;
  private LinearLayout basic_Layout;
  private TextView nickName;
  private TextView email;
  private TextView mobilePhone;
  private TextView telePhone;
  private TextView address;
  private RadioGroup reg_notice;
  private RadioGroup login_notice;
  private RadioButton reg_notice_n;
  private RadioButton reg_notice_y;
  private RadioButton login_notice_y;
  private RadioButton login_notice_n;
  private Spinner hjxx;
  private Spinner jzd;
  private Spinner hyzk;
  private Spinner syqk;
  private Spinner gzqk;
  private Spinner zfqk;
  private EditText et_person_rqlb;
  private AlertDialog rqlbDialog;

  /**
   * Used as the request code when fetching, and checked in doRequestAfterLogin to re-run the
   * fetch; the save request uses code 1 instead.
   */
  private static final int PERSONAL_SEARCH = 0;
  private PageTask task;
  private ImageView imageView;
  private LinearLayout layout_loading;
  /**
   * Holds the list returned by the last successful fetch; only its first element is ever used.
   */
  private ArrayList<PersonalEntity> mData;
  /**
   * Taken from the loaded entity in setPersonalInfo and copied onto the entity built at save time,
   * so a save before any load sends a null user id.
   */
  private String userId;
  private TextView edit_headImg;

  private SaveTask saveTask;

  private String TAG = "PersonalActivity";
  
  /**
   * Parallel to listItem: index i says whether listItem[i] starts checked; it is rebuilt each time
   * the dialog is created.
   */
  private boolean[] isSelected;
  private Set<String> selectItemSet;
  /**
   * Same entries as getRqlb without the placeholder; their order is the row order in the
   * multi-choice dialog.
   */
  private String[] listItem = { "公务员", "经商人员", "农业工作者", "技术类人员", "服务业人员", "工人", "军人", "残疾人", "其他" };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.personal);

    basic_Layout = (LinearLayout) findViewById(R.id.basic_Layout);
    // The scroll layout is inflated with no parent and added below; initWidget must run after
    // addView, because the activity's findViewById only sees views that are attached.
    scroll_basic_layout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.personal_basic, null);
    scroll_basic_layout.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls while the
        // keyboard is dismissed.
        dismissKeyboard();
        return false;
      }
    });
    basic_Layout.addView(scroll_basic_layout);
    layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
    // Hidden until PageTask.onPreExecute shows it for the fetch.
    layout_loading.setVisibility(View.GONE);

    initWidget();
    // The cached entity spares a network round trip on each visit; the remote fetch runs only
    // while nothing is cached.
    if (getGznsApplication().getPersonalEntity() == null) {
      executeTask();
    } else {
      setPersonalInfo(getGznsApplication().getPersonalEntity());
    }
  }

  /**
   * 初始化Widget
   */
  private void initWidget() {
    nickName = (TextView) findViewById(R.id.person_nickName);
    email = (TextView) findViewById(R.id.person_email);
    mobilePhone = (TextView) findViewById(R.id.person_mobilePhone);
    telePhone = (TextView) findViewById(R.id.person_telePhone);
    address = (TextView) findViewById(R.id.person_address);
    reg_notice =(RadioGroup) findViewById(R.id.reg_notice);
    login_notice = (RadioGroup)findViewById(R.id.login_notice); 
    reg_notice_n = (RadioButton)findViewById(R.id.reg_notice_n);
    reg_notice_y = (RadioButton)findViewById(R.id.reg_notice_y);
    login_notice_y = (RadioButton)findViewById(R.id.login_notice_y );
    login_notice_n = (RadioButton)findViewById(R.id.login_notice_n);

    hjxx = (Spinner) findViewById(R.id.personal_hjxx);
    jzd = (Spinner) findViewById(R.id.personal_jzd);
    hyzk = (Spinner) findViewById(R.id.personal_hyzk);
    syqk = (Spinner) findViewById(R.id.personal_syqk);
    gzqk = (Spinner) findViewById(R.id.personal_gzqk);
    zfqk = (Spinner) findViewById(R.id.personal_zfqk);
    imageView = (ImageView) findViewById(R.id.person_headImg);
    
    et_person_rqlb = (EditText) findViewById(R.id.et_person_rqlb);
  }

  /**
   * 请求数据
   */
  private void executeTask() {
    // Only a RUNNING task blocks a new one; a finished task is replaced by a fresh instance
    // because an AsyncTask can execute once.
    if (this.task == null || this.task.getStatus() != AsyncTask.Status.RUNNING) {
      this.task = new PageTask(this);
      // The single empty-string argument is never read by doInBackground.
      this.task.execute(new String[] { "" });
    }
  }

  /**
   * Copies the entity into the widgets, selects each spinner's matching option, sets both radio
   * groups and starts the head-image download when a picture path exists.
   */
  private void setPersonalInfo(PersonalEntity person) {
    // 设置对象属性值
    this.userId = person.getUserId();
    nickName.setText(person.getNickName());
    // Only email is null-guarded here; the other fields are passed to setText as they are.
    email.setText(person.getEmail() == null ? "" : person.getEmail());
    mobilePhone.setText(person.getMobilePhone());
    telePhone.setText(person.getTelePhone());
    address.setText(person.getAddress());

    List<String> list = null;
    int selectPosition = 0;
    list = getHjxx();
    // Example: a stored value equal to the list's third entry gives indexOf 2, so that option is
    // selected; null or an unknown value gives 0, the placeholder.
    selectPosition = getPositionByValue(list, person.getHjxx());
    initItemList(list, hjxx, selectPosition);

    list = getJzd();
    selectPosition = getPositionByValue(list, person.getJzd());
    initItemList(list, jzd, selectPosition);

    list = getHyzk();
    selectPosition = getPositionByValue(list, person.getHyzk());
    initItemList(list, hyzk, selectPosition);

    list = getSyqk();
    selectPosition = getPositionByValue(list, person.getSyqk());
    initItemList(list, syqk, selectPosition);

    list = getGzqk();
    selectPosition = getPositionByValue(list, person.getGzqk());
    initItemList(list, gzqk, selectPosition);

    list = getZfqk();
    selectPosition = getPositionByValue(list, person.getZfqk());
    initItemList(list, zfqk, selectPosition);
    
    //人群类别
    et_person_rqlb.setText(person.getRqlb());

    // Any value other than "1", including null, checks the "no" button, so after this method each
    // group always has one button checked.
    if ("1".equals(person.getLoginMessage())) {
      login_notice_y.setChecked(true);
    } else {
      login_notice_n.setChecked(true);
    }
    if ("1".equals(person.getBookMessage())) {
      reg_notice_y.setChecked(true);
    } else {
      reg_notice_n.setChecked(true);
    }

    // 加载图片
    String imageURL = Global.backendUrl("http://www.gz.gov.cn/p-homepage/download?filepath=") + person.getUser_pic();
    if (StringUtil.isNotBlank(person.getUser_pic())) {
      getBitmapFromUrl(imageURL);
    }

    // A new listener replaces the old one each time this method runs, for example after a
    // re-fetch.
    edit_headImg = (TextView) findViewById(R.id.edit_headImg);
    edit_headImg.setText(Html.fromHtml("<u>" + "编辑头像" + "</u>"));
    edit_headImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent backIntent = new Intent();
        backIntent.setClass(PersonalActivity.this, EditHeadImg.class);
        startActivity(backIntent);
      }
    });
  }

  /**
   * Tab Host去掉底部分割线
   * 
   * @param tabWidget
   */
  private void deleBottomLine(TabWidget tabWidget) {
    // Replaces the widget's private bottom strip drawables through reflection; if a field is
    // missing or access fails, the exception is printed and the widget is left unchanged.
    try {
      Field mBottomLeftStrip = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
      Field mBottomRightStrip = tabWidget.getClass().getDeclaredField("mBottomRightStrip");
      if (!mBottomLeftStrip.isAccessible()) {
        mBottomLeftStrip.setAccessible(true);
      }
      if (!mBottomRightStrip.isAccessible()) {
        mBottomRightStrip.setAccessible(true);
      }
      mBottomLeftStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.blank));
      mBottomRightStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.blank));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void Back_OnClick(View v) {
    finish();
  }

  /**
   * The selection listener does nothing; Save_OnClick reads each choice later through
   * getSelectedItem.
   */
  private void initItemList(List<String> temp, Spinner spinner, int selectPosition) {
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, temp);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    spinner.setSelection(selectPosition);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      }

      public void onNothingSelected(AdapterView<?> arg0) {
      }
    });
  }

  /**
   * Returns the index of str in the list, or 0 (the placeholder) when it is absent.
   */
  private int getPositionByValue(List<String> list, String str) {
    int i = 0;
    if (list.indexOf(str) > -1) {
      i = list.indexOf(str);
    }
    return i;
  }

  private List<String> getHjxx() {
    List<String> list = new ArrayList<String>();
    // Each option list puts the placeholder at index 0; Save_OnClick turns it back into an empty
    // string and getPositionByValue falls back to it.
    list.add("--请选择--");
    list.add("广州市户籍");
    list.add("大陆居民");
    list.add("港澳台、侨胞");
    list.add("外国人");
    return list;
  }

  private List<String> getJzd() {
    List<String> list = new ArrayList<String>();
    list.add("--请选择--");
    list.add("越秀区");
    list.add("天河区");
    list.add("荔湾区");
    list.add("海珠区");
    list.add("白云区");
    list.add("黄埔区");
    list.add("番禺区");
    list.add("花都区");
    list.add("南沙区");
    list.add("萝岗区");
    list.add("增城市");
    list.add("从化市");
    list.add("非广州地区");
    return list;
  }

  private List<String> getHyzk() {
    List<String> list = new ArrayList<String>();
    list.add("--请选择--");
    list.add("未婚");
    list.add("已婚");
    list.add("离婚");
    list.add("丧偶");
    return list;
  }

  private List<String> getSyqk() {
    List<String> list = new ArrayList<String>();
    list.add("--请选择--");
    list.add("没有孩子");
    list.add("一个孩子");
    list.add("两个以上");
    return list;
  }
  
  private List<String> getGzqk() {
    List<String> list = new ArrayList<String>();
    list.add("--请选择--");
    list.add("在岗");
    list.add("下岗");
    list.add("应届生");
    list.add("学生");
    list.add("退休");
    return list;
  }

  private List<String> getZfqk() {
    List<String> list = new ArrayList<String>();
    list.add("--请选择--");
    list.add("无房");
    list.add("有房");
    return list;
  }

  private List<String> getRqlb() {
    List<String> list = new ArrayList<String>();
    list.add("--请选择--");
    list.add("公务员");
    list.add("经商人员");
    list.add("农业工作者");
    list.add("技术类人员");
    list.add("服务业人员");
    list.add("工人");
    list.add("军人");
    list.add("残疾人");
    list.add("其他");
    return list;
  }

  @Override
  public void doRequestAfterLogin(int requestFrom) {
    super.doRequestAfterLogin(requestFrom);
    switch (requestFrom) {
      case PERSONAL_SEARCH:
        executeTask();
        break;
      default:
        break;
    }
  }

  // 保存按钮
  public void Save_OnClick(View v) {
    if (validateData()) {
      // A JSON round trip through Gson gives a separate deep copy, so the cached entity stays
      // unchanged until SaveTask confirms the save.
      PersonalEntity person = getGznsApplication().getPersonalEntity();
      if (person == null) {
        person = new PersonalEntity();
      } else {
        person = new Gson().fromJson(new Gson().toJson(person), PersonalEntity.class);
      }
      person.setUserId(this.userId);
      // 户籍
      person.setHjxx(StringUtil.toString(hjxx.getSelectedItem()).equals("--请选择--") ? "" : StringUtil.toString(hjxx
          .getSelectedItem()));
      // 住所
      person
          .setJzd(StringUtil.toString(jzd.getSelectedItem()).equals("--请选择--") ? "" : StringUtil.toString(jzd
              .getSelectedItem()));
      // 婚姻状况
      person
          .setHyzk(StringUtil.toString(hyzk.getSelectedItem()).equals("--请选择--") ? "" : StringUtil.toString(hyzk
              .getSelectedItem()));
      // 生育情况
      person
          .setSyqk(StringUtil.toString(syqk.getSelectedItem()).equals("--请选择--") ? "" : StringUtil.toString(syqk
              .getSelectedItem()));
      // 人群类别
      person.setRqlb(StringUtil.toString(et_person_rqlb.getText()));
      // 工作情况
      person
          .setGzqk(StringUtil.toString(gzqk.getSelectedItem()).equals("--请选择--") ? "" : StringUtil.toString(gzqk
              .getSelectedItem()));
      // 住房情况
      person
          .setZfqk(StringUtil.toString(zfqk.getSelectedItem()).equals("--请选择--") ? "" : StringUtil.toString(zfqk
              .getSelectedItem()));
      // 手机
      person.setMobilePhone(StringUtil.toString(mobilePhone.getText()));
      // 固定电话
      person.setTelePhone(StringUtil.toString(telePhone.getText()));
      // 地址
      person.setAddress(StringUtil.toString(address.getText()));


      String is_send_login_msg = "";
      // The label of the checked button is compared with "是": a match maps to "1" and anything
      // else to "0", the same encoding setPersonalInfo reads.
      is_send_login_msg = "是".equals(StringUtil.toString((((RadioButton) findViewById(login_notice.getCheckedRadioButtonId()))).getText())) ? "1" : "0";
      person.setLoginMessage(is_send_login_msg);

      person.setBookMessage("是".equals(StringUtil.toString((((RadioButton) findViewById(reg_notice.getCheckedRadioButtonId()))).getText())) ? "1"
          : "0");

      executeSubmitTask(person);
    }
  }

  private void executeSubmitTask(PersonalEntity person) {
    // Same guard as executeTask: taps while a save is running are dropped, not queued.
    if (saveTask == null || saveTask.getStatus() != AsyncTask.Status.RUNNING) {
      saveTask = new SaveTask();
      saveTask.execute(new PersonalEntity[] { person });
    }
  }

  /**
   * Checks run in order and only the first failure is shown: the mobile number must pass the
   * eleven-digit check, and the fixed-line number is checked only when it is not blank.
   */
  private boolean validateData() {
    boolean flag = false;
    if (StringUtil.isNotElevenMobileNumber(StringUtil.toString(mobilePhone.getText()))) {
      showMsgByToast(this, getString(R.string.not_mobile_num_prompt));
    } else if (StringUtil.isNotBlank(StringUtil.toString(telePhone.getText()))
        && StringUtil.isNotTelNumber(StringUtil.toString(telePhone.getText()))) {
      showMsgByToast(this, "固定电话格式不正确");
    } else {
      flag = true;
    }
    return flag;
  }

  /**
   * Fetches the profile in the background, showing the loading layout while the request runs.
   */
  private class PageTask extends AsyncTask<String, Integer, ResultEntity<PersonalEntity>> {
    public PageTask(Context context) {
    }

    @Override
    protected ResultEntity<PersonalEntity> doInBackground(String... params) {
      // Passes the module parameters from getReqParam and the literal "13" to the base request
      // helper, and deserialises the reply through the TypeToken.
      final ResultEntity<PersonalEntity> re = requestForResultEntity(PERSONAL_SEARCH, getReqParam(), "13",
          new TypeToken<ResultEntity<PersonalEntity>>() {
          });

      return re;
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
    }

    @Override
    protected void onPostExecute(ResultEntity<PersonalEntity> result) {
      // The loading layout is hidden before the result is checked, so it also clears on failure.
      layout_loading.setVisibility(View.GONE);
      if (result == null) {
        showMsgByToast(PersonalActivity.this, getString(R.string.remote_service_not_available_prompting));
      } else if (result.isSuccess()) {
        // A null result means the service was unreachable, a failed result shows the server's
        // message, and an empty or null list shows a no-data toast.
        mData = (ArrayList<PersonalEntity>) result.getDataList();
        if (mData != null) {
          if (!mData.isEmpty()) {
            getGznsApplication().setPersonalEntity(mData.get(0));
            setPersonalInfo(mData.get(0));
          } else {
            showMsgByToast(PersonalActivity.this, "未获取到用户信息");
          }
        } else {
          showMsgByToast(PersonalActivity.this, "未获取到用户信息");
        }
      } else {
        showMsgByToast(PersonalActivity.this, result.getMsg());
      }
    }

    @Override
    protected void onPreExecute() {
      layout_loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    /**
     * Builds the request from the current user info with an empty parameter map; only the module
     * name selects the data.
     */
    private ReqParamEntity getReqParam() {
      ReqParamEntity r = new ReqParamEntity(getUserInfoEntity());
      r.setModule("MTS_YHXX_GETEXT");
      Map<String, String> m = new HashMap<String, String>();
      r.setParam(m);
      return r;
    }
  }

  /**
   * 远程服务器保存个人信息
   */
  class SaveTask extends AsyncTask<PersonalEntity, Integer, ResultEntity<Map>> {
    PersonalEntity _personalEntity;
    ProgressDialog pDialog;

    @Override
    protected void onPreExecute() {
      /* 提交处理开始 */
      pDialog = new ProgressDialog(PersonalActivity.this);
      pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      pDialog.setMessage(getString(R.string.data_submit_prompting));
      pDialog.show();
    }

    @Override
    protected ResultEntity<Map> doInBackground(PersonalEntity... params) {
      // Kept in a field so that onPostExecute can cache exactly the entity that was sent.
      _personalEntity = params[0];
      ResultEntity<Map> q = saveToRemoteServer(_personalEntity);
      return q;
    }

    public ResultEntity<Map> saveToRemoteServer(PersonalEntity personalEntity) {
      PersonalEntity _personalEntity = personalEntity;
      ReqParamEntity r = new ReqParamEntity(getUserInfoEntity());
      r.setModule("MTS_YHXX_SETEXT");
      Map<String, String> m = new HashMap<String, String>();

      // Maps entity getters to the request keys the server expects; null values are put into the
      // map as they are.
      m.put("user_pk", _personalEntity.getUserId());
      m.put("area", _personalEntity.getJzd());
      m.put("registered_residence", _personalEntity.getHjxx());
      m.put("user_maritalstatus", _personalEntity.getHyzk());
      m.put("children", _personalEntity.getSyqk());
      m.put("people_group", _personalEntity.getRqlb());
      m.put("have_job", _personalEntity.getGzqk());
      m.put("house", _personalEntity.getZfqk());
      m.put("user_phone", _personalEntity.getMobilePhone());
      m.put("is_send_sms", _personalEntity.getLoginMessage());
      m.put("is_send_pub_sms", _personalEntity.getBookMessage());
      m.put("user_phone1", _personalEntity.getTelePhone());
      m.put("common_address", _personalEntity.getAddress());

      r.setParam(m);
      // Uses request code 1, unlike the fetch, so doRequestAfterLogin does not re-run anything for
      // a save.
      ResultEntity<Map> q = requestForResultEntity(1, r, "13", new TypeToken<ResultEntity<Map>>() {
      });
      if (q != null) {
        Log.v("返回结果", q.getStat() + "--" + q.getMsg());
      }
      return q;
    }

    @Override
    protected void onPostExecute(ResultEntity<Map> re) {
      // The dialog is dismissed first, so it never stays open whatever the outcome.
      pDialog.dismiss();
      if (re != null) {
        if (re.isSuccess()) {
          // The cache is replaced only on success, so the next visit shows the saved values
          // without a fetch.
          getGznsApplication().setPersonalEntity(_personalEntity);
          showMsgByToast(PersonalActivity.this, re.getMsg());
        } else {
          showMsgByToast(PersonalActivity.this, re.getMsg());
        }
      } else {
        showMsgByToast(PersonalActivity.this, getString(R.string.remote_service_not_available_prompting));
      }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
    }
  }

  /**
   * Built during construction on the main thread, so it runs handleMessage there and can touch the
   * ImageView; it acts only on what == 1, the code InitImageThread sends.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      if (msg.what == 1 && imageView != null) {
        Log.v(TAG, "handler->setimage begin");
        imageView.setImageBitmap((Bitmap) msg.obj);
        Log.v(TAG, "handler->end");
      }
    }
  };

  /**
   * 加载网络图片信息
   */
  private void getBitmapFromUrl(String imgUrl) {
    // Each call starts a new thread; nothing tracks or stops earlier ones.
    InitImageThread thread = new InitImageThread(handler, imgUrl);
    thread.start();
  }

  /**
   * Downloads one image URL and posts the decoded Bitmap to the given handler with what set to 1.
   */
  class InitImageThread extends Thread {
    private Handler handler;
    private String imgUrl;

    public InitImageThread(Handler messageHandler, String imageUrl) {
      handler = messageHandler;
      imgUrl = imageUrl;
    }

    @Override
    public void run() {
      Log.v(TAG, "InitImageThread ->run");
      InputStream is = null;
      try {
        is = getImageStream(imgUrl);
        is.close();
      } catch (MalformedURLException e) {
        e.printStackTrace();
        return;
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }

      Bitmap bitmap = BitmapFactory.decodeStream(is);
      // The Bitmap travels as the message's obj and is cast back in handleMessage.
      Message message = handler.obtainMessage(1, bitmap);
      handler.sendMessage(message);

      Log.v(TAG, "InitImageThread ->end");
      super.run();
    }
  }

  /**
   * Issues a GET with DefaultHttpClient and wraps the response entity in BufferedHttpEntity, which
   * reads the whole body into memory before the stream is returned.
   */
  private InputStream getImageStream(String url) throws MalformedURLException, IOException {
    // 新建一个HttpGet对象
    HttpGet httpRequest = new HttpGet(URI.create(url));
    // 新建一个DefaultHttpClient对象
    HttpClient httpclient = new DefaultHttpClient();

    // 获取HttpResponse实例
    HttpResponse httpResp = httpclient.execute(httpRequest);

    // 三步骤：
    // 1、先获得
    // HttpEntity
    HttpEntity entity = httpResp.getEntity();

    // 2、创建BufferedHttpEntity 对象，处理读取内容
    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

    // 3、获取返回流数据
    InputStream instream = bufHttpEntity.getContent();
    instream.close();

    return instream;
  }

  /**
   * A new dialog is built on every tap, so it always starts from the text currently in the field.
   */
  public void selectRqlbOnClick(View v) {
    createRqlbDialog().show();
  }

  /**
   * Rebuilds isSelected and selectItemSet from the field text. Example: "工人, 军人" splits into "工人"
   * and " 军人"; after trimming, both match, so indices 5 and 6 start checked and both go into the
   * set.
   */
  private AlertDialog createRqlbDialog() {
    selectItemSet = new HashSet<String>();
    // 初始化选中项
    String[] selectedRqlbs = StringUtil.toString(et_person_rqlb.getText()).split(",");
    isSelected = new boolean[listItem.length];
    for (int i = 0; i < listItem.length; ++i) {
      isSelected[i] = false;
      for (int j = 0; j < selectedRqlbs.length; ++j) {
        // Parts that match no entry, such as the empty string from an empty field, are ignored.
        if (listItem[i].equals(StringUtil.toString(selectedRqlbs[j]).trim())) {
          isSelected[i] = true;
          selectItemSet.add(listItem[i]);
        }
      }
    }

    rqlbDialog = new AlertDialog.Builder(this).setTitle("人群类别").setMultiChoiceItems(
        listItem, // 数据集合
        isSelected, // 默认选中的结果
        new DialogInterface.OnMultiChoiceClickListener() {

          // Keeps the set in step with the checkboxes so that the OK handler needs only the set.
          public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            if (isChecked) {
              selectItemSet.add(listItem[which]);
            } else {
              selectItemSet.remove(listItem[which]);
            }
          }
        }).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // The set is joined with "," and no spaces. Its order follows HashSet iteration, not
        // listItem, and checking nothing writes an empty string.
        Object[] selected = selectItemSet.toArray();
        String tmp = "";
        for (int i = 0; i < selected.length; i++) {
          if (i == 0) {
            tmp += StringUtil.toString(selected[i]);
          } else {
            tmp += "," + StringUtil.toString(selected[i]);
          }
        }
        et_person_rqlb.setText(tmp);
      }
    }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
      // Cancel leaves the field unchanged; unsaved checkbox changes are lost because the next open
      // rebuilds the set from the text.
      public void onClick(DialogInterface dialog, int whichButton) {
      }
    }).create();

    return rqlbDialog;
  }

}
