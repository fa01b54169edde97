/* Stand-in for the com.mvp MVP library, which no registry serves: marker for a view that a presenter (MvpLifecycleEvent) drives. */
package com.mvp;

public interface MvpView {
}
