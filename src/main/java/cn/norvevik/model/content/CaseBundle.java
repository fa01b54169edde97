/*
 * Persists, per feed list item id, a pair of CaseInfo references built from the first two articles
 * of a case entry. saveFromList upserts each article's CaseInfo through CaseInfo.saveOrUpdate,
 * then updates the bundle already stored for that id or inserts a new one. createSample builds an
 * unsaved bundle for demo data.
 */
package cn.norvevik.model.content;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import cn.norvevik.model.entity.Article;

import java.util.List;

@Table(name = "Case_bundle")
public class CaseBundle extends Model {

    public static final String FLI_ID_COLUMN = "fli_id";
    public static final String CASE_INFO1_COLUMN = "case_1";
    public static final String CASE_INFO2_COLUMN = "case_2";

    /**
     * Unique with REPLACE on conflict, so at most one bundle row exists per feed list item id.
     */
    @Column(name = FLI_ID_COLUMN, unique = true, index = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    public int feedListItemId;

    @Column(name = CASE_INFO1_COLUMN)
    @Expose
    public CaseInfo caseInfo1;

    @Column(name = CASE_INFO2_COLUMN)
    @Expose
    public CaseInfo caseInfo2;

    @Override
    public String toString() {
        return "CaseBundle{" +
                "feedLisItemId=" + feedListItemId +
                ", caseInfo1=" + caseInfo1 +
                ", caseInfo2=" + caseInfo2 +
                '}';
    }

    public static CaseBundle createSample(int id) {
        CaseBundle bundle = new CaseBundle();
        bundle.feedListItemId = id;
        bundle.caseInfo1 = CaseInfo.createSample(1);
        bundle.caseInfo2 = CaseInfo.createSample(2);
        return bundle;
    }

    /**
     * The list must be non-null. An empty list saves a bundle with both references null, and a
     * single article leaves caseInfo2 null. A stored bundle's references are overwritten, not
     * merged, so a shorter list clears an older second case.
     */
    public static CaseBundle saveFromList(int fliId, List<Article> articleList) {
        CaseBundle bundle = findByFliId(fliId);
        CaseInfo case1 = null;
        CaseInfo case2 = null;
        for (int i = 0; i < articleList.size(); i++) {
            Article article = articleList.get(i);
            if (i == 0) {
                case1 = CaseInfo.saveOrUpdate(article.toCaseDetail());
            } else if (i == 1) {
                case2 = CaseInfo.saveOrUpdate(article.toCaseDetail());
                // Only the first two articles matter; the loop stops here, so any further articles
                // are never converted or saved.
                break;
            }
        }
        if (bundle != null) {
            bundle.caseInfo1 = case1;
            bundle.caseInfo2 = case2;
            bundle.save();
        } else {
            bundle = new CaseBundle();
            bundle.feedListItemId = fliId;
            bundle.caseInfo1 = case1;
            bundle.caseInfo2 = case2;
            bundle.save();
        }
        return bundle;
    }

    /**
     * executeSingle gives the first matching row or null, and null selects the insert branch in
     * saveFromList.
     */
    private static CaseBundle findByFliId(int fliId) {
        return new Select().from(CaseBundle.class)
                .where(FLI_ID_COLUMN + " =? ", fliId)
                .executeSingle();
    }

}
