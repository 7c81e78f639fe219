/*
 * main runs this class's one test through JUnitCore, prints any failure traces and exits with 0 on
 * success or 1 otherwise. The test waits for loading, prints the toolbar title, tabs, current page
 * and drawer rows, then draws the window's decor view into a bitmap and writes it as a PNG. Native
 * graphics mode is what makes that drawing produce real pixels.
 */
package news.vn.mvp.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.newstt.vn.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Launches MainDisplayActivity against the running news server, prints the screen and saves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDisplayStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(MainDisplayStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainDisplayActivity activity = Robolectric.buildActivity(MainDisplayActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        RecyclerView list = activity.findViewById(R.id.nav_drawer_recycler_view);
        // Keeps going while the bar shows or no tab exists, for about five seconds at most; it
        // never fails on timeout, so afterwards it prints whatever is on screen.
        for (int i = 0; i < 200 && (activity.findViewById(R.id.smooth_progress_bar).getVisibility() == View.VISIBLE || tabs.getTabCount() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        System.out.println("Page: " + ((TextView) pager.getChildAt(pager.getCurrentItem())).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Drawer: " + ((TextView) list.getChildAt(i)).getText());
        }

        View decor = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has zero size, and createBitmap throws for a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if there is no target folder there,
        // opening fails with FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
