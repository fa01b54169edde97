/* Stand-in for the closed Mechat customer-service SDK: callback of setting the client's info. */
package com.mechat.mechatlibrary.c;

public interface i {

    /** failed */
    void a(String message);

    /** succeeded */
    void a();
}
