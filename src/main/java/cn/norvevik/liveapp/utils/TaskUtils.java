/*
 * Task-level helpers that go through the application instance rather than an Activity. One starts
 * MakerActivity in a new task; the other scans the running tasks for the first one whose top and
 * base activities both belong to this app's package.
 */
package cn.norvevik.liveapp.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.make.MakerActivity;

import java.util.List;

public class TaskUtils {

    /**
     * 启动MakerActivity
     */
    public static void launchMakerActivity() {
        Context ctx = LiveAppApplication.getInstance();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am
                .getRunningTasks(Integer.MAX_VALUE);
        ComponentName componentInfo=new ComponentName(ctx.getPackageName(), MakerActivity.class.getName());
        Intent intent = new Intent();
        intent.setComponent(componentInfo);
        // The application context is not an Activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 返回栈顶和栈底Activity都属于本应用的任务，没有时返回null
     */
    public static ActivityManager.RunningTaskInfo getAppRunningTask() {
        Context ctx = LiveAppApplication.getInstance();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskList = am
                .getRunningTasks(Integer.MAX_VALUE);
        // Tasks are checked in the order ActivityManager returns them and the first match wins; a
        // task whose base or top belongs to another package is skipped.
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskList) {
            ComponentName topActivity = runningTaskInfo.topActivity;
            ComponentName baseActivity = runningTaskInfo.baseActivity;
            if (topActivity.getPackageName().equals(ctx.getPackageName())
                    && baseActivity.getPackageName().equals(ctx.getPackageName())) {
                return runningTaskInfo;
            }
        }
        return null;
    }
}
