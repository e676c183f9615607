/*
 * Drives the two presenters directly, with no screen, against the shared test backend and checks
 * what their listeners receive. The login tests request a verification code, read the issued code
 * back from the backend, and then log in with it or with a code that cannot match. The upload test
 * fetches a token, uploads a small red bitmap with it, and downloads the returned URL to compare
 * the stored bytes.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mimefen.ujstore.bean.GetVerifyCodeBean;
import com.mimefen.ujstore.bean.GoLoginByCodeBean;
import com.mimefen.ujstore.presenter.LoginPresenter;
import com.mimefen.ujstore.presenter.UpLoadPhotoPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.ImageUtil;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

public class PresenterTest extends AppTest {
    /**
     * Phone used for both the code request and the login, and passed to backend.codeFor to read
     * back the code it was issued.
     */
    private static final String PHONE = "13912345678";

    /**
     * Each of these two slots holds the bean last given to the listener and stays null until then,
     * so idleUntil can poll for it; JUnit makes a new test instance per test method, so both start
     * empty each time.
     */
    private final GetVerifyCodeBean[] code = new GetVerifyCodeBean[1];
    private final GoLoginByCodeBean[] login = new GoLoginByCodeBean[1];

    /**
     * Both login tests share this one listener setup; onFail stores nothing, so a failed call
     * leaves its slot null and idleUntil keeps polling.
     */
    private LoginPresenter loginPresenter() {
        LoginPresenter presenter = new LoginPresenter();
        presenter.setLoginListener(new LoginPresenter.LoginListener() {
            @Override
            public void GetVerifyCode(GetVerifyCodeBean bean) {
                code[0] = bean;
            }

            @Override
            public void GoLoginByCode(GoLoginByCodeBean bean) {
                login[0] = bean;
            }

            @Override
            public void onFail() {
            }
        });
        return presenter;
    }

    @Test
    public void codeIssuedForAPhoneLogsIn() throws Exception {
        LoginPresenter presenter = loginPresenter();
        presenter.GetVerifyCode(PHONE, "3", "1", "sign", "key");
        idleUntil(() -> code[0] != null);
        assertEquals("1", code[0].getStatus());

        // The same "3" given to GetVerifyCode is passed to codeFor, so the code looked up is the
        // one this request produced.
        presenter.GoLoginByCode(PHONE, backend.codeFor(PHONE, "3"), "cid", "0", "1", "sign", "key");
        idleUntil(() -> login[0] != null);
        assertEquals("1", login[0].getStatus());
        assertEquals("1", login[0].getData().getId());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginPresenter presenter = loginPresenter();
        presenter.GetVerifyCode(PHONE, "3", "1", "sign", "key");
        idleUntil(() -> code[0] != null);
        // Picks a code that cannot equal the real one: if the real code is "0000" the wrong one is
        // "1111", otherwise "0000".
        String wrong = backend.codeFor(PHONE, "3").equals("0000") ? "1111" : "0000";

        presenter.GoLoginByCode(PHONE, wrong, "cid", "0", "1", "sign", "key");
        idleUntil(() -> login[0] != null);
        assertNotNull(login[0]);
        // Any status other than "1" counts as a refusal.
        assertTrue(!"1".equals(login[0].getStatus()));
    }

    @Test
    public void photoUploadsThroughQiniuAndIsServedBack() throws Exception {
        // Points upload URLs at the backend's files/ path so the returned image URL can be opened
        // in this test; the static value is also read by later tests, which set it themselves.
        Constant.QINIUYUN = backend.url() + "files/";
        // A local array, because the anonymous listener and the idleUntil lambdas can only capture
        // effectively final locals; slot 0 takes the token, slot 1 the image URL.
        String[] got = new String[2];
        UpLoadPhotoPresenter presenter = new UpLoadPhotoPresenter();
        presenter.setListener(new UpLoadPhotoPresenter.OnUpLoadPhotoListener() {
            @Override
            public void getToken(String token) {
                got[0] = token;
            }

            @Override
            public void onUpSucess(String imgUrl) {
                got[1] = imgUrl;
            }
        });
        presenter.getToken();
        idleUntil(() -> got[0] != null);

        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Upload must wait for the token, since got[0] is passed in here.
        presenter.qiNiuYunUpload(bitmap, got[0]);
        idleUntil(() -> got[1] != null);

        assertTrue(got[1].startsWith(backend.url() + "files/"));
        try (InputStream in = new URL(got[1]).openStream()) {
            // The served file must match ImageUtil.bitmap2Byte of the same bitmap byte for byte.
            assertArrayEquals(ImageUtil.bitmap2Byte(bitmap), in.readAllBytes());
        }
    }
}
