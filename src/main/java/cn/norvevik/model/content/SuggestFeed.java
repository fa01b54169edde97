/*
 * Caches suggested feed entries in "Suggest_Feed" and turns one into a share request. replaceAll
 * empties the table and saves the given feeds in one transaction. It passes each feed through
 * saveOrMerge, which looks up a row by suggest_feed_id and either updates that row or inserts the
 * new object. findLatest then reads the four most recently updated rows. The createSample helpers
 * build in-memory entries with a random sample image and type and never save them, and
 * toShareRequest copies share fields into a CaseModel with a nested ShareModel.
 */
package cn.norvevik.model.content;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.model.entity.CaseModel;
import cn.norvevik.model.entity.ShareModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Table(name = "Suggest_Feed")
public class SuggestFeed extends Model {
  /**
   * Type codes tested by isTypeZero, isTypeOne and isTypeTwo; a feed built with no type, such as
   * createEmpty's, has type 0.
   */
  public static final int TYPE_VALUE_1 = 1;
  public static final int TYPE_VALUE_2 = 2;
  public static final int TYPE_VALUE_0 = 0;

  public static final String COLUMN_SUGGEST_FEED_ID = "suggest_feed_id";
  public static final String COLUMN_TITLE = "sf_title";
  public static final String COLUMN_DESC = "sf_desc";
  public static final String COLUMN_QRCODE = "sf_qrcode";
  public static final String COLUMN_IMAGE = "sf_image";
  public static final String COLUMN_URL = "sf_url";
  public static final String COLUMN_TYPE = "sf_type";
  public static final String COLUMN_CREATE_TIME = "sf_create_time";
  public static final String COLUMN_UPDATE_TIME = "sf_update_time";
  public static final String COLUMN_FEED_ID = "sf_feed_id";
  public static final String COLUMN_CASE_ID = "sf_case_id";
  public static final String COLUMN_SHARE_IMAGE = "sf_share_image";
  public static final String COLUMN_CONTACT_URL = "sf_contact_url";

  /**
   * Neither a column nor exposed to Gson, so it is lost on save and on JSON round trips.
   */
  public String note;
  @Expose
  @Column(unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE, name = COLUMN_SUGGEST_FEED_ID)
  @SerializedName("id")
  public int suggestFeedId;
  @Expose
  @SerializedName("title")
  @Column(name = COLUMN_TITLE)
  public String title;
  @Expose
  @SerializedName("share_desc")
  @Column(name = COLUMN_DESC)
  public String desc;
  @Expose
  @SerializedName("qrcode")
  @Column(name = COLUMN_QRCODE)
  public String qrCode;
  @Expose
  @SerializedName("banner_icon")
  @Column(name = COLUMN_IMAGE)
  public String image;
  @Expose
  @SerializedName("icon")
  @Column(name = COLUMN_SHARE_IMAGE)
  public String shareImage;
  @Expose
  @Column(name = COLUMN_URL)
  @SerializedName("link")
  public String url;
  @Expose
  @Column(name = COLUMN_CREATE_TIME)
  public long createTime;
  @Expose
  @Column(name = COLUMN_UPDATE_TIME)
  @SerializedName("update_time")
  public long updateTime;
  @Expose
  @Column(name = COLUMN_CONTACT_URL)
  @SerializedName("author_link")
  public String contactUrl;
  @Expose
  @Column(name = COLUMN_TYPE)
  @SerializedName("type")
  public int type;
  @Expose
  @Column(name = COLUMN_FEED_ID)
  @SerializedName("feed_id")
  public int feedId;
  @Expose
  @Column(name = COLUMN_CASE_ID)
  @SerializedName("case_id")
  public int caseId;
  /**
   * The list that createSample and randomSampleImage pick from at random.
   */
  private static String[] SAMPLE_IMAGE_URLS = {"http://img10.3lian.com/sc6/show02/67/27/02.jpg",
                                                 "http://www.ctps.cn/PhotoNet/Profiles2011/20110503/20115302844162622467.jpg",
                                                 "http://f.hiphotos.baidu.com/zhidao/wh%3D450%2C600/sign=5c347c919a82d158bbd751b5b53a35ee/342ac65c1038534376cf7d5e9513b07eca808849.jpg",
                                                 "http://difang.kaiwind.com/zhejiang/jctp/201407/18/W020140718488038721786.jpg",
                                                 "http://tc.sinaimg.cn/maxwidth.2048/tc.service.weibo.com/p/mmbiz_qpic_cn/0dbdb8ca21725696a14d484e02f98a5a.jpg",
                                                 "http://img4.duitang.com/uploads/item/201408/30/20140830185444_Xu3xr.jpeg",
                                                 "http://img.bimg.126.net/photo/tFPRWRHnUxAsKwStwIKIoA==/4568338872031046756.jpg",
                                                 "http://d.hiphotos.baidu.com/zhidao/wh%3D450%2C600/sign=1a85292a912bd4074292dbf94eb9b267/e1fe9925bc315c602709dced8bb1cb1349547717.jpg",
                                                 "http://www.photo0086.com/member/2027/waterpic/201206091502362368.JPG",
                                                 "http://www.ctps.cn/PhotoNet/Profiles2011/20120912/2012912825444673.jpg",
                                                 "http://photo.l99.com/bigger/32/1371289116463_bv5ct5.jpg",
                                                 "http://www.photofans.cn/uploads2009/12/userid260947time20091227032750.jpg",};
  public static SuggestFeed createSample() {
    SuggestFeed suggestFeed = new SuggestFeed();
    // nextInt(length) yields 0 to length minus 1, so every index is valid; with twelve entries it
    // ranges from 0 to 11.
    suggestFeed.image = SAMPLE_IMAGE_URLS[new Random().nextInt(SAMPLE_IMAGE_URLS.length)];
    suggestFeed.url = "http://www.baidu.com";
    // nextInt(2) gives 0 or 1, so the type is 1 or 2 and never 0.
    suggestFeed.type = new Random().nextInt(2)+1;
    return suggestFeed;
  }

  public static List<SuggestFeed> createSamples() {
    List<SuggestFeed> list = new ArrayList<>();
    // Always four entries, the same count findLatest returns at most.
    for (int i = 0; i < 4; i++) {
      list.add(createSample());
    }
    return list;
  }

  public static SuggestFeed createEmpty() {
    return new SuggestFeed();
  }

  public static String randomSampleImage() {
    return SAMPLE_IMAGE_URLS[new Random().nextInt(SAMPLE_IMAGE_URLS.length)];
  }

  /**
   * Up to four rows, largest update_time first; fewer when the table holds fewer.
   */
  public static List<SuggestFeed> findLatest() {
    return new Select()
        .from(SuggestFeed.class)
        .orderBy(COLUMN_UPDATE_TIME + " desc ")
        .limit(4)
        .execute();
  }

  public boolean isTypeZero(){
    return type == TYPE_VALUE_0;
  }

  public boolean isTypeOne(){
    return type == TYPE_VALUE_1;
  }

  public boolean isTypeTwo(){
    return type == TYPE_VALUE_2;
  }

  /**
   * Every existing row is deleted first, so the table ends up holding only the given feeds, and
   * null or empty input leaves it empty. The delete and the saves share one transaction: if a save
   * throws, the delete is rolled back too and the exception propagates. Returns the saved objects
   * in input order.
   */
  public static List<SuggestFeed> replaceAll(List<SuggestFeed> feeds) {
    List<SuggestFeed> suggestFeedList = new ArrayList<>();
    try {
      ActiveAndroid.beginTransaction();
      new Delete()
          .from(SuggestFeed.class)
          .execute();
      if (EmptyChecks.isListNotEmpty(feeds)) {
        for (SuggestFeed feed : feeds) {
          // The delete above is visible inside this transaction, so lookups find only feeds saved
          // earlier in this loop. With two entries sharing id 7, the second is merged into the row
          // saved for the first, leaving one row and two list entries.
          SuggestFeed suggestFeed = SuggestFeed.saveOrMerge(feed);
          suggestFeedList.add(suggestFeed);
        }
      }
      ActiveAndroid.setTransactionSuccessful();

    } finally {
      ActiveAndroid.endTransaction();
    }
    return suggestFeedList;
  }

  /**
   * Updating the loaded row keeps its row id. title, desc and qrCode are not copied, so those keep
   * their stored values. When no row exists, the incoming object itself is inserted and returned.
   */
  private static SuggestFeed saveOrMerge(SuggestFeed feed) {
    SuggestFeed existFeed = SuggestFeed.findById(feed.suggestFeedId);
    if (existFeed != null) {
      existFeed.type = feed.type;
      existFeed.url = feed.url;
      existFeed.caseId = feed.caseId;
      existFeed.feedId = feed.feedId;
      existFeed.shareImage = feed.shareImage;
      existFeed.contactUrl = feed.contactUrl;
      existFeed.createTime = feed.createTime;
      existFeed.updateTime = feed.updateTime;
      existFeed.image = feed.image;
      existFeed.save();
      return existFeed;
    } else {
      feed.save();
      return feed;
    }
  }


  /**
   * executeSingle gives null when no row has this id.
   */
  private static SuggestFeed findById(int suggestFeedId) {
    return new Select()
        .from(SuggestFeed.class)
        .where(COLUMN_SUGGEST_FEED_ID + " =? ", suggestFeedId)
        .executeSingle();
  }

  /**
   * Both shareUrl and caseUrl come from url; every other value is copied field for field.
   */
  public CaseModel toShareRequest(){
    CaseModel request = new CaseModel();
    ShareModel shareModel = new ShareModel();
    shareModel.shareTitle = this.title;
    shareModel.shareImage=  this.shareImage;
    shareModel.shareDescription = this.desc;
    shareModel.shareUrl = this.url;
    shareModel.qrcodeUrl = this.qrCode;
    request.shareModel = shareModel;
    request.caseId =  this.caseId;
    request.caseUrl = this.url;
    request.contactUrl = this.contactUrl;
    return request;
  }

  @Override
  public String toString() {
    return "SuggestFeed{" +
        "suggestFeedId=" + suggestFeedId +
        ", title='" + title + '\'' +
        ", desc='" + desc + '\'' +
        ", qrCode='" + qrCode + '\'' +
        ", feedImage='" + image + '\'' +
        ", shareImage='" + shareImage + '\'' +
        ", feedUrl='" + url + '\'' +
        ", createTime=" + createTime +
        ", updateTime=" + updateTime +
        ", contactUrl='" + contactUrl + '\'' +
        ", feedType=" + type +
        ", feedId=" + feedId +
        ", caseId=" + caseId +
        '}';
  }
}
