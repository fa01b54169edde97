/* Stand-in for the closed Umeng social SDK: the entity a SocializeClientListener or SnsPostListener gets back; the app reads nothing from it. */
package com.umeng.socialize.bean;

public class ar {
}
