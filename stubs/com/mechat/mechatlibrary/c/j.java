/* Stand-in for the closed Mechat customer-service SDK: callback of going online. */
package com.mechat.mechatlibrary.c;

import com.mechat.mechatlibrary.b.i;

public interface j {

    /** succeeded; whether an agent is online */
    void a(boolean isOnline, i response);

    /** failed */
    void a(String message);
}
