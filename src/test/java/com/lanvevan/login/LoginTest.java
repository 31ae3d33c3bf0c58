/*
 * Covers LoginActivity across its three account kinds, chosen by the index passed to signIn: 0 is
 * citizen e-mail, 1 is mobile with a real-name step, 2 is gzrs. Each test starts the login screen
 * either from another screen's intent or from loginScreen. It then checks the session on the
 * application object, the toasts for refused input, and where the screen goes next. Remembered
 * accounts and auto sign-in outlast clearLoginInfo, so the order of sign-ins inside a test
 * matters. Other tests reach sign-in indirectly: a held request, the quit menu, and registration
 * help with its service-point list.
 */
package com.lanvevan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.common.http.BaseResultCallBack;
import com.lanvevan.datainfo.nettran.wsbs.wdsx.list.WdsxRecordResult;
import com.lanvevan.more.NetPointDetailActivity;
import com.lanvevan.personal.PersonalActivity;
import com.lanvevan.publicControl.AdvancedAutoCompleteTextView;
import com.quaviro.common.data.WsbsDataRequest;
import com.quaviro.core.bean.CoreResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /**
     * Narrows the runtime application so tests can read the session through isLogon, getLoginUser
     * and getAuthType.
     */
    private static GznsApplication app() {
        return (GznsApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Keeps the caller's extras and only sets the target, so goWhere, index or openLoginFrom reach
     * the screen.
     */
    private static LoginActivity loginScreen(Intent extras) {
        return (LoginActivity) start(extras.setClass(app(), LoginActivity.class));
    }

    @Test
    public void signInWithCitizenEmailFromHome() {
        Activity home = start(currentTabIntent(startApp()));
        home.findViewById(R.id.to_login).performClick();
        LoginActivity login = signIn((LoginActivity) start(shadowOf(home).getNextStartedActivity()), 0, "zhangsan", "123456");
        assertTrue(app().isLogon());
        assertEquals("zhangsan@gzemail.cn", app().getLoginUser().getLoginAccount());
        // After sign-in the screen finishes and starts the host again, whose home tab then shows
        // the sign-out row.
        assertTrue(login.isFinishing());
        GznsActivity host = (GznsActivity) start(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, start(currentTabIntent(host)).findViewById(R.id.to_logout).getVisibility());
    }

    @Test
    public void signInAsCm139WithTheRealNameStep() {
        signIn(1, "13800000000", "654321");
        // A correct password is not enough for this kind. The session starts only after the
        // real-name dialog is confirmed, and the name entered there becomes the user name.
        assertFalse(app().isLogon());
        AlertDialog auth = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实名认证", shadowOf(auth).getTitle().toString());
        ((EditText) auth.findViewById(R.id.et_cardid)).setText("440102198502022345");
        ((EditText) auth.findViewById(R.id.et_name)).setText("李四");
        ShadowDialog.reset();
        auth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReply();
        assertTrue(app().isLogon());
        assertEquals("李四", app().getLoginUser().getUserName());
    }

    @Test
    public void signInAsGzrs() {
        assertTrue(signIn(2, "wangwu", "111111").isFinishing());
        assertEquals("gzrs", app().getAuthType());
    }

    @Test
    public void emptyFieldsAndAWrongMobileNumberShowTheViewsMessages() {
        LoginActivity login = loginScreen(new Intent());
        login.findViewById(R.id.login).performClick();
        // The checks run in this order: empty account first, then empty password, then a 7-digit
        // number under the mobile kind. None of them signs in.
        assertEquals(login.getString(R.string.login_user_name_null_prompt), toast());
        signIn(login, 0, "zhangsan", "");
        assertEquals(login.getString(R.string.login_pwd_null_prompt), toast());
        signIn(login, 1, "1380000", "654321");
        assertEquals(login.getString(R.string.not_mobile_num_prompt), toast());
        assertFalse(app().isLogon());
    }

    @Test
    public void aWrongPasswordShowsTheRefusal() {
        LoginActivity login = signIn(0, "zhangsan", "000000");
        assertEquals("帐号或密码错误，请重新输入", toast());
        assertFalse(app().isLogon());
        // A refused password keeps the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRememberedAccountIsOfferedAndSignedInAtStart() {
        signIn(2, "wangwu", "111111");
        // Clearing the session keeps the remembered account, so the gzrs field is prefilled while
        // its password stays empty.
        app().clearLoginInfo();
        LoginActivity notKept = loginScreen(new Intent());
        assertEquals("wangwu", ((AdvancedAutoCompleteTextView) notKept.findViewById(R.id.edit_login_gzrs)).getAutoCompleteTextView().getText().toString());
        assertEquals("", text(notKept, R.id.edit_login_gzrs_pwd));

        LoginActivity first = loginScreen(new Intent().putExtra("goWhere", "NONE"));
        ((CheckBox) first.findViewById(R.id.auto_login_checkbox)).setChecked(true);
        // With auto sign-in checked, the next login screen comes back with the account, a saved
        // password, and both the remember and auto boxes ticked.
        signIn(first, 0, "zhangsan", "123456");
        app().clearLoginInfo();

        LoginActivity again = loginScreen(new Intent());
        AdvancedAutoCompleteTextView account = (AdvancedAutoCompleteTextView) again.findViewById(R.id.edit_login_email);
        AutoCompleteTextView text = account.getAutoCompleteTextView();
        EditText pwd = (EditText) again.findViewById(R.id.edit_login_email_pwd);
        assertEquals("zhangsan", text.getText().toString());
        assertFalse(pwd.getText().toString().isEmpty());
        assertTrue(((CheckBox) again.findViewById(R.id.remember_pwd_checkbox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.auto_login_checkbox)).isChecked());
        text.setText("lisi");
        assertEquals("", pwd.getText().toString());
        // Changing the account text clears the saved password. Child 1 of the account field opens
        // the drop-down of remembered accounts, with "zhangsan" first.
        account.getChildAt(1).performClick();
        assertTrue(text.isPopupShowing());
        assertEquals("zhangsan", text.getAdapter().getItem(0));
        text.setText("zhangsan");
        ShadowDialog.reset();
        again.findViewById(R.id.login).performClick();
        waitForReply();
        assertTrue(app().isLogon());
        app().clearLoginInfo();
        // Because auto sign-in was kept, starting the app after clearing the session signs in
        // again and lands on "home_tab".
        GznsActivity host = startApp();
        assertTrue(app().isLogon());
        assertEquals("home_tab", host.getIntent().getStringExtra("index"));
    }

    @Test
    public void continueWithoutSigningInOrGoBack() {
        LoginActivity login = loginScreen(new Intent().putExtra("index", "zwyw_tab"));
        // Skipping sign-in opens the host on the tab named in the index extra. The back key
        // returns to the host with no index at all.
        login.findViewById(R.id.no_login_button).performClick();
        GznsActivity host = (GznsActivity) start(shadowOf(login).getNextStartedActivity());
        assertEquals("zwyw_tab", host.getTabHost().getCurrentTabTag());
        assertFalse(app().isLogon());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(GznsActivity.class.getName(), back.getComponent().getClassName());
        assertNull(back.getStringExtra("index"));
    }

    @Test
    public void signInGoesWhereTheCallerSaid() {
        LoginActivity person = signIn(loginScreen(new Intent().putExtra("goWhere", "person")), 0, "zhangsan", "123456");
        assertEquals(PersonalActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        // When opened because a session ticket expired, the screen ends with RESULT_CANCELED after
        // sign-in and starts nothing. In contrast, goWhere "person" goes on to PersonalActivity.
        LoginActivity expired = signIn(loginScreen(new Intent().putExtra("openLoginFrom", "invalidST")), 0, "zhangsan", "123456");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(expired).getResultCode());
        assertNull(shadowOf(expired).getNextStartedActivity());
    }

    @Test
    public void aRequestHeldForSignInGoesOutAfterIt() {
        Activity home = start(currentTabIntent(startApp()));
        CoreResult[] got = new CoreResult[1];
        // A request made while signed out is not sent at once. It opens sign-in with goWhere
        // "NONE", and the callback stays unset until sign-in completes, after which the held
        // request goes out.
        WsbsDataRequest.getWdsxRecordData(home, 1, 10, new BaseResultCallBack() {
            public void onPreExecute() {
            }

            public void onPostExecute(CoreResult result) {
                got[0] = result;
            }
        }, WdsxRecordResult.class);
        Intent held = shadowOf(home).getNextStartedActivity();
        assertEquals("NONE", held.getStringExtra("goWhere"));
        assertNull(got[0]);
        signIn((LoginActivity) start(held), 0, "zhangsan", "123456");
        waitFor(() -> got[0] != null);
    }

    @Test
    public void menuQuitSignsOutAndClosesEveryScreen() {
        GznsActivity host = startApp();
        Activity home = start(currentTabIntent(host));
        signIn();
        shadowOf(home).clickMenuItem(R.id.menu_quit);
        // The quit completes on the main looper, so the looper is idled before checking that the
        // session is gone and that both the home screen and the host are finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app().isLogon());
        assertNull(app().getLoginUser());
        assertTrue(home.isFinishing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void registrationHelpAndServicePoints() {
        LoginActivity login = loginScreen(new Intent());
        login.findViewById(R.id.regprocess).performClick();
        Activity reg = start(shadowOf(login).getNextStartedActivity());
        reg.findViewById(R.id.reg_desc).performClick();
        Activity howTo = start(shadowOf(reg).getNextStartedActivity());
        assertEquals(View.VISIBLE, howTo.findViewById(R.id.introduce).getVisibility());

        reg.findViewById(R.id.net_point).performClick();
        Activity points = start(shadowOf(reg).getNextStartedActivity());
        ListView list = (ListView) points.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // The Robolectric shadow lays out the rows so that getChildAt(0) returns a view.
        shadowOf(list).populateItems();
        // Each service-point title carries its district on a second line.
        assertEquals("市民网页中心服务网点\n（越秀区）", text(list.getChildAt(0), R.id.textView1));
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(points).getNextStartedActivity();
        assertEquals(NetPointDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = start(detail);
        assertEquals("020-12345678", text(d, R.id.telephone));
        // The first point's detail shows its telephone and its remark section.
        assertEquals(View.VISIBLE, d.findViewById(R.id.remark_ll).getVisibility());
    }
}
