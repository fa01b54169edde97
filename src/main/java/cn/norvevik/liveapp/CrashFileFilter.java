/*
 * Filters a directory listing down to names ending in ".cr", the extension CrashHandler gives its
 * report files.
 */
package cn.norvevik.liveapp;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {
    final CrashHandler crashHandler;

    CrashFileFilter(CrashHandler crashhandler) {
        super();
        crashHandler = crashhandler;
    }

    public boolean accept(File dir, String name) {
        return name.endsWith(".cr");
    }
}
