/*
 * Activity that inflates the demo layout when it is created and does nothing else; its three
 * private string fields hold fixed text values.
 */
package kiwi.unblock.proxy.activity.test;

import android.app.Activity;
import android.os.Bundle;

import secure.unblock.unlimited.proxy.snap.hotspot.shield.R;

public class DemoActivity extends Activity {
    private final String tag = "DemoActivity";
    private final String key = "YOUR_API_KEY";
    private final String userIdKey = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }
}
