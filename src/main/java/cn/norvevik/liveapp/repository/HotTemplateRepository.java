/*
 * Stores the hot-template list fetched from the server and its sync timestamp, and reads them back
 * for HotTemplateCache users. saveHotTemplates compares the response's period id with the stored
 * one. Within the same period only the listed deletions are applied, while a new period records
 * the new id and wipes every HotTemplate row. In both cases the returned templates are then merged
 * into the Template table and linked as hot entries, each batch in one ActiveAndroid transaction.
 * The request timestamp moves forward only when the response carried deletions or templates.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.library.utils.DateUtils2;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.cache.HotTemplateCache;
import cn.norvevik.liveapp.network.response.HotTemplatesResponse;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.model.content.HotTemplate;
import cn.norvevik.model.content.PreDownloadRecord;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.content.TimestampStore;

import com.activeandroid.ActiveAndroid;

import java.util.List;

public class HotTemplateRepository implements HotTemplateCache {
    @Override
    public List<HotTemplate> getHotTemplates() {
        return HotTemplate.listAll();
    }

    @Override
    public long getTimestamp() {
        return TimestampStore.getTimestamp("timestamp_hot_templates_request");
    }

    @Override
    public void saveTimestamp(long data) {
        TimestampStore.putTimestamp("timestamp_hot_templates_request", data);
    }

    @Override
    public void saveHotTemplates(HotTemplatesResponse response) {
        String oldPeriodId = TemplatePrefs.getInstance().getHotTemplatePeriodId();
        // The stored id is the receiver of equals, so it must be non-null; a null
        // response.periodId simply counts as a new period.
        if (isSamePeriod(oldPeriodId, response.periodId)) {
            removeHotTemplates(oldPeriodId, response.deletedIds);
        } else {
            TemplatePrefs.getInstance().setHotTemplatePeriodId(response.periodId);
            HotTemplate.deleteAll();
        }
        saveTemplates(response.periodId, response.templates);
        if (hasTemplateChanges(response)) {
            saveTimestamp(response.updateTime);
        }
    }

    private boolean isSamePeriod(final String oldPeriodId, final String newPeriodId) {
        final String periodId1 = oldPeriodId;
        final String periodId2 = newPeriodId;
        final boolean same = periodId1.equals(periodId2);
        return same;
    }

    private void removeHotTemplates(final String oldPeriodId, final List<HotTemplatesResponse.DeletedAppId> deletedIds) {
        if (EmptyChecks.isListNotEmpty(deletedIds)) {
            try {
                ActiveAndroid.beginTransaction();
                // Deleted ids are server app ids, so each is first resolved to the local Template
                // row, and ids with no local template are skipped.
                for (HotTemplatesResponse.DeletedAppId id : deletedIds) {
                    final Template template = Template.findById(id.appId);
                    if (template != null) {
                        HotTemplate.deleteByPeriodAndTemplate(oldPeriodId, template.getId());
                    }
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private void saveTemplates(final String periodId, final List<Template> templates) {
        if (EmptyChecks.isListNotEmpty(templates)) {
            try {
                ActiveAndroid.beginTransaction();
                for (Template template : templates) {
                    // The merged row, not the response object, is linked as the hot entry so the
                    // link points at the stored template.
                    Template mergedTemplate = Template.saveOrMerge(template);
                    // Saving a template drops any pre-download record keyed by its templateId.
                    PreDownloadRecord.deleteIfExists(template.templateId);
                    // orderTime, parsed by parseIntSafe, becomes the hot entry's sort key.
                    int sortKey = DateUtils2.parseIntSafe(template.orderTime);
                    HotTemplate.save(periodId, mergedTemplate, sortKey);
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private boolean hasTemplateChanges(final HotTemplatesResponse response) {
        return EmptyChecks.isListNotEmpty(response.deletedIds) || EmptyChecks.isListNotEmpty(response.templates);
    }

}
