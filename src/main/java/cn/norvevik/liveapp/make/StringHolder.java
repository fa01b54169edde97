/*
 * Wraps one String, which may be null, and returns it through getValue; there is no setter.
 */
package cn.norvevik.liveapp.make;

public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
