package cn.norvevik.liveapp.network;

/**
 * 网络类型 字符串
 */
public class NetworkType {
    /**
     * 未知
     */
    public final static String UNKNOWN = "UNKNOW";
    /**
     * WIFI 网络
     */
    public final static String WIFI = "WIFI";
    /**
     * GPRS 网络
     */
    public final static String GPRS = "GPRS";
    /**
     * 2G 网络
     */
    public final static String NETWORK_2G = "2G";
    /**
     * 3G 网络
     */
    public final static String NETWORK_3G = "3G";
    /**
     * 4G 网络
     */
    public final static String NETWORK_4G = "4G";
    /**
     * 5G 网络
     */
    public final static String NETWORK_5G = "5G";
}
