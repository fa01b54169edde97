package cn.norvevik.liveapp.network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.network.request.GetVerificationCodeRequest;
import cn.norvevik.liveapp.network.request.LoginRequest;
import cn.norvevik.liveapp.network.request.RegisterRequest;
import cn.norvevik.liveapp.network.request.getCategoryTemplatesRequest;
import cn.norvevik.liveapp.network.response.AuthResponse;
import cn.norvevik.liveapp.network.response.CategoryTemplatesResponse;
import cn.norvevik.liveapp.network.response.LoginResponse;

import static cn.norvevik.liveapp.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's own Retrofit interfaces, through ApiFactory, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    private server.Main server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @Test
    public void registerThenLogInThenReadACategorysTemplates() {
        String mobile = "13900000077";
        AuthResponse sent = call(cb -> ApiFactory.createBaseService().getVerifyCode(
                GetVerificationCodeRequest.generateRequest4Register(mobile).toMap(), cb));
        assertTrue(sent.responseSuccess());

        AuthResponse registered = call(cb -> ApiFactory.createBaseService().register(
                new RegisterRequest(mobile, "secret1", server.getStore().codeSentTo(mobile)).toMap(), cb));
        assertTrue(registered.responseSuccess());

        LoginResponse login = call(cb -> ApiFactory.createBaseService().login(
                LoginRequest.generateLiveappLoginRequest(mobile, "secret1").toMap(), cb));
        assertTrue(login.responseSuccess());
        assertNotNull(login.getToken());

        CategoryTemplatesResponse templates = call(cb -> ApiFactory.createTemplateService().listCategoryCases(
                new getCategoryTemplatesRequest(0, 1).toMap(), cb));
        assertTrue(templates.responseSuccess());
        assertFalse(templates.templates.isEmpty());
    }

    @Test
    public void wrongPasswordUnknownAccountAndAWrongCodeAreRefusedWithTheirCodes() {
        LoginResponse wrong = call(cb -> ApiFactory.createBaseService().login(
                LoginRequest.generateLiveappLoginRequest("13800000000", "not-it").toMap(), cb));
        assertEquals(Integer.valueOf(5004), wrong.responseCode);

        LoginResponse unknown = call(cb -> ApiFactory.createBaseService().login(
                LoginRequest.generateLiveappLoginRequest("13811112222", "123456").toMap(), cb));
        assertEquals(Integer.valueOf(5003), unknown.responseCode);

        AuthResponse badCode = call(cb -> ApiFactory.createBaseService().register(
                new RegisterRequest("13900000078", "secret1", "000000").toMap(), cb));
        assertEquals(Integer.valueOf(5012), badCode.responseCode);
    }
}
