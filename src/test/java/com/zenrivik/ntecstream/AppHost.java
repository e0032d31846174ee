package com.zenrivik.ntecstream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenrivik.ntecstream.Adapter.CustomConfDateAdapter;
import com.zenrivik.ntecstream.Model.Vstream;

import java.util.Collections;

import org.robolectric.Robolectric;

/**
 * The host's part for the tests: a stream opened as the day button opens it.
 */
class AppHost {

    /** Taps the day button of the stream and opens the activity that it starts. */
    static TestVideoActivity openStream(Vstream vstream) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        CustomConfDateAdapter adapter = new CustomConfDateAdapter(launcher, R.layout.conf_date_list, Collections.singletonList(vstream));
        adapter.getView(0, null, new ListView(launcher)).findViewById(R.id.conf_date_btn).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(TestVideoActivity.class, intent).setup().get();
    }
}
