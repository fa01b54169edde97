/*
 * Stores the ordered entries of the feed list; each entry is a single feed, a bundle of cases, or
 * a suggestion block. replaceAll clears the table and, in one transaction, saves each incoming
 * entry. For each one, saveItem turns the entry's article data into a Feed (through
 * Feed.saveOrUpdate) or a CaseBundle (through CaseBundle.saveFromList), then stores the entry with
 * a reference to it. listAll reads the entries back by update time and prepends an unsaved
 * suggestion entry built from SuggestFeed.findLatest. fillRelations resolves the same references
 * without saving the entry itself.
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

import java.util.ArrayList;
import java.util.List;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.model.entity.Article;

@Table(name = "Feed_List_Item")
public class FeedListItem extends Model {

    /**
     * Values of type; only feed and case entries get a stored reference, and suggestion entries
     * carry their data in memory.
     */
    public static final int TYPE_FEED = 1;
    public static final int TYPE_CASE = 2;
    public static final int TYPE_SUGGEST = 3;

    public static final String FLI_ID_COLUMN = "fli_id";
    public static final String FLI_TYPE_COLUMN = "fli_type";
    public static final String FLI_FEED_COLUMN = "fli_feed";
    public static final String FLI_CASE_COLUMN = "fli_case";
    public static final String FLI_UPDATE_TIME_COLUMN = "fli_update_time";

    /**
     * Unique with REPLACE on conflict, so there is one row per list item id.
     */
    @Column(name = FLI_ID_COLUMN, unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("fangle_id")
    public int fliId;

    @Column(name = FLI_TYPE_COLUMN)
    @Expose
    @SerializedName("type")
    public int type;

    @Column(name = FLI_FEED_COLUMN)
    @Expose
    public Feed feed;

    @Column(name = FLI_CASE_COLUMN)
    @Expose
    public CaseBundle caseBundle;

    @Column(name = FLI_UPDATE_TIME_COLUMN)
    @Expose
    @SerializedName("update_time")
    public long updateTime;

    /**
     * Raw article data parsed from JSON, not a column; saveItem and fillRelations read it to build
     * the feed or case reference.
     */
    @SerializedName("data")
    public List<Article> dataObjects;

    /**
     * Not a column; it is set only on the suggestion entry that listAll builds in memory.
     */
    public List<SuggestFeed> suggestFeeds;

    public boolean isCase() {
        return type == TYPE_CASE;
    }

    public boolean isSuggest() {
        return type == TYPE_SUGGEST;
    }

    public boolean isFeed() {
        return type == TYPE_FEED;
    }


    /**
     * Makes twenty unsaved items: id 0 is a suggestion block, ids 6 and 13 (id % 7 == 6) are case
     * bundles, and the other seventeen are feeds.
     */
    public static List<FeedListItem> createSampleList() {
        List<FeedListItem> items = new ArrayList<FeedListItem>();
        for (int i = 0; i < 20; i++) {
            items.add(createSample(i));
        }
        return items;
    }

    private static FeedListItem createSample(int id) {
        FeedListItem article = new FeedListItem();
        article.type = TYPE_FEED;
        if (id == 0) {
            article.type = TYPE_SUGGEST;
            article.suggestFeeds = SuggestFeed.createSamples();
        } else if (id % 7 == 6) {
            article.type = TYPE_CASE;
            article.caseBundle = CaseBundle.createSample(id);
        } else {
            article.feed = Feed.createSample(id);
        }
        return article;
    }

    /**
     * Stored rows come first, by descending update time. The suggestion item, when present, is
     * then inserted at index 0; it is never saved, so its fliId stays 0.
     */
    public static List<FeedListItem> listAll() {
        List<FeedListItem> feedListItems = new Select().from(FeedListItem.class)
                .orderBy(FLI_UPDATE_TIME_COLUMN + " desc ")
                .execute();
        FeedListItem suggestFli = buildSuggestItem();
        if (suggestFli != null) {
            feedListItems.add(0, suggestFli);
        }
        return feedListItems;
    }

    /**
     * Returns null when there are no recent suggestions, and listAll then adds nothing.
     */
    private static FeedListItem buildSuggestItem() {
        FeedListItem suggestFli = null;
        List<SuggestFeed> suggests = SuggestFeed.findLatest();
        if (!EmptyChecks.isListEmpty(suggests)) {
            suggestFli = new FeedListItem();
            suggestFli.type = TYPE_SUGGEST;
            suggestFli.suggestFeeds = suggests;
        }
        return suggestFli;
    }


    /**
     * Deletes every row before saving, so entries missing from the input disappear. Related Feed,
     * CaseBundle and CaseInfo rows are only upserted, never deleted. A null or empty input just
     * clears the table. setTransactionSuccessful is reached only after every save, so an exception
     * rolls back the delete too.
     */
    public static List<FeedListItem> replaceAll(List<FeedListItem> input) {
        List<FeedListItem> output = new ArrayList<FeedListItem>();
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(FeedListItem.class).execute();
            if (EmptyChecks.isListNotEmpty(input)) {
                for (FeedListItem item : input) {
                    FeedListItem newItem = saveItem(item);
                    output.add(newItem);
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return output;
    }

    /**
     * A feed entry uses only the first article, and a case entry the first two. With no data, or
     * for a suggestion type, both references stay null and are stored as null, replacing any
     * earlier ones.
     */
    private static FeedListItem saveItem(FeedListItem input) {
        Feed feed = null;
        CaseBundle caseBundle = null;
        if (EmptyChecks.isListNotEmpty(input.dataObjects)) {
            if (input.isFeed()) {
                Article article = input.dataObjects.get(0);
                Feed newFeed = article.toArticleDetail();
                feed = Feed.saveOrUpdate(newFeed);
            }
            if (input.isCase()) {
                caseBundle = CaseBundle.saveFromList(input.fliId, input.dataObjects);
            }
        }
        // replaceAll has emptied the table first, so this finds a row only when the input repeats
        // a fliId; the later entry then overwrites the earlier row.
        FeedListItem output = findByFliId(input.fliId);
        if (output != null) {
            output.type = input.type;
            output.feed = feed;
            output.caseBundle = caseBundle;
            output.updateTime = input.updateTime;
            output.save();
        } else {
            input.feed = feed;
            input.caseBundle = caseBundle;
            input.save();
            output = input;
        }
        return output;
    }

    private static FeedListItem findByFliId(int fliId) {
        return new Select().from(FeedListItem.class)
                .where(FLI_ID_COLUMN + " =? ", fliId)
                .executeSingle();
    }

    /**
     * Mutates and returns the same instance. The Feed, CaseInfo and CaseBundle rows are saved, but
     * the item itself is not, and with no data its references stay unchanged.
     */
    public static FeedListItem fillRelations(FeedListItem input) {
        FeedListItem output = input;
        if (EmptyChecks.isListNotEmpty(output.dataObjects)) {
            if (output.isFeed()) {
                Article article = output.dataObjects.get(0);
                Feed newFeed = article.toArticleDetail();
                output.feed = Feed.saveOrUpdate(newFeed);
            }
            if (output.isCase()) {
                output.caseBundle = CaseBundle.saveFromList(output.fliId,
                        output.dataObjects);
            }
        }
        return output;
    }

    @Override
    public String toString() {
        return "FeedListItem{" +
                "fliId=" + fliId +
                ", type=" + type +
                ", feed=" + feed +
                ", caseBundle=" + caseBundle +
                ", updateTime=" + updateTime +
                ", dataObject=" + dataObjects +
                ", suggestFeeds=" + suggestFeeds +
                '}';
    }

}
