/*
 * ActiveAndroid table row marking a push recommendation as read, keyed by its recommend_id.
 */
package cn.norvevik.liveapp.model.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * <p/>
 * 用于保存已读的推送应用id
 */
@Table(name = "pushcase")
public class PushCase extends Model {
    /**
     * Unique with REPLACE, so saving a second row with the same id overwrites the earlier one.
     */
    @Column(name = "recommend_id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public int recommend_id;

    @Column(name = "read")
    public boolean isRead = false;

    public PushCase() {
        super();
    }

    public PushCase(int recommend_id, boolean isRead) {
        this.recommend_id = recommend_id;
        this.isRead = isRead;
    }
}
