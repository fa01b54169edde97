/*
 * Implements the library interface e with two methods that only log, a at info level and b at
 * error level; neither reads its argument.
 */
package cn.norvevik.liveapp;

import com.mechat.mechatlibrary.c.e;

class MechatInitCallback implements e {
    final LiveAppApplication application;

    MechatInitCallback(LiveAppApplication liveapppapplication) {
        super();
        application = liveapppapplication;
    }

    public void a(String result) {
        timber.log.Timber.i("美洽初始化成功....");
    }

    public void b(String result) {
        timber.log.Timber.e("美洽初始化失败....");
    }
}
