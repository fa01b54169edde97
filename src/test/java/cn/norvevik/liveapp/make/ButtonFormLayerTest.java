/*
 * Covers two editing flows in the maker. First, an externallinks button is appended to template
 * 1003's first page, the scene is opened through OpenMakerAction, and the button's label and link
 * are edited in the input tool; a link containing a space is refused with a prompt before a valid
 * one is accepted into the model and its JSON. Second, template 1009 gains a form page picked
 * through AddFormActivity from the server's form pages. One of its fields is renamed and another
 * deleted, and the views, the model and the JSON are checked. Taps, menu clicks, keyboard waits
 * and idling come from TextLayerTest.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.main.action.OpenMakerAction;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.layer.ButtonSceneLayout;
import cn.norvevik.liveapp.make.layer.FormSceneLayout;
import cn.norvevik.liveapp.make.layout.ButtonElement;
import cn.norvevik.liveapp.make.layout.FormElement;
import cn.norvevik.liveapp.make.templatepage.AddFormActivity;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.FormPageRequest;
import cn.norvevik.liveapp.network.response.CategoryTemplatePagesResponse;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.TemplatePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A link button's text and link edited in the input tool, and the fields of a form page from the form library.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonFormLayerTest {

    /**
     * A link button at zIndex 5 with curRedirectType 1, an address, an empty phone and its label
     * in btnObj; appending it makes it the page's last component.
     */
    private static final String LINK_BUTTON = "{\"type\":\"externallinks\",\"attrs\":{\"left\":\"120px\",\"top\":\"860px\","
            + "\"width\":\"400px\",\"height\":\"80px\",\"zIndex\":5,\"backgroundColor\":\"#FF6600\",\"borderRadius\":\"8px\"},"
            + "\"data\":{\"curRedirectType\":1,\"address\":\"http://shop.example/open\",\"phone\":\"\",\"triggerType\":{\"type\":0},"
            + "\"btnObj\":{\"currentBtnText\":\"立即报名\",\"currentBtnColor\":\"#FFFFFF\",\"currentBtnSize\":\"32px\",\"currentBtnAlign\":\"center\"}}}";

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void buttonTextAndLinkAreEditedAndABadLinkIsRefused() throws Exception {
        // The template is turned into a JSONObject so its first page's comList can be edited
        // before it is parsed back into a MyScene.
        JSONObject story = new JSONObject(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1003)));
        story.getJSONArray("data").getJSONObject(0).getJSONArray("comList").put(new JSONObject(LINK_BUTTON));
        MyScene draft = GsonUtils.fromJson(story.toString(), MyScene.class);
        draft.appId = 1450000002;
        draft.createBy = 0;
        // OpenMakerAction needs an Activity to start from; a bare one is used, and the intent it
        // starts is opened by MakerOpenTest.open.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenMakerAction().execute(list, draft);
        MakerActivity maker = MakerOpenTest.open(shadowOf(list).getNextStartedActivity());
        ButtonSceneLayout button = MakerOpenTest.first(maker.getCurrentGroup(), ButtonSceneLayout.class);
        TextView label = (TextView) button.getChildAt(0);
        // The appended button is the last component of page 0, hence getLast.
        ButtonElement model = (ButtonElement) maker.model.pages.get(0).components.getLast();
        assertEquals("立即报名", label.getText().toString());

        TextLayerTest.tap(maker, label);
        TextLayerTest.clickMenuItem("编辑文字");
        TextLayerTest.keyboard(maker, true);
        EditText input = (EditText) maker.getInputToolLayout().findViewById(R.id.editText);
        assertEquals("立即报名", input.getText().toString());
        // The label follows the input as it is typed, before the edit is confirmed.
        input.setText("马上报名");
        assertEquals("马上报名", label.getText().toString());
        maker.getInputToolLayout().findViewById(R.id.btn_ok).performClick();
        TextLayerTest.keyboard(maker, false);

        // the button stays selected after an edit: a tap lets it go, the next one brings its menu back
        TextLayerTest.tap(maker, label);
        // The first tap after the edit only deselects the button, so the next tap is needed to
        // bring the menu back.
        assertFalse(button.isChecked());
        TextLayerTest.tap(maker, label);
        TextLayerTest.clickMenuItem("编辑链接");
        TextLayerTest.keyboard(maker, true);
        assertEquals("http://shop.example/open", input.getText().toString());
        // A space makes the link invalid: confirming shows the prompt and leaves the pane open
        // with the text.
        input.setText("报名 链接");
        maker.getInputToolLayout().findViewById(R.id.btn_ok).performClick();
        assertEquals("链接格式不正确", prompt());
        // the input stays up until the link is a link
        assertTrue(maker.getInputToolLayout().isPaneVisible());
        TextLayerTest.idle();
        // A link without a scheme is accepted and stored as typed.
        input.setText("shop.example/join");
        maker.getInputToolLayout().findViewById(R.id.btn_ok).performClick();
        TextLayerTest.keyboard(maker, false);
        assertEquals("shop.example/join", model.address);

        // Both edits must reach the saved JSON: the label under btnObj and the link under address.
        JSONObject data = model.toJson().getJSONObject("data");
        assertEquals("马上报名", data.getJSONObject("btnObj").getString("currentBtnText"));
        assertEquals("shop.example/join", data.getString("address"));
    }

    @Test
    public void formPageFieldsAreRenamedAndDeleted() throws Exception {
        Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(MakerOpenTest.fetchTemplate(1009)));
        intent.setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = MakerOpenTest.open(intent);

        maker.findViewById(R.id.add).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The add popup's third entry is the form entry, checked by its label before it is
        // clicked.
        assertEquals("表单", ((TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(2).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(AddFormActivity.class.getName(), picker.intent.getComponent().getClassName());
        // the form library's "意见反馈" page, returned the way TemplatePageFragment returns a page
        TemplatePage page = formPage("f2002");
        // Only fields marked @Expose are written by this Gson, so the page JSON carries what the
        // returned page data would carry.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(page, TemplatePage.class);
        shadowOf(maker).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(MakerActivity.EXTRA_SCENE_PAGE_DATA, json));
        TextLayerTest.idle();
        // The form page goes in after the current one, and the pager moves to it at index 1.
        assertEquals(1, maker.viewPager.getCurrentItem());

        FormSceneLayout form = MakerOpenTest.first(maker.getCurrentGroup(), FormSceneLayout.class);
        FormElement model = (FormElement) maker.model.pages.get(1).components.getLast();
        // The field views sit in the single child of the ScrollView that is the form layout's
        // first child.
        ViewGroup fields = (ViewGroup) ((ScrollView) form.getChildAt(0)).getChildAt(0);
        // 姓名, 电话, 留言 and the submit button
        assertEquals(4, fields.getChildCount());
        assertTrue(fields.getChildAt(1) instanceof TextView);
        assertEquals("电话", ((TextView) fields.getChildAt(1)).getText().toString());

        // The second row is the field named "电话"; renaming goes through the same input tool as the
        // button, and the row updates while typing.
        TextLayerTest.tap(maker, fields.getChildAt(1));
        TextLayerTest.clickMenuItem("编辑");
        TextLayerTest.keyboard(maker, true);
        EditText input = (EditText) maker.getInputToolLayout().findViewById(R.id.editText);
        assertEquals("电话", input.getText().toString());
        input.setText("手机号码");
        assertEquals("手机号码", ((TextView) fields.getChildAt(1)).getText().toString());
        maker.getInputToolLayout().findViewById(R.id.btn_ok).performClick();
        TextLayerTest.keyboard(maker, false);
        // The third row is deleted through its own menu.
        TextLayerTest.tap(maker, fields.getChildAt(2));
        TextLayerTest.clickMenuItem("删除");

        assertEquals(3, fields.getChildCount());
        // The model still holds three entries after the delete, while toJson writes two fields,
        // one fewer than the model holds; the renamed field sits at index 1 in both.
        assertEquals(3, model.fields.size());
        JSONObject saved = model.toJson().getJSONObject("data");
        assertEquals(2, saved.getJSONObject("text").getJSONArray("fields").length());
        assertEquals("手机号码", saved.getJSONObject("text").getJSONArray("fields").getJSONObject(1).getString("name"));
    }

    private static TemplatePage formPage(String id) throws Exception {
        TemplatePage got = null;
        // Lists form pages with FormPageRequest(0) through TestServer.call, which returns the
        // response to the callback.
        CategoryTemplatePagesResponse response = TestServer.call(cb -> ApiFactory.createTemplatePageService().listFormPages(new FormPageRequest(0).toMap(), cb));
        for (CategoryTemplatePagesResponse.PageBatch batch : response.returnDataRecords) {
            for (TemplatePage page : batch.pageData) {
                // Every batch is scanned and the last page with a matching tplPageId wins; the
                // assertion fails the test if none matches.
                if (id.equals(page.tplPageId)) {
                    got = page;
                }
            }
        }
        assertNotNull(got);
        return got;
    }

    /** The text of the latest PromptView bar (make/widget/PromptView, shown as a toast). */
    private static String prompt() {
        View bar = ShadowToast.getLatestToast().getView();
        // Descends through first children until it reaches a view that is not a group; the cast
        // fails if that view is not a TextView.
        while (bar instanceof ViewGroup) {
            bar = ((ViewGroup) bar).getChildAt(0);
        }
        return ((TextView) bar).getText().toString();
    }
}
