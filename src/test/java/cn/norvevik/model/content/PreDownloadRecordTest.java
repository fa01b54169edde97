/*
 * Runs PreDownloadRecord's static helpers in one sequence whose steps depend on each other.
 * Records 7 and 8 are made, 7 is replaced and then deleted, 9 is added and removed, and deleteAll
 * clears what is left, all on the table the ActiveAndroid replacement creates on first use.
 */
package cn.norvevik.model.content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ActiveAndroid replacement, through the preload records the template preloader keeps. */
@RunWith(RobolectricTestRunner.class)
public class PreDownloadRecordTest {

    @Test
    public void recordsAreStoredReplacedByTemplateIdQueriedWithArgumentsAndDeleted() {
        PreDownloadRecord.markDownloading(7);
        PreDownloadRecord.markDownloading(8);
        assertTrue(PreDownloadRecord.hasRecord(7));
        assertFalse(PreDownloadRecord.isDownloaded(7));

        // template_id is unique with REPLACE: the second save of 7 replaces the first row
        PreDownloadRecord.markDownloaded(7);
        assertTrue(PreDownloadRecord.isDownloaded(7));
        assertFalse(PreDownloadRecord.isDownloaded(8));

        PreDownloadRecord.deleteByTemplateId(7);
        assertFalse(PreDownloadRecord.hasRecord(7));
        // Deleting 7 leaves 8, so deletion goes by template id rather than clearing the table.
        assertTrue(PreDownloadRecord.hasRecord(8));

        // a template that changed loses its record, so it is fetched again
        PreDownloadRecord.markDownloaded(9);
        PreDownloadRecord.deleteIfExists(9);
        assertFalse(PreDownloadRecord.hasRecord(9));

        PreDownloadRecord.deleteAll();
        // Record 8 is the only row left here, so this shows that deleteAll reached it.
        assertFalse(PreDownloadRecord.hasRecord(8));
    }
}
