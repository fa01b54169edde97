/*
 * Filename filter that accepts only names ending in ".cr"; accept never consults the stored
 * CrashHandler.
 */
package cn.norvevik.library.crash;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {
    final CrashHandler crashHandler;

    CrashFileFilter(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".cr");
    }
}
