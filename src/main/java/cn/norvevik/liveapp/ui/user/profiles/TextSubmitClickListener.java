/*
 * Asks the fragment's presenter for a verification code for the text in the given field. The text
 * is passed exactly as typed, with no trimming or checks at this step.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.view.View;
import android.widget.EditText;

class TextSubmitClickListener implements View.OnClickListener {
    final ProfilesFragment fragment;
    final EditText input;

    TextSubmitClickListener(ProfilesFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        String title = input.getText().toString();
        fragment.getPresenter().requestVerificationCode(title);
    }
}
