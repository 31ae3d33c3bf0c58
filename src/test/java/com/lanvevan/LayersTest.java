/*
 * Robolectric tests that drive the request layers against the backend that AppTest starts. The
 * first test signs in, fetches the user info through the M1 layer and expects one item. It then
 * points the gzns.backend property at an address that refuses connections and checks both the M1
 * error path and the result from DataServiceImpl. The second test drops the backend's sessions,
 * opens a tab whose request is answered as not signed in, and signs in on the screen that this
 * opens. It then checks that the tab sends its request again.
 */
package com.lanvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.common.impl.DataServiceImpl;
import com.lanvevan.entity.NetpointEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.quaviro.framework.data.http.exception.DataRequestException;
import com.quaviro.framework.data.http.m1.BaseResultCallBackM1;
import com.quaviro.framework.data.http.m1.bean.DataResponse;
import com.quaviro.gzsmwy.data.UserDataRequestM1;
import com.quaviro.gzsmwy.data.bean.user.info.UserInfoData;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Each request layer against the backend stand-in, its sign-in handling and its error result. */
public class LayersTest extends AppTest {
    /**
     * A Gson TypeToken, which requestForResultEntity takes, whereas the M1 callback uses a Jackson
     * TypeReference.
     */
    private static final TypeToken<ResultEntity<NetpointEntity>> NETPOINTS = new TypeToken<ResultEntity<NetpointEntity>>() {};

    private static ReqParamEntity netpoints() {
        ReqParamEntity r = new ReqParamEntity();
        r.setModule("MTS_FWWD_LIST");
        return r;
    }

    @Test
    public void m1RoundTripAndRefusedConnection() {
        Activity login = signIn();
        // A one-slot array, so the anonymous callback can store either the success list or the
        // exception; waitFor polls it while idling the main looper.
        Object[] got = new Object[1];
        BaseResultCallBackM1<List<UserInfoData>> callback = new BaseResultCallBackM1<List<UserInfoData>>() {
            @Override
            public TypeReference<DataResponse<List<UserInfoData>>> getTypeReference() {
                return new TypeReference<DataResponse<List<UserInfoData>>>() {};
            }

            @Override
            public void onSuccess(List<UserInfoData> data) {
                got[0] = data;
            }

            @Override
            public void onDataRequestException(DataRequestException e) {
                got[0] = e;
            }
        };
        UserDataRequestM1.getLoginUserInfo(1, login, "", callback, null);
        waitFor(() -> got[0] != null);
        assertEquals(1, ((List<?>) got[0]).size());

        // Cleared so the second wait ends only on the new answer.
        got[0] = null;
        // The finally block puts the backend's address back, so a failed assertion does not leave
        // later tests pointed here.
        System.setProperty("gzns.backend", "http://127.0.0.1:1");
        try {
            UserDataRequestM1.getLoginUserInfo(1, login, "", callback, null);
            waitFor(() -> got[0] != null);
            // Returns directly, unlike the M1 request, and reports its failure as a result with
            // stat "2" and a non-empty message rather than as an exception.
            ResultEntity<NetpointEntity> l1 = new DataServiceImpl().requestForResultEntity(login, netpoints(), "27", NETPOINTS);
            assertEquals("2", l1.getStat());
            assertTrue(l1.getMsg().length() > 0);
        } finally {
            System.setProperty("gzns.backend", stub.baseUrl());
        }
        // -1 marks a failure that carries no HTTP status.
        assertEquals(-1, ((DataRequestException) got[0]).getStatusCode());
    }

    @Test
    public void notSignedInAnswerOpensSignInAndTheRequestGoesOutAgain() {
        signIn();
        // Clears the sessions the backend holds, so the app's saved sign-in no longer holds when
        // the tab sends its request.
        stub.store.sessions.clear();
        GznsActivity host = startApp();
        Activity email = openTab(host, R.id.radio_button5);
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll takes the next recorded start off the queue, so a match on request code 0
            // is kept once seen and any other start is passed over.
            ShadowActivity.IntentForResult r = shadowOf(email).getNextStartedActivityForResult();
            found[0] = r != null && r.requestCode == 0 ? r.intent : found[0];
            return found[0] != null;
        });
        Intent toLogin = found[0];
        assertEquals("invalidST", toLogin.getStringExtra("openLoginFrom"));
        WebView web = email.findViewById(R.id.wv);
        // No URL is loaded while the sign-in screen is open.
        assertNull(shadowOf(web).getLastLoadedUrl());

        // Signs in on the very screen the tab opened, so this is the sign-in that answers the tab.
        signIn((LoginActivity) start(toLogin), 0, "zhangsan", "123456");
        // receiveResult hands the tab that screen's result. Even with RESULT_CANCELED the tab
        // resends its request once signed in, as the URL check below shows.
        shadowOf(email).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/gzns/MTDataProvider/service?if=15&req="));
    }
}
