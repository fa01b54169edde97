/* Stand-in for the closed Mechat customer-service SDK: callback of the SDK's init. */
package com.mechat.mechatlibrary.c;

public interface e {

    /** succeeded */
    void a(String result);

    /** failed */
    void b(String result);
}
