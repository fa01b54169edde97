/*
 * Orders category-template links by descending orderTime, breaking ties by descending
 * template.templateId.
 */
package cn.norvevik.model.content;

import java.util.Comparator;

final class CategoryTemplateComparator implements Comparator<CategoryTemplate> {

    @Override
    public int compare(CategoryTemplate lhs, CategoryTemplate rhs) {
        return compareOrder(lhs, rhs);
    }

    /**
     * Order times 5 and 3 give -1, so 5 sorts first; equal times with template ids 2 and 7 give 1,
     * so 7 first. Both templates must be non-null.
     */
    public int compareOrder(CategoryTemplate i1, CategoryTemplate i2) {
        int res = -1;
        if (i1.orderTime <= i2.orderTime) {
            if (i1.orderTime < i2.orderTime) {
                res = 1;
            } else {
                if (i1.template.templateId < i2.template.templateId) {
                    res = 1;
                }
            }
        }
        return res;
    }
}
