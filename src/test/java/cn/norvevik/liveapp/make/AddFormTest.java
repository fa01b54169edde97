/*
 * Opens MakerActivity on a one-page story, picks the form item from the add popup, builds
 * AddFormActivity from the captured intent and feeds its result back into the maker. The maker and
 * the picker never run as a real pair: the test builds the picker itself from the intent started
 * for result, then hands the picker's result intent to the maker through receiveResult. The second
 * test opens the picker twice and checks that the form list stays at two entries, both on screen
 * and in the CategoryTemplatePage rows kept under the form category.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.layout.FormElement;
import cn.norvevik.liveapp.make.templatepage.AddFormActivity;
import cn.norvevik.liveapp.make.templatepage.TemplatePageFragment;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.model.content.CategoryTemplatePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maker's form menu opens AddFormActivity (request 12), which lists tplpage/formlist; the chosen form page is inserted. */
@RunWith(RobolectricTestRunner.class)
public class AddFormTest {

    /**
     * A one-page story with app_id 0 and a single text layer, so an inserted form page becomes the
     * second page.
     */
    private static final String STORY = "{\"app_id\":0,\"title\":\"表单\",\"data\":[{\"page_order\":0,\"bgColor\":\"#FFFFFF\",\"comList\":["
            + "{\"type\":\"singletext\",\"attrs\":{\"left\":\"60px\",\"top\":\"120px\",\"width\":\"520px\",\"height\":\"120px\",\"zIndex\":1},"
            + "\"data\":{\"content\":\"第一页\",\"fontSize\":\"36px\",\"color\":\"#333333\"}}]}]}";

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Taps the maker's add button and the popup's third item, 表单. */
    private static ShadowActivity.IntentForResult openFormMenu(MakerActivity maker) {
        maker.findViewById(R.id.add).performClick();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The child at index 2 of the popup's content is the form item; another menu order would
        // open a different picker.
        items.getChildAt(2).performClick();
        return shadowOf(maker).getNextStartedActivityForResult();
    }

    private static RecyclerView formList(AddFormActivity forms) {
        TemplatePageFragment fragment = (TemplatePageFragment) forms.getSupportFragmentManager().findFragmentById(R.id.content);
        // Waits for the fragment's data first; measure and layout then run inside the second wait
        // until rows exist, because getChildCount counts only views that have been laid out.
        TestServer.await(fragment::isDataLoaded);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        TestServer.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() > 0;
        });
        return list;
    }

    private MakerActivity openMaker() {
        Intent intent = MakerActivity.createIntentForData(STORY).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        // The model is filled in after setup, so the maker can be used only once it is non-null.
        TestServer.await(() -> maker.model != null);
        return maker;
    }

    @Test
    public void pickedFormPageIsInsertedWithItsForm() {
        MakerActivity maker = openMaker();
        ShadowActivity.IntentForResult request = openFormMenu(maker);
        assertEquals(MakerActivity.REQUEST_ADD_PAGE, request.requestCode);
        AddFormActivity forms = Robolectric.buildActivity(AddFormActivity.class, request.intent).setup().get();

        RecyclerView list = formList(forms);
        // The form list holds two forms, and clicking the first sets RESULT_OK on the picker.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(forms).getResultCode());
        // Delivers the picker's result intent to the maker as if the picker had finished.
        shadowOf(maker).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(forms).getResultIntent());

        // The one-page story grows to two pages, the new page carries a FormElement, and the pager
        // moves to it at index 1.
        assertEquals(2, maker.model.pages.size());
        assertTrue(maker.model.pages.get(1).components.stream().anyMatch(layer -> layer instanceof FormElement));
        assertEquals(1, maker.viewPager.getCurrentItem());
    }

    @Test
    public void formsAreCachedUnderTheirCategoryAndNotDuplicatedOnReopening() {
        MakerActivity maker = openMaker();
        formList(Robolectric.buildActivity(AddFormActivity.class, openFormMenu(maker).intent).setup().get());
        // After the first load, form category id 20 is kept in TemplatePrefs and its two forms are
        // stored under that category.
        assertEquals(20, TemplatePrefs.getInstance().getFormCategoryId());
        assertEquals(2, CategoryTemplatePage.listByCategory(20).size());

        RecyclerView list = formList(Robolectric.buildActivity(AddFormActivity.class, openFormMenu(maker).intent).setup().get());
        // Gives any second fetch time to finish before counting, so a duplicate insert caused by
        // reopening would show up in both counts below.
        TestServer.await(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, CategoryTemplatePage.listByCategory(20).size());
    }
}
