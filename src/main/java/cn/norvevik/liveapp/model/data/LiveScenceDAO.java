/*
 * Caches live scenes in the LiveScences table, one row per App_id, since that column is unique and
 * replaces on conflict. Rows form groups by User_id and Create_by; getAllByCreate_by selects such
 * a group, and create_by 3 selects by type alone. saveMyScenceList replaces a whole group: it
 * deletes the group's rows, then saves the new list in one transaction. getMyScenceList reads a
 * group back as sorted MyLiveScenceEntity objects. The two save methods are synchronized on the
 * class, so a call to one cannot run alongside a call to the other.
 */
package cn.norvevik.liveapp.model.data;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.comparator.LiveScenceComparator;
import cn.norvevik.liveapp.entity.MyLiveScenceEntity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：实时场景的内容
 *
 */
@Table(name = "LiveScences")
public class LiveScenceDAO extends Model {

    /**
     * 应用ID
     * */
    @Column(name = "App_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int app_id;

    /**
     * 用户ID
     * */
    @Column(name = "User_id")
    public int user_id;

    /**
     * 创建类型
     * */
    @Column(name = "Create_by")
    public int create_by;

    /**
     * 场景/应用修改时间
     * */
    @Column(name = "Update_time")
    public int update_time;

    /**
     * 标题
     * */
    @Column(name = "Title")
    public String title;

    /**
     * Description text; saveMyScenceList writes it but saveMyScence does not.
     */
    @Column(name = "Desc")
    public String desc;
    /**
     * 缩略图
     * */
    @Column(name = "Logo")
    public String logo;

    /**
     * 跳转地址
     * */
    @Column(name = "Url")
    public String url;

    @Column(name = "Pre_url")
    public String pre_url;
    /**
     * 复用次数
     * */
    @Column(name = "Copy_count")
    public int copy_count;


    @Column(name = "Share_img")
    public String share_img;

    /**
     * The scene's JSON, mapped to and from the entity's jsonData.
     */
    @Column(name = "MyLiveScence")
    public String jsonData;

    /**
     * 浏览量<br>
     * */
    @Column(name = "Pv")
    public long pv;

    /**
     * 访客量<br>
     * */
    @Column(name = "Uv")
    public long uv;

    /**
     * 应用状态
     * */
    @Column(name = "State")
    public int state;

    @Column(name = "Qrcode")
    public String qrcode;

    @Column(name = "Qrcode_pre")
    public String qrcode_pre;

    // 统计页外部加载url
    @Column(name = "Statistic_base_url")
    public String statistic_base_url;

    // 数据填写链接
    @Column(name = "Statistic_form_url")
    public String statistic_form_url;

    // 从数据库随机获取一条数据;
    public static LiveScenceDAO getRandom() {
        // One random row via ORDER BY RANDOM(), or null when the table is empty.
        return new Select().from(LiveScenceDAO.class).orderBy("RANDOM()")
                .executeSingle();
    }

    /**
     * Example: user 12 with create_by 1 returns the rows matching both values; with create_by 3 it
     * returns every create_by 3 row, whatever its User_id.
     */
    public static List<LiveScenceDAO> getAllByCreate_by(int user_id, int create_by) {
        // create_by 为 3 时不按用户过滤
        if (create_by == 3) {
            return new Select().from(LiveScenceDAO.class)
                    .where("Create_by = ?",
                            create_by)
                    .execute();
        }

        return new Select().from(LiveScenceDAO.class)
                .where("User_id = ? AND Create_by = ?",
                        user_id,
                        create_by)
                .execute();
    }

    /**
     * Copies only part of the entity: desc, pv, uv, state, the QR code fields and the statistic
     * URLs keep their defaults. An existing row with the same App_id is replaced, whichever user
     * it belongs to.
     */
    public synchronized static void saveMyScence(MyLiveScenceEntity m,
            int user_id) {
        LiveScenceDAO myScence = new LiveScenceDAO();
        myScence.user_id = user_id;
        myScence.update_time = m.update_time;
        myScence.app_id = m.app_id;
        myScence.title = m.title;
        myScence.logo = m.logo;
        myScence.url = m.url;
        myScence.pre_url = m.pre_url;
        myScence.copy_count = m.copy_count;
        myScence.create_by = m.create_by;
        myScence.share_img = m.share_img;
        myScence.jsonData = m.jsonData;

        myScence.save();
    }

    public static void deleteByAppId(int user_id, int app_id) {
        // Both user and app must match; a row for this app under another user is left alone.
        List<LiveScenceDAO> listMyScence = new Select().from(LiveScenceDAO.class)
                .where("User_id = ? AND App_id = ?",
                        user_id,
                        app_id)
                .execute();
        for (LiveScenceDAO c : listMyScence) {
            if (c != null) {
                c.delete();
            }
        }
    }

    public synchronized static void saveMyScenceList(List<MyLiveScenceEntity> list, int user_id, int create_by) {
        // The whole group is deleted before saving and outside the transaction, so if the inserts
        // fail the group stays empty. For create_by 3 the group spans every user.
        List<LiveScenceDAO> listMyScence = LiveScenceDAO.getAllByCreate_by(user_id, create_by);
        for (LiveScenceDAO c : listMyScence) {
            if (c != null) {
                c.delete();
            }
        }
        // The inserts commit or roll back together through endTransaction. Since App_id is unique
        // across the whole table, an app already filed under another user or type moves into this
        // group.
        ActiveAndroid.beginTransaction();
        try {
            for (MyLiveScenceEntity m : list) {
                LiveScenceDAO myScence = new LiveScenceDAO();
                myScence.user_id = user_id;
                myScence.update_time = m.update_time;
                myScence.app_id = m.app_id;
                myScence.title = m.title;
                myScence.logo = m.logo;
                myScence.desc = m.desc;
                myScence.url = m.url;
                myScence.pre_url = m.pre_url;
                myScence.copy_count = m.copy_count;
                myScence.create_by = m.create_by;
                myScence.share_img = m.share_img;
                myScence.pv = m.pv;
                myScence.uv = m.uv;
                myScence.state = m.state;
                myScence.qrcode = m.qrcode;
                myScence.qrcode_pre = m.qrcode_pre;
                myScence.statistic_base_url = m.statistic_base_url;
                myScence.statistic_form_url = m.statistic_form_url;
                myScence.jsonData = m.jsonData;

                myScence.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

    public static List<MyLiveScenceEntity> getMyScenceList(int user_id, int create_by) {

        List<LiveScenceDAO> listMyScence = getAllByCreate_by(user_id, create_by);

        List<MyLiveScenceEntity> list = new ArrayList<MyLiveScenceEntity>();
        for (LiveScenceDAO m : listMyScence) {
            MyLiveScenceEntity scence = new MyLiveScenceEntity();
            // Exposes the ActiveAndroid row id on the entity.
            scence.id = m.getId();
            scence.update_time = m.update_time;
            scence.app_id = m.app_id;
            scence.title = m.title;
            scence.desc = m.desc;
            scence.logo = m.logo;
            scence.url = m.url;
            scence.pre_url = m.pre_url;
            scence.copy_count = m.copy_count;
            scence.create_by = m.create_by;
            scence.share_img = m.share_img;
            scence.pv = m.pv;
            scence.uv = m.uv;
            scence.state = m.state;
            scence.qrcode = m.qrcode;
            scence.qrcode_pre = m.qrcode_pre;
            scence.statistic_base_url = m.statistic_base_url;
            scence.statistic_form_url = m.statistic_form_url;
            scence.jsonData = m.jsonData;

            list.add(scence);
            Logger.debug( "scence.pv = " + scence.pv);
            // Sorting after each add leaves the returned list in LiveScenceComparator order.
            Collections.sort(list, new LiveScenceComparator());
        }

        return list;
    }
}
