/*
 * Small replacement for ActiveAndroid written for this project: base of the stored classes. The
 * row id lives in the table's id column (Table.id, "Id" by default); @Column fields fill the rest.
 */
package com.activeandroid;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts the row when it has no id yet, else updates the row with this id. A unique column
     * declared ON CONFLICT REPLACE makes the insert replace the row holding the same key.
     *
     * @return the row id (-1 when the insert failed)
     */
    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table.name, null, table.toValues(this));
        } else {
            ActiveAndroid.getDatabase().update(table.name, table.toValues(this), table.idName + "=?",
                    new String[]{mId.toString()});
        }
        return mId;
    }

    /**
     * Unlike ActiveAndroid's save and delete, no entity cache is updated and no content change is
     * notified.
     */
    public final void delete() {
        TableInfo table = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(table.name, table.idName + "=?", new String[]{String.valueOf(mId)});
    }
}
