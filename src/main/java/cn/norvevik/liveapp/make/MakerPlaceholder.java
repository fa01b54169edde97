/*
 * Empty public class with no fields, constructors or methods of its own.
 */
package cn.norvevik.liveapp.make;

public class MakerPlaceholder {
}
