/*
 * Shows a long toast with a crash message on a new thread. The thread prepares a Looper first
 * because a toast needs one, and Looper.loop() then keeps the thread running.
 */
package cn.norvevik.library.crash;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
    final String message;
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashHandler, String message) {
        this.crashHandler = crashHandler;
        this.message = message;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(this.crashHandler.context, "程序出错啦:" + this.message, Toast.LENGTH_LONG);
        toast.show();
        Looper.loop();
    }
}
