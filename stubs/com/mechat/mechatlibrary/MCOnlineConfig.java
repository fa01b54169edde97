/* Stand-in for the closed Mechat customer-service SDK: the online (customer-service) configuration. */
package com.mechat.mechatlibrary;

public class MCOnlineConfig {

    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
