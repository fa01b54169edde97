/*
 * A plain mutable pair of a name and an integer count.
 */
package cn.norvevik.model;

public class NameCount {
    public String name;
    public int count;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
