/* Stand-in for the closed Umeng SDK error record (see com.umeng.b.a.b): only its text is read. */
package com.umeng.b;

public class c {

    private final String text;

    public c(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
