package com.zenrivik.ntecstream;

import static com.zenrivik.ntecstream.AppHost.idleUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.ApiServer;
import standin.SignIn;

/**
 * Starts the app in its host (not a test; run it by name, as the README says): the API stand-in on
 * this machine, the stand-in user signed in, the launcher after its sync; prints what the screen
 * shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer server = AppHost.startApi();
        SignIn.signIn(RuntimeEnvironment.getApplication(), 20, "Priya");
        // visible() attaches the window so the decor view gets laid out with a real width and
        // height; createBitmap rejects a zero size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView days = activity.findViewById(R.id.conf_date_list_view);
        GridView ads = activity.findViewById(R.id.simpleGridView);
        idleUntil(() -> days.getAdapter().getCount() > 0 && ads.getAdapter().getCount() > 0);
        // Stopped once the lists have rows, since everything after this reads only local views.
        server.stop();
        print("Day button", days.getAdapter(), days, R.id.conf_date_btn);
        print("Trade ad", ads.getAdapter(), ads, R.id.grid_text);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream creates no directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    /**
     * Builds a fresh row view for each position, with no view to reuse, and prints the text of the
     * view with textId as "label: text".
     */
    static void print(String label, ListAdapter adapter, ViewGroup parent, int textId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = adapter.getView(i, null, parent).findViewById(textId);
            System.out.println(label + ": " + text.getText());
        }
    }
}
