/*
 * Reads locally stored LiveScene rows and turns them into MyScene records. saveAllAsTemplates
 * takes the rows chosen by findByCreateBy and parses each row's myLiveScene JSON into a MyScene
 * with Gson. It then overwrites the parsed object's fields with the row's own column values, so
 * the columns win over the JSON, and saves the result. Both classes are ActiveAndroid models, so
 * each save writes to the local database.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * App_id is unique with REPLACE on conflict, so saving an object whose appId matches a stored row
 * deletes that row and inserts the new one instead of failing.
 */
@Table(name = "LiveScences")
public class LiveScene extends Model {

    /**
     * 微场景Id
     */
    @Expose
    @Column(name = "App_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int appId;

    /**
     * 创建者id
     */
    @Expose
    @Column(name = "User_id")
    public int userId;
    /**
     * 最后一次更新时间
     */
    @Expose
    @Column(name = "Update_time")
    public int updateTime;
    /**
     * 分享标题
     */
    @Expose
    @Column(name = "Title")
    public String title;
    /**
     * 分享描述
     */
    @Expose
    @Column(name = "Desc")
    public String desc;
    /**
     * 封面
     */
    @Expose
    @Column(name = "Logo")
    public String logo;
    /**
     * 场景URL
     */
    @Expose
    @Column(name = "Url")
    public String url;
    /**
     * 场景预览URL
     */
    @Expose
    @Column(name = "Pre_url")
    public String preUrl;
    /**
     * 场景生成图
     */
    @Expose
    @Column(name = "Share_img")
    public String shareImg;
    /**
     * 拷贝次数
     */
    @Expose
    @Column(name = "Copy_count")
    public int copyCount;
    /**
     * 创建来源
     */
    @Expose
    @Column(name = "Create_by")
    public int createBy;
    /**
     * 场景访问量
     */
    @Expose
    @Column(name = "Pv")
    public long pv;
    /**
     * 场景域访问量
     */
    @Expose
    @Column(name = "Uv")
    public long uv;
    /**
     * 场景状态
     */
    @Expose
    @Column(name = "State")
    public int state;
    /**
     * 二维码
     */
    @Expose
    @Column(name = "Qrcode")
    public String qrcode;
    /**
     * 二维码预览
     */
    @Expose
    @Column(name = "Qrcode_pre")
    public String qrcodePre;
    /**
     * 场景统计基地址
     */
    @Expose
    @Column(name = "Statistic_base_url")
    public String statisticBaseUrl;
    /**
     * 场景统计表单列表地址
     */
    @Expose
    @Column(name = "Statistic_form_url")
    public String statisticFormUrl;
    /**
     * Holds a JSON document that saveAllAsTemplates parses as a MyScene; no other field here is
     * read back as JSON.
     */
    @Expose
    @Column(name = "MyLiveScence")
    public String myLiveScene;


    /**
     * 保存全部为模板
     */
    public static void saveAllAsTemplates() {
        List<LiveScene> sceneList = findByCreateBy();
        if (sceneList != null && sceneList.size() > 0) {
            // The try wraps the whole loop, so a JsonSyntaxException in one row ends the loop and
            // later rows are not converted; rows saved before it stay saved.
            try {
                for (LiveScene scene : sceneList) {
                    // A new Gson is built for each row; a null myLiveScene makes fromJson return
                    // null, and the next check skips that row.
                    MyScene myScene = new GsonBuilder().create().fromJson(scene.myLiveScene, MyScene.class);
                    if (myScene == null) {
                        continue;
                    }
                    // appId goes into MyScene's template_id column, which is unique with REPLACE,
                    // so converting a scene whose id already exists in My_Scene replaces that row.
                    myScene.appId = scene.appId;
                    myScene.userId = scene.userId;
                    myScene.createBy = scene.createBy;
                    myScene.updateTime = scene.updateTime;
                    myScene.title = scene.title;
                    myScene.desc = scene.desc;
                    myScene.logo = scene.logo;
                    myScene.url = scene.url;
                    myScene.preUrl = scene.preUrl;
                    myScene.shareImage = scene.shareImg;
                    myScene.copyCount = scene.copyCount;
                    // pv and uv are long here but int in MyScene; the cast keeps only the low 32
                    // bits, e.g. 2147483648 becomes -2147483648.
                    myScene.pv = (int) scene.pv;
                    myScene.uv = (int) scene.uv;
                    myScene.state = scene.state;
                    myScene.qrcode = scene.qrcode;
                    myScene.qrcodePre = scene.qrcodePre;
                    myScene.statisticBaseUrl = scene.statisticBaseUrl;
                    myScene.statisticFormUrl = scene.statisticFormUrl;
                    myScene.save();
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Selects rows whose Create_by column equals 3, in whatever order the database returns them.
     */
    private static List<LiveScene> findByCreateBy() {
        return new Select().from(LiveScene.class).where("Create_by=?", 3).execute();
    }

}
