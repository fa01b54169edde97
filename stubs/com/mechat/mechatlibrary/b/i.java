/* Stand-in for the closed Mechat customer-service SDK: the reply to going online; the app reads nothing from it. */
package com.mechat.mechatlibrary.b;

public class i {
}
