/*
 * Loads the form template pages off the main thread. A background task first republishes any pages
 * cached under the remembered form category id. It then asks the server for changes since the
 * store's timestamp, and FormPageCallback caches and republishes those. Pages reach the UI only as
 * TemplatePageEvent posts on the default EventBus.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.os.AsyncTask;

import cn.norvevik.liveapp.cache.TemplatePageCache;
import cn.norvevik.liveapp.repository.TemplateRepository;
import cn.norvevik.liveapp.event.TemplatePageEvent;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.FormPageRequest;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.model.content.CategoryTemplatePage;

import com.mvp.MvpLifecycleEvent;
import com.mvp.MvpView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FormPagePresenter extends MvpLifecycleEvent<MvpView> {

    TemplatePageCache store = new TemplateRepository();

    public void loadFormPages() {
        new FormPagesTask().execute();
    }

    private class FormPagesTask extends AsyncTask<Void, Void, Void> {
        @Override protected Void doInBackground(final Void... params) {
            return loadInBackground(params);
        }

        protected Void loadInBackground(final Void... params) {
            int categoryId = TemplatePrefs.getInstance().getFormCategoryId();
            // An id of zero or below means no form category has been saved yet, so nothing comes
            // from cache and only the request runs.
            if (categoryId > 0) {
                publishFormPages(categoryId);
            }

            requestFormPages();

            return null;
        }
    }

    public void publishFormPages(int categoryId) {
        List<CategoryTemplatePage> pages = store.getCategoryPages(categoryId);
        TemplatePageEvent event = new TemplatePageEvent(pages);
        EventBus.getDefault().post(event);
    }

    public void requestFormPages() {
        // Narrows the long timestamp to int for FormPageRequest, keeping only its low 32 bits.
        int lastUpdated = (int) store.getTimestamp();

        ApiFactory.createTemplatePageService().listFormPages(
                new FormPageRequest(lastUpdated).toMap(),
                new FormPageCallback(this));
    }

}
