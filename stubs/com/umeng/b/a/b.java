/* Stand-in for the closed Umeng SDK error store: records nothing, so there are never stored errors. */
package com.umeng.b.a;

import com.umeng.b.c;

import java.util.ArrayList;
import java.util.List;

public class b {

    public static List<c> b() {
        return new ArrayList<c>();
    }
}
