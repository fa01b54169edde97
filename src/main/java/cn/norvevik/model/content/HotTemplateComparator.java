/*
 * Orders hot templates by descending orderTime, then by descending template.templateId, and equal
 * ids compare as 0.
 */
package cn.norvevik.model.content;

import java.util.Comparator;

final class HotTemplateComparator implements Comparator<HotTemplate> {

    @Override
    public int compare(HotTemplate lhs, HotTemplate rhs) {
        return compareOrder(lhs, rhs);
    }

    /**
     * Order times 2 and 9 give 1, so 9 sorts first; equal times with template ids 4 and 4 give 0.
     * Both templates must be non-null.
     */
    public int compareOrder(HotTemplate i1, HotTemplate i2) {
        int res = -1;
        if (i1.orderTime <= i2.orderTime) {
            if (i1.orderTime < i2.orderTime) {
                res = 1;
            } else {
                if (i1.template.templateId < i2.template.templateId) {
                    res = 1;
                } else if (i1.template.templateId == i2.template.templateId) {
                    res = 0;
                }
            }
        }
        return res;
    }

}
