/*
 * Small replacement for ActiveAndroid written for this project: the table part of a Select or
 * Delete with its where, order and paging clauses. Values are always bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
    private final TableInfo mTable;
    /** "SELECT columns", or null for a delete. */
    private final String mSelect;
    private String mWhere;
    private final List<Object> mWhereArguments = new ArrayList<>();
    private String mOrderBy;
    private Integer mLimit;
    private Integer mOffset;

    From(Class<? extends Model> type, String select) {
        mTable = TableInfo.of(type);
        mSelect = select;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mWhereArguments.clear();
        mWhereArguments.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        mOffset = offset;
        return this;
    }

    /** The rows of a select as models; a delete selects nothing and returns null. */
    public <T extends Model> List<T> execute() {
        List<Object> args = new ArrayList<>(mWhereArguments);
        String where = mWhere == null ? "" : " WHERE " + mWhere;
        if (mSelect == null) {
            Object[] bindArgs = new Object[args.size()];
            for (int i = 0; i < bindArgs.length; i++) {
                bindArgs[i] = TableInfo.toSql(args.get(i));
            }
            ActiveAndroid.getDatabase().execSQL("DELETE FROM " + TableInfo.quote(mTable.name) + where, bindArgs);
            return null;
        }
        StringBuilder sql = new StringBuilder(mSelect).append(" FROM ").append(TableInfo.quote(mTable.name)).append(where);
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null || mOffset != null) {
            sql.append(" LIMIT ?");
            args.add(mLimit != null ? mLimit : -1);
        }
        if (mOffset != null) {
            sql.append(" OFFSET ?");
            args.add(mOffset);
        }
        List<T> models = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), toStrings(args));
        try {
            while (cursor.moveToNext()) {
                models.add(mTable.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first row of the select, or null when there is none. */
    public <T extends Model> T executeSingle() {
        limit(1);
        List<T> models = execute();
        return models.isEmpty() ? null : models.get(0);
    }

    /** Number of rows matching the where clause. */
    public int count() {
        String where = mWhere == null ? "" : " WHERE " + mWhere;
        return (int) DatabaseUtils.longForQuery(ActiveAndroid.getDatabase(),
                "SELECT COUNT(*) FROM " + TableInfo.quote(mTable.name) + where, toStrings(mWhereArguments));
    }

    private static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(TableInfo.toSql(args.get(i)));
        }
        return strings;
    }
}
