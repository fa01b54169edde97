/*
 * A class with no fields or methods.
 */
package cn.norvevik.library.utils;

public class PlaceholderUtils {
}
