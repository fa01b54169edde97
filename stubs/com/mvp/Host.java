/* Stand-in for the com.mvp MVP library, which no registry serves: marks an activity that hosts FragmentViews; each gets it through attachHost when attached. */
package com.mvp;

public interface Host {
}
