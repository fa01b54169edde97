/* Small replacement for ActiveAndroid written for this project: marks a Model field stored in a table column. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ActiveAndroid's Column also declares length, notNull, onNullConflict, onDelete and onUpdate;
 * this stub has none of them.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** SQLite's ON CONFLICT resolutions. */
    enum ConflictAction {
        ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
    }

    /** Column name; the field name when empty. */
    String name() default "";

    boolean unique() default false;

    /** Used when unique is set, and by a unique group that has no entry in onUniqueConflicts. */
    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    /** Columns naming the same group are unique together. */
    String[] uniqueGroups() default {};

    /** One action for each entry of uniqueGroups, in the same order. */
    ConflictAction[] onUniqueConflicts() default {};

    boolean index() default false;

    /** Columns naming the same group share one index. */
    String[] indexGroups() default {};
}
