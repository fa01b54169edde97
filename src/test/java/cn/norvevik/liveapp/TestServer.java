/*
 * Shared helpers for the Robolectric tests. The first is a lazily started local server from
 * server.Main whose base URL is published through a system property. The second is await, a loop
 * that pumps the main looper until a condition holds, and call builds on it to turn an
 * asynchronous Retrofit call into a return value. register, logIn and registerAndLogIn go through
 * the same API calls the app uses, so the accounts they make exist both on the server and in
 * UserInfoPrefs. Every wait in the tests goes through await so that the callbacks posted to the
 * main looper actually get run.
 */
package cn.norvevik.liveapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.GetVerificationCodeRequest;
import cn.norvevik.liveapp.network.request.LoginRequest;
import cn.norvevik.liveapp.network.request.RegisterRequest;
import cn.norvevik.liveapp.network.response.AuthResponse;
import cn.norvevik.liveapp.network.response.LoginResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import server.Main;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: one server stand-in per test JVM on a free loopback port, with the app pointed at it
 * before ApiFactory builds its endpoints.
 */
public final class TestServer {

    /**
     * Set once by start and kept for the whole JVM, so every test class shares one server and its
     * data; an account registered in one test is still there in later ones.
     */
    private static Main server;

    private TestServer() {
    }

    /**
     * synchronized so two callers can't both see null and start two servers.
     */
    public static synchronized Main start() {
        if (server == null) {
            try {
                server = Main.start(0);
            } catch (java.io.IOException e) {
                // A failure to start the server becomes an unchecked exception, so setUp methods
                // need no throws clause.
                throw new IllegalStateException(e);
            }
            // The property has to be set before ApiFactory builds its endpoints, which is why each
            // test's setUp calls start first; later calls just return the running server.
            System.setProperty(ApiFactory.SERVER_PROPERTY, server.getBaseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper (where Retrofit delivers its callbacks) until the condition holds.
     */
    public static void await(Callable<Boolean> condition) {
        // 15-second deadline. Each round idles the main looper, evaluates the condition, then
        // sleeps 20 ms so network threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test with the
            // cause attached; an AssertionError thrown by the condition is an Error and passes
            // through unwrapped.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Runs a Retrofit call and waits for its callback: the response, or an AssertionError on a RetrofitError.
     */
    public static <T> T call(Consumer<Callback<T>> request) {
        // Holds either the response or the RetrofitError, so one non-null check covers both
        // outcomes.
        final AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                result.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                result.set(error);
            }
        });
        await(() -> result.get() != null);
        // A failure is rethrown as an AssertionError with the RetrofitError as its cause.
        if (result.get() instanceof RetrofitError) {
            throw new AssertionError((RetrofitError) result.get());
        }
        // The callback stores only a T or a RetrofitError, and the error case was handled above,
        // so this cast holds.
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** Registers the user through the server's own user/getcode and user/newreg, with the code the server sent. */
    public static void register(String mobile, String password) {
        // First asks the server to send a registration code for the mobile, then registers with
        // the code read back from the server's store.
        AuthResponse sent = call(cb -> ApiFactory.createBaseService().getVerifyCode(GetVerificationCodeRequest.generateRequest4Register(mobile).toMap(), cb));
        assertTrue(sent.responseSuccess());
        // codeSentTo takes the code straight from the server's store; each step must answer with
        // success or the test fails.
        AuthResponse registered = call(cb -> ApiFactory.createBaseService().register(
                new RegisterRequest(mobile, password, start().getStore().codeSentTo(mobile)).toMap(), cb));
        assertTrue(registered.responseSuccess());
    }

    /** Registers the user, then logs in as the app does. */
    public static void registerAndLogIn(String mobile, String password) {
        register(mobile, password);
        logIn(mobile, password);
    }

    /** Logs in through user/login and keeps the answer as the app does (UserInfoPrefs.saveLoginInfo). */
    public static void logIn(String account, String password) {
        LoginResponse login = call(cb -> ApiFactory.createBaseService().login(LoginRequest.generateLiveappLoginRequest(account, password).toMap(), cb));
        // saveLoginInfo stores account, password and the response, so later app code finds a
        // logged-in user with the server's token.
        UserInfoPrefs.getInstance().saveLoginInfo(account, password, login);
    }

    /** Fills in the sign-in screen (LoginMainActivity) and taps 登录. */
    public static void logIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.userAccount)).setText(account);
        ((EditText) login.findViewById(R.id.userPassword)).setText(password);
        // The click runs the screen's own login; callers still have to await the server's answer.
        login.findViewById(R.id.confirm).performClick();
    }

    /** The text view showing this text in the tree under view, or null. */
    public static TextView find(View view, String text) {
        // Depth-first: the view itself is checked before its children, the first match in child
        // order wins, and the text must match exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the latest toast (the last text in its view), or null when none was shown. */
    public static String promptText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // Follows the last child at each level down to a leaf, taken as the toast's text view. If
        // that leaf isn't a TextView, or the toast has no view, Robolectric's recorded toast text
        // is returned instead.
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
