/*
 * Checks which strings LinkInputValidator and PhoneInputValidator accept and that onInvalid shows
 * the right prompt, using a ButtonSceneLayout built in a plain activity.
 */
package cn.norvevik.liveapp.make.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks a button's link and phone editors apply before the input tool lets the value go.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonInputValidatorTest {

    /**
     * A new activity and button are made for each test instance; the validators are given the
     * button.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ButtonSceneLayout button = new ButtonSceneLayout(activity, 1f, new SceneLayoutGroup(activity));

    @Test
    public void linkMustBeAWebAddressOrEmpty() {
        LinkInputValidator link = new LinkInputValidator(button);
        assertTrue(link.isValid(""));
        assertTrue(link.isValid("http://shop.example/open?id=3"));
        // Empty passes and outer spaces are allowed; a bare scheme, spaces inside or a word with
        // no dot fail.
        assertTrue(link.isValid("  www.shop.example  "));
        assertFalse(link.isValid("报名 链接"));
        assertFalse(link.isValid("http://"));
        assertFalse(link.isValid("shop"));

        link.onInvalid("shop");
        assertEquals("链接格式不正确", prompt());
    }

    @Test
    public void phoneMustBeAPhoneNumberOrEmpty() {
        PhoneInputValidator phone = new PhoneInputValidator(button);
        assertTrue(phone.isValid(""));
        assertTrue(phone.isValid("13800138000"));
        // A mobile number and a dashed landline both pass with outer spaces; two digits, text or a
        // web address fail.
        assertTrue(phone.isValid(" 010-62345678 "));
        assertFalse(phone.isValid("电话"));
        assertFalse(phone.isValid("12"));
        assertFalse(phone.isValid("www.shop.example"));

        phone.onInvalid("12");
        assertEquals("电话号码格式不正确", prompt());
    }

    /** The text of the latest PromptView bar, which make/widget/PromptView shows as a toast. */
    private static String prompt() {
        // Follows first children down from the toast's view to the first non-group view, which
        // must be the TextView with the message.
        View bar = ShadowToast.getLatestToast().getView();
        while (bar instanceof ViewGroup) {
            bar = ((ViewGroup) bar).getChildAt(0);
        }
        return ((TextView) bar).getText().toString();
    }
}
