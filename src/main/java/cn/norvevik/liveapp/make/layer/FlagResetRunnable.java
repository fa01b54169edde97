/*
 * Clears the menuShown flag on the layout reached through the owning popup dismiss listener.
 */
package cn.norvevik.liveapp.make.layer;

class FlagResetRunnable implements  Runnable{
    final PopupDismissListener owner;

    FlagResetRunnable(PopupDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.layout.menuShown = false;
    }
}
