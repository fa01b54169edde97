/* Stand-in for the closed Mechat customer-service SDK: chat options (plain). */
package com.mechat.mechatlibrary;

import android.content.Context;

public class MCOptions {

    public boolean a;
    public boolean b;

    public MCOptions(Context context) {
    }

    public void a(boolean value) {
        a = value;
    }

    public void b(boolean value) {
        b = value;
    }
}
