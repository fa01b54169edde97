package cn.norvevik.liveapp;

import com.mechat.mechatlibrary.c.e;

/**
 * Only logs the init result, success through a and failure through b. App state is not changed.
 */
class MechatInitCallback implements e {
    final LiveAppApplication application;

    MechatInitCallback(LiveAppApplication liveapppapplication) {
        super();
        application = liveapppapplication;
    }

    public void a(String result) {
        a.a.a_2.c("美洽初始化成功....");
    }

    public void b(String result) {
        a.a.a_2.e("美洽初始化失败....");
    }
}
