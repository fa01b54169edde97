/* Stand-in for the closed Mechat customer-service SDK: its conversation screen, plain; no agent is ever online. */
package com.mechat.mechatlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("客服暂时不在线，请稍后再试");
        setContentView(message);
    }
}
