/*
 * Holds the application name as a shared constant.
 */
package cn.norvevik.library;

/**
 * 存放跟产品服务相关的信息
 */
public class AppConstants {
    public static final String APP_NAME = "DemoApp";
}
