/*
 * Extends CategoryCaseEntity with a published-or-preview state, an id that starts at -1, QR code
 * links and statistics URLs.
 */
package cn.norvevik.liveapp.entity;

public class MyLiveScenceEntity extends  CategoryCaseEntity {

    /**
     * state is meant to hold STATE_PUB or STATE_PREVIEW, but it starts at 0, which is neither.
     */
    public static final int STATE_PUB = 1;
    public static final int STATE_PREVIEW = 2;
    public int state;

    public long id = -1;

    public String qrcode;
    public String qrcode_pre;
    public String statistic_base_url;
    public String statistic_form_url;


    @Override
    public String toString() {
        return "MyLiveScenceEntity{" +
                "state=" + state +
                ", qrcode='" + qrcode + '\'' +
                ", qrcode_pre='" + qrcode_pre + '\'' +
                ", statistic_base_url='" + statistic_base_url + '\'' +
                ", statistic_form_url='" + statistic_form_url + '\'' +
                ", id=" + id +
                '}';
    }
}
