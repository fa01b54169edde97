/*
 * Holds the hot cases in the Hotcases table, one row per App_id, since that column is unique and
 * replaces on conflict. There are two write paths. saveAllNewHotCase empties the table and saves a
 * fresh list, while updateAndSaveHotCase deletes only the listed app ids and saves the new list
 * over the existing rows. Both stamp every saved row with the given update_time and period_id.
 * findAllHotCase maps the rows back into HotCaseEntity objects sorted with CategoryCaseComparator.
 */
package cn.norvevik.liveapp.model.data;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.comparator.CategoryCaseComparator;
import cn.norvevik.liveapp.entity.DelAppId;
import cn.norvevik.liveapp.entity.HotCaseEntity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
* 热门场景表的内容
*/
@Table(name="Hotcases")
public class HotCaseDAO extends Model{
	/**
	 * 应用ID */
	@Column(name="App_id" ,unique = true,onUniqueConflict = Column.ConflictAction.REPLACE)
	public int app_id;

	/**
	 * Set only by the two bulk save methods; findAllHotCase does not copy it into the entity.
	 */
	@Column(name="Period_id")
	public int period_id;
	/**
	 * 场景/应用修改时间  */
	@Column(name="Update_time")
	public int update_time;

	/**
	 * 标题  */
	@Column(name="Title")
	public String title;

	/**
	 * 缩略图  */
	@Column(name="Logo")
	public String logo;

	/**
	 * 跳转地址  */
	@Column(name="Url")
	public String url;

	/**
	 * 复用次数  */
	@Column(name="Copy_count")
	public int copy_count;
	/**
	 * 排名算法名  */
	@Column(name="Order_time")
	public String order_time;

	/**
	 * The case's H5 JSON, copied to and from the entity's jsonData.
	 */
	@Column(name="Hotcase")
	public String hotCase;

	// 从数据库随机获取一条数据;
	public static HotCaseDAO getRandom() {
		// Random order plus executeSingle yields one random row, or null on an empty table;
		// saveAllNewHotCase uses this as an emptiness check.
		return new Select().from(HotCaseDAO.class).orderBy("RANDOM()")
				.executeSingle();
	}

	// 返回数据库里所有的热门case;
	public static List<HotCaseDAO> findAll() {
		return new Select().from(HotCaseDAO.class).execute();
	}

    // 从数据库获取所有的热门case;
    public static List<HotCaseEntity> findAllHotCase() {
        List<HotCaseDAO> hotCaseList = findAll();
        // Starts empty, so with no rows the method returns an empty list. Each row's fields, the
        // JSON included, are copied across, but period_id is not.
        List<HotCaseEntity> HotCaseList = new ArrayList<HotCaseEntity>(0);
        for (HotCaseDAO hotCaseDAO : hotCaseList) {
            HotCaseEntity hotCaseEntity = new HotCaseEntity();
            hotCaseEntity.setApp_id(hotCaseDAO.app_id);
            hotCaseEntity.setLogo(hotCaseDAO.logo);
            hotCaseEntity.setTitle(hotCaseDAO.title);
            hotCaseEntity.setUpdate_time(hotCaseDAO.update_time);
            hotCaseEntity.setUrl(hotCaseDAO.url);
            hotCaseEntity.setOrder_time(hotCaseDAO.order_time);
            hotCaseEntity.copy_count = hotCaseDAO.copy_count;
            hotCaseEntity.jsonData = hotCaseDAO.hotCase;
            HotCaseList.add(hotCaseEntity);
            // Re-sorting after every add leaves the final list in comparator order.
            Collections.sort(HotCaseList, new CategoryCaseComparator());
        }
        return HotCaseList;
    }

	/* 根据app_id查询 */
	public static HotCaseDAO findOne(int app_id) {
		return new Select().from(HotCaseDAO.class).where("App_id=?", app_id)
				.executeSingle();
	}

	/* 根据app_id 删除 */
	public static void deleteOne(int app_id) {
		// App_id is unique, so at most one row matches; a missing id is ignored.
		HotCaseDAO hotCaseDAO = findOne(app_id);
		if (hotCaseDAO != null) {
			hotCaseDAO.delete();
			Logger.debug("liveapp:>>>  app_id = " + app_id + " is delete");
		}
	}

	/**
	 * Sets only the entity's fields, so update_time and period_id stay 0; an existing row with the
	 * same app_id is replaced.
	 */
	public static void saveOneHotCase(HotCaseEntity hotCaseEntity) {
		HotCaseDAO hotCaseDao = new HotCaseDAO();
		hotCaseDao.app_id = hotCaseEntity.app_id;
		hotCaseDao.title = hotCaseEntity.title;
		hotCaseDao.logo = hotCaseEntity.logo;
		hotCaseDao.order_time = hotCaseEntity.order_time;
		hotCaseDao.url = hotCaseEntity.getUrl();
		hotCaseDao.copy_count = hotCaseEntity.copy_count;
		hotCaseDao.hotCase =hotCaseEntity.jsonData;
		hotCaseDao.save();
	}

	// 删除数据库里所有的旧数据,然后保存最新的热门case;
	public static void saveAllNewHotCase(List<HotCaseEntity> list, int update_time, int period_id) {
		HotCaseDAO hotCaseDAO;

		// Rows are deleted one by one and outside the transaction, so the old rows are gone even
		// if the inserts below roll back.
		if (getRandom() != null) {
			List<HotCaseDAO> r = findAll();
			for (HotCaseDAO hotCases : r) {
				hotCases.delete();
			}
		}
		// The inserts commit together or, on an exception, are rolled back by endTransaction
		// without setTransactionSuccessful.
		ActiveAndroid.beginTransaction();
		try {
			for (HotCaseEntity hotCaseEntity : list) {
				hotCaseDAO = new HotCaseDAO();
				hotCaseDAO.update_time = update_time;
				hotCaseDAO.period_id = period_id;
				hotCaseDAO.app_id = hotCaseEntity.app_id;
				hotCaseDAO.title = hotCaseEntity.title;
				hotCaseDAO.logo = hotCaseEntity.logo;
				hotCaseDAO.order_time = hotCaseEntity.order_time;
				hotCaseDAO.url = hotCaseEntity.getUrl();
				hotCaseDAO.copy_count = hotCaseEntity.copy_count;
				hotCaseDAO.hotCase = hotCaseEntity.jsonData;
				hotCaseDAO.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}

	}

    /**
     * Incremental update. Example: with rows for apps 1, 2 and 3, delIds {2} and list {3, 4}, app
     * 1 stays as it was, app 2 is removed, app 3 is replaced with the new data and app 4 is added.
     */
    public static void updateAndSaveHotCase(List<DelAppId> delIds, List<HotCaseEntity> list, int update_time, int period_id) {
        if (delIds != null) {
            for (int i = 0; i < delIds.size(); i++) {
                deleteOne(delIds.get(i).app_id);
            }
        }
        // Unlike saveAllNewHotCase, rows named neither in delIds nor in the list keep their data.
        ActiveAndroid.beginTransaction();
        try {
            for (HotCaseEntity newHotCase : list) {
                HotCaseDAO hotCaseDAO = new HotCaseDAO();
                hotCaseDAO.update_time = update_time;
                hotCaseDAO.period_id = period_id;
                hotCaseDAO.app_id = newHotCase.app_id;
                hotCaseDAO.title = newHotCase.title;
                hotCaseDAO.logo = newHotCase.logo;
                hotCaseDAO.order_time = newHotCase.order_time;
                hotCaseDAO.copy_count = newHotCase.copy_count;
                hotCaseDAO.url = newHotCase.getUrl();
                hotCaseDAO.hotCase = newHotCase.jsonData;
                hotCaseDAO.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

}
