/*
 * Round-trips a date through DateUtils.parseTime and formatDate, dividing by 1000 between them,
 * and expects the same text.
 */
package cn.norvevik.library.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    @Test
    public void aDateInItsOwnPatternIsReadBack() {
        assertEquals("2016-03-08", DateUtils.formatDate(DateUtils.parseTime("2016-03-08") / 1000));
    }
}
