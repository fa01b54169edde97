/*
 * Runnable whose run always throws a RuntimeException, ending in an uncaught exception on whatever
 * thread executes it.
 */
package cn.norvevik.liveapp.make.widget;

class BombExplodeRunnable implements Runnable {

    final BombGestureListener listener;

    BombExplodeRunnable(BombGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        throw new RuntimeException("快跑啊！要炸了！");
    }
}
