/* Stand-in for the closed Umeng push SDK: keeps the handlers, the push intent service, the enabled state and the
 * aliases in memory; no push server exists, so a run or test hands messages in with deliver(JSONObject) and clicks
 * with click(a_2). A delivered message goes to the message handler and, when one is set, to the push intent service
 * (started with the message JSON in its "body" extra). */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private Class<? extends UmengBaseIntentService> pushIntentServiceClass;
    private boolean enabled;
    /** aliases by alias type */
    public final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    /** Quiet hours change only sound and vibration, which the stand-in's notifications have none of. */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
        // This stub makes the token locally as a random value and runs the callback at once on the
        // calling thread, while the Umeng SDK registers with Umeng's servers and reports the token
        // later.
        if (UmengRegistrar.registrationId.isEmpty()) {
            UmengRegistrar.registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onRegistered(UmengRegistrar.registrationId);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onAppStart() {
    }

    public void addAlias(String alias, String type) {
        Set<String> names = aliases.get(type);
        if (names == null) {
            names = new HashSet<String>();
            aliases.put(type, names);
        }
        names.add(alias);
    }

    public void removeAlias(String alias, String type) {
        Set<String> names = aliases.get(type);
        if (names != null) {
            names.remove(alias);
        }
    }

    /** A message arriving from the push server; dropped while push is not enabled. */
    public a_2 deliver(JSONObject json) throws JSONException {
        a_2 msg = new a_2(json);
        if (enabled) {
            messageHandler.handleMessage(context, msg);
            if (pushIntentServiceClass != null) {
                context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", json.toString()));
            }
        }
        return msg;
    }

    /** The user clicking the notification of a delivered message. */
    public void click(a_2 msg) {
        clickHandler.launchApp(context, msg);
    }
}
