package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (AndroidX is not on Maven Central): the
 * framework's Activity does all the work.
 */
public class AppCompatActivity extends Activity {
}
