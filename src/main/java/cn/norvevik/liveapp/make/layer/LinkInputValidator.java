/*
 * Accepts empty input; otherwise the trimmed text must pass StringUtils.isUrl, and rejected input
 * shows a link-format prompt.
 */
package cn.norvevik.liveapp.make.layer;

import android.app.Activity;
import android.text.TextUtils;

import cn.norvevik.library.utils.StringUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.tool.InputToolLayout;
import cn.norvevik.liveapp.make.widget.PromptView;

class LinkInputValidator implements InputToolLayout.InputVerifier {
    final ButtonSceneLayout layout;

    LinkInputValidator(ButtonSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean isValid(CharSequence text) {
        // Whitespace-only text is not empty here, so it reaches isUrl as an empty string.
        return TextUtils.isEmpty(text) || StringUtils.isUrl((CharSequence) text.toString().trim());
    }

    @Override
    public void onInvalid(CharSequence text) {
        // The layout's context must be an Activity, or the cast throws ClassCastException.
        PromptView.showDefaultPrompt((Activity) layout.getContext(), layout.getContext().getString(R.string.prompt_link_format_invalidate));
    }
}
