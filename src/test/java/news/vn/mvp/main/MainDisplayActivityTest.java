/*
 * Robolectric tests of the main screen against a MockWebServer that serves fixed newspaper and
 * header menu JSON. setUp points ApiClient at that server through its system property before any
 * activity starts. start builds the activity, and startLoaded then polls the main looper until
 * loading ends. OkHttp answers on its own threads, so await sleeps in real time between looper
 * idles to let the callbacks posted to the main thread run.
 */
package news.vn.mvp.main;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.newstt.vn.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import news.vn.mvp.VariableUtils;
import news.vn.rest.ApiClient;
import news.vn.utils.SharedPreferencesUtil;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainDisplayActivityTest {
    /**
     * Package of the second listed newspaper; the first uses this app's own package,
     * com.newstt.vn.
     */
    private static final String OTHER_APP = "vn.example.baosang";
    private final MockWebServer server = new MockWebServer();
    /**
     * Read on every request, so a test may change it between starts; 204 also empties the body.
     */
    private int status = 200;
    private MainDisplayActivity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths must match exactly: /newspapers gives two apps, the one header-menu path
                // with newspaperId=6 gives two titles, and anything else, including another id,
                // gives an empty list.
                String body = request.getPath().equals("/newspapers")
                        ? "[{\"name\":\"Tin Tức\",\"packageName\":\"com.newstt.vn\"},{\"name\":\"Báo Sáng\",\"packageName\":\"" + OTHER_APP + "\"}]"
                        : request.getPath().equals("/header-menu?newspaperId=6") ? "[{\"title\":\"Thời sự\"},{\"title\":\"Thế giới\"}]" : "[]";
                return new MockResponse().setResponseCode(status).setBody(status == 204 ? "" : body);
            }
        });
        server.start();
        // server.url("/") ends with a slash, as Retrofit requires of a base URL.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void start() {
        // setup() drives the activity through creation, start and resume, so whatever it does at
        // launch has already begun.
        activity = Robolectric.buildActivity(MainDisplayActivity.class).setup().get();
    }

    private void startLoaded() throws InterruptedException {
        start();
        // The wait ends once the progress bar hides and either tabs exist or a toast reports
        // failure, so the error path also ends it.
        await(() -> view(R.id.smooth_progress_bar).getVisibility() == View.GONE
                && (((TabLayout) view(R.id.tab_layout)).getTabCount() > 0 || ShadowToast.shownToastCount() > 0));
        // One more second of looper clock then runs any posts delayed past the end of loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds; the real sleep gives OkHttp's threads
        // time, and idle runs what they posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(done.getAsBoolean());
    }

    /** Ends the drawer's slide, as no frames are drawn. */
    private void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the assignment.
        return (T) activity.findViewById(id);
    }

    private MenuItem select(int id) {
        // Calls onOptionsItemSelected directly instead of clicking, and returns the item so a test
        // can read its new title.
        MenuItem item = ((Toolbar) view(R.id.toolbar)).getMenu().findItem(id);
        activity.onOptionsItemSelected(item);
        return item;
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsToolbarTabsPagerAndDrawer() {
        start();
        assertNotNull(((Toolbar) view(R.id.toolbar)).getNavigationIcon());
        assertNotNull(view(R.id.tab_layout));
        assertNotNull(view(R.id.view_pager));
        assertNotNull(view(R.id.nav_drawer_recycler_view));
        assertEquals(activity.getString(R.string.refresh), ((TextView) view(R.id.tv_refresh)).getText());
        assertFalse(((DrawerLayout) view(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void headerMenuGivesTabsAndPagesThatFollowEachOther() throws Exception {
        startLoaded();
        TabLayout tabs = view(R.id.tab_layout);
        ViewPager pager = view(R.id.view_pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Thế giới", tabs.getTabAt(1).getText());
        assertTrue(tabs.getTabAt(0).isSelected());
        assertEquals(2, pager.getAdapter().getCount());
        // Page 1's view exists because the pager's default offscreen limit of one keeps both of
        // the two pages built.
        assertEquals(VariableUtils.headerMenu.get(1).getTitle(), ((TextView) pager.getChildAt(1)).getText());
        // Selecting a tab moves the pager, and moving the pager selects the tab; both directions
        // are checked here.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(tabs.getTabAt(0).isSelected());
    }

    @Test
    public void drawerListLeavesOutThisApp() throws Exception {
        startLoaded();
        RecyclerView list = view(R.id.nav_drawer_recycler_view);
        // Two apps are served but only one row shows: the entry with this app's own package is
        // expected to be dropped.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Báo Sáng", ((TextView) list.getChildAt(0)).getText());
    }

    @Test
    public void refreshShowsProgressWhileLoading() throws Exception {
        startLoaded();
        view(R.id.btn_refresh).performClick();
        // Checked before any idling, so the progress bar and the hidden button must follow the
        // click at once.
        assertEquals(View.VISIBLE, view(R.id.smooth_progress_bar).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_refresh).getVisibility());
        await(() -> view(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        // The count covers the requests of the first load and of the refresh together.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void errorAnswerAndUnreachableServerAskToCheckConnection() throws Exception {
        // 500 is a server error, 204 gives an empty body, and 0 shuts the server down so the
        // connection is refused; every case must end with the check-connection toast.
        for (int code : new int[] {500, 204, 0}) {
            status = code;
            if (code == 0) server.shutdown();
            // Reset so that the toast count in startLoaded's condition starts from zero; otherwise
            // a later round would end its wait on the previous round's toast.
            ShadowToast.reset();
            startLoaded();
            assertEquals(activity.getString(R.string.check_connect_internet), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, view(R.id.btn_refresh).getVisibility());
        }
    }

    @Test
    public void offlineStartSendsNoRequest() throws Exception {
        // A null active network is what CommonFunctions.networkEnabled reads as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, server.getRequestCount());
        assertEquals(View.GONE, view(R.id.smooth_progress_bar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_refresh).getVisibility());
        view(R.id.btn_refresh).performClick();
        // The network stays null, so this wait expects the refresh tap to load the two tabs
        // anyway.
        await(() -> ((TabLayout) view(R.id.tab_layout)).getTabCount() == 2);
    }

    @Test
    public void drawerEntryOpensAppOrStorePageAndClosesDrawer() throws Exception {
        startLoaded();
        DrawerLayout drawer = view(R.id.drawerLayout);
        View entry = ((RecyclerView) view(R.id.nav_drawer_recycler_view)).getChildAt(0);
        drawer.openDrawer(Gravity.START, false);
        entry.performClick();
        // The shadow records started intents without resolving them, so the market URI is seen
        // rather than the web fallback.
        assertEquals("market://details?id=" + OTHER_APP, shadowOf(activity).getNextStartedActivity().getDataString());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Installing the package is not enough: the launch intent is looked up as a MAIN/LAUNCHER
        // intent for that package, so the matching resolve info must be registered too.
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER_APP;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = OTHER_APP;
        launcher.activityInfo.name = "Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(OTHER_APP), launcher);
        entry.performClick();
        assertEquals(OTHER_APP, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void infoDialogNamesAppAndItsButtonDismisses() {
        start();
        select(R.id.action_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, android.R.id.message).startsWith("'Tin Tức'"));
        // button1 is the dialog's positive button; the dismissal is posted, so the looper is idled
        // before the check.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        start();
        select(R.id.action_rate);
        assertEquals("market://details?id=com.newstt.vn", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sendErrorShowsDialog() {
        start();
        select(R.id.action_send_error);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title view comes from the support alert layout, which is why appcompat's alertTitle
        // id is used.
        assertEquals(activity.getString(R.string.title_send_error), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(activity.getString(R.string.msg_send_error), text(dialog, android.R.id.message));
    }

    @Test
    public void keepScreenOnFlipsFlagSavesAndRetitles() {
        start();
        // Both arrays are indexed by tap: tap 0 turns the setting on and tap 1 turns it off, and
        // the title then offers the opposite action.
        int[] titles = {R.string.setting_keep_screen_off, R.string.setting_keep_screen_on};
        int[] toasts = {R.string.msg_keep_screen_alway_on, R.string.msg_keep_screen_alway_of};
        for (int tap = 0; tap < 2; tap++) {
            MenuItem item = select(R.id.action_settings);
            boolean on = tap == 0;
            assertEquals(on, (activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
            // The default is the opposite of the expected value, so the check passes only if a
            // value was really saved.
            assertEquals(on, SharedPreferencesUtil.getBooleanPreferences("SCREEN_ON", !on, activity));
            assertEquals(activity.getString(toasts[tap]), ShadowToast.getTextOfLatestToast());
            assertEquals(activity.getString(titles[tap]), item.getTitle());
        }
        // A fresh start after true is saved must set the keep-screen-on flag from the stored
        // setting.
        SharedPreferencesUtil.savePreferences("SCREEN_ON", true, activity);
        start();
        assertTrue((activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void shareOpensChooserWithTextAboutApp() {
        start();
        select(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.newstt.vn"));
    }

    @Test
    public void backClosesDrawerFirstThenLeaves() {
        start();
        DrawerLayout drawer = view(R.id.drawerLayout);
        drawer.openDrawer(Gravity.START, false);
        // The first back press only closes the open drawer; the second, with the drawer closed,
        // finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
