/*
 * Lets the logged-in user subscribe to a service by entering the last six characters of their ID,
 * a user code and a service password, and ticking the service notice. DY_OnClick checks these
 * inputs on the UI thread and stores the code and password in fields. PageTask then reads those
 * fields in getReqParam and sends them, with the user's card ID, name and email, as module
 * MTS_XXCX_SFDY through requestForResultEntity2. If the call succeeds, the app returns to
 * GznsActivity on the "dyfw_tab" tab. The server message is shown in either case, and
 * doRequestAfterLogin can restart the submission after a login.
 */
package com.lanvevan.dyfw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DYFW_sfDY extends BaseActivity {
    private UserInfoEntity user;
    private CheckBox isAccept;
    private TextView read;
    private EditText identityCard;
    /**
     * Request code that doRequestAfterLogin matches to restart the submission. It has the same
     * value as the first argument passed to requestForResultEntity2 in doInBackground.
     */
    private static final int SF_DY = 0;
    /**
     * Holds the most recently started task. executeTask checks its status so that only one
     * submission runs at a time.
     */
    private PageTask task;
    /**
     * DY_OnClick sets these on the UI thread and getReqParam reads them on the background thread,
     * so they must be filled before executeTask runs.
     */
    private String userCode, password;
    private ScrollView dy_scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dyfw_sf_dy);
        user = getUserInfoEntity();
        TextView userName = (TextView) findViewById(R.id.sf_user_name);
        userName.setText(user.getUserName());
        identityCard = (EditText) findViewById(R.id.sf_identityCard);
        isAccept = (CheckBox) findViewById(R.id.sf_isAccept);
        read = (TextView) findViewById(R.id.sf_read);
        // The underlined text acts as a link; tapping it opens the service notice dialog.
        read.setText(Html.fromHtml("<u>" + "服务须知" + "</u>"));
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(DYFW_sfDY.this);
                // The dialog cannot be cancelled, so only the button closes it.
                builder.setMessage(R.string.dyfw_gjj_dy_fwxz).setTitle("市民网页信息订阅服务须知").setCancelable(false).setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
        // Allows only digits and x/X in the ID field. TYPE_CLASS_TEXT keeps a text keyboard so the
        // letter can be typed.
        identityCard.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = new char[]{'x', 'X', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                return numberChars;
            }
        });
        EditText userCode1 = (EditText) findViewById(R.id.s_sf_userCode);
        // Allows only digits and a dot in the user code. TYPE_CLASS_PHONE brings up the phone
        // keypad.
        userCode1.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = new char[]{'.', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                return numberChars;
            }
        });
        dy_scrollView = (ScrollView) findViewById(R.id.dy_scrollView);
        dy_scrollView.setOnTouchListener(new HideSoftInputTouchListener());
    }

    /**
     * Runs the checks in order: ID entry, user code, password, notice checkbox, then the ID match.
     * The first failure shows a toast and returns, so no request is sent. For example, an empty
     * password with everything else filled shows only the password prompt.
     */
    public void DY_OnClick(View v) {
        if (StringUtil.isBlank(StringUtil.toString(identityCard.getText()))) {
            showMsgByToast(this, "请输入身份证号后六位");
            return;
        }
        userCode = StringUtil.toString(((EditText) findViewById(R.id.s_sf_userCode)).getText());
        if (StringUtil.isBlank(userCode)) {
            showMsgByToast(this, "请输入用户编号");
            return;
        }
        password = StringUtil.toString(((EditText) findViewById(R.id.s_sf_password)).getText());
        if (StringUtil.isBlank(password)) {
            showMsgByToast(this, "请输入服务密码");
            return;
        }
        if (!isAccept.isChecked()) {
            showMsgByToast(this, "请勾选\"服务须知\"");
            return;
        }
        // Compares the entry with the last six characters of the card ID. The case is ignored, so
        // x matches X.
        if (!StringUtil.equalsIgnoreCase(StringUtil.trim(identityCard.getText()), StringUtil.tail(StringUtil.trim(user.getCardId()), 6))) {
            showMsgByToast(this, getString(R.string.error_validate_card_id_prompting));
            return;
        }
        //请求服务器
        executeTask();
    }

    private void executeTask() {
        // A new task is created only if none exists or the last one is not running. While a
        // submission is in flight, further clicks do nothing.
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            task = new PageTask(this);
            // doInBackground ignores this argument.
            task.execute("");
        }
    }

    @Override
    public void doRequestAfterLogin(int _requestFrom) {
        super.doRequestAfterLogin(_requestFrom);
        switch (_requestFrom) {
            case SF_DY:
                executeTask();
                break;
        }
    }

    public class PageTask extends AsyncTask<String, Integer, ResultEntity> {
        ProgressDialog pDialog;

        /**
         * The spinner appears as soon as the task is constructed, before execute is called, and
         * onPostExecute dismisses it.
         */
        public PageTask(Context context) {
            pDialog = new ProgressDialog(DYFW_sfDY.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage(getString(R.string.data_submit_prompting));
            pDialog.show();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResultEntity doInBackground(String... params) {
            // Runs off the UI thread. getReqParam builds the parameters at this point, so it sees
            // the userCode and password stored by the last click.
            ResultEntity re = requestForResultEntity2(0,
                    getReqParam(), "7",
                    new TypeToken<ResultEntity>() {
                    });
            return re;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(ResultEntity result) {
            pDialog.dismiss();
            if (result.isSuccess()) {
                //返回首页
                Intent i=new Intent(DYFW_sfDY.this,GznsActivity.class);
                i.putExtra("index","dyfw_tab");
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing GznsActivity,
                // which includes this form.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
            // Reached whether or not the call succeeded, so the user always sees the server's
            // message.
            showMsgByToast(DYFW_sfDY.this, result.getMsg());
        }
        private ReqParamEntity getReqParam() {
            // Reloads the user so the parameters match the current login. The user fields are
            // added only when the user is non-null, while userCode and password are always put,
            // even as null.
            user = getUserInfoEntity();
            ReqParamEntity r = new ReqParamEntity(user);
            r.setModule("MTS_XXCX_SFDY");
            Map<String, String> m = new HashMap<String, String>();
            if (user != null) {
                m.put("cardId", user.getCardId());
                m.put("userName", user.getUserName());
                m.put("email", user.getEmail());
            }
            m.put("userCode",userCode);
            m.put("password",password);

            r.setParam(m);
            return r;
        }
    }

}
