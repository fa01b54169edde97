/* Small replacement for ActiveAndroid written for this project: UPDATE table SET ... [WHERE ...], with bound values. */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class Update {
    private final TableInfo mTable;
    private String mSet;
    private Object[] mSetArguments = {};
    private String mWhere;
    private Object[] mWhereArguments = {};

    public Update(Class<? extends Model> type) {
        mTable = TableInfo.of(type);
    }

    /**
     * Here set returns this Update, which then holds where and execute. In ActiveAndroid, set
     * returns a separate Set object that carries where and execute instead, though a chained call
     * reads the same.
     */
    public Update set(String set, Object... args) {
        mSet = set;
        mSetArguments = args;
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        mWhereArguments = args;
        return this;
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        for (Object arg : mSetArguments) {
            args.add(TableInfo.toSql(arg));
        }
        for (Object arg : mWhereArguments) {
            args.add(TableInfo.toSql(arg));
        }
        ActiveAndroid.getDatabase().execSQL("UPDATE " + TableInfo.quote(mTable.name) + " SET " + mSet
                + (mWhere == null ? "" : " WHERE " + mWhere), args.toArray());
    }
}
