/*
 * Runs the main screen, which has a side drawer listing newspaper apps and a tab bar with a pager
 * built from a header menu. onCreate wires the views and, when a network is available, asks a
 * lazily created presenter for both lists. The presenter's callbacks then rebuild the tabs or the
 * drawer adapter. A slim progress bar and a refresh button share the same place: showing one hides
 * the other, and only the newspaper-list callbacks switch back to the button. The keep-screen-on
 * choice is stored in shared preferences and reapplied on each creation.
 */
package news.vn.mvp.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.newstt.vn.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import news.vn.mvp.VariableUtils;
import news.vn.mvp.base.adapter.NewspaperAdapter;
import news.vn.mvp.base.adapter.NewspaperHolder;
import news.vn.mvp.base.adapter.ViewPagerAdapter;
import news.vn.mvp.base.usecase.UseCaseRxHandler;
import news.vn.mvp.main.model.HeaderMenuRequest;
import news.vn.mvp.main.model.HeaderMenuResponse;
import news.vn.mvp.main.model.NewspaperResponse;
import news.vn.utils.CommonFunctions;
import news.vn.utils.DialogHelper;
import news.vn.utils.SharedPreferencesUtil;

public class MainDisplayActivity extends AppCompatActivity  implements IMainDisplay.View, NewspaperHolder.ActionItemViewListener {
    /**
     * Application context taken in onCreate and used for preferences, toasts and package checks,
     * while activity keeps this instance for calls that need it, such as dialogs and launching
     * another app.
     */
    private Context context;
    private Activity activity;
    private RecyclerView rvNewspaperMenu;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Its page count is set from the number of header menu entries each time the tabs are rebuilt.
     */
    private ViewPagerAdapter pagerAdapter;

    private DrawerLayout drawer;
    private NewspaperAdapter newspaperAdapter;
    private NavigationView navigationView;
    private ImageView btnRefresh;
    private TextView tvRefresh;
    private ProgressBar smoothProgressBar;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Set by the presenter's constructor through setPresenter and read only through getPresenter,
     * which creates the presenter on first use.
     */
    private IMainDisplay.Presenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_display);
        context = getApplicationContext();
        activity = this;

        navigationView = findViewById(R.id.nav_view);
        viewPager = findViewById(R.id.view_pager);
        Toolbar toolbar = findViewById(R.id.toolbar);

        drawer = findViewById(R.id.drawerLayout);
        drawer.openDrawer(Gravity.START);
        setSupportActionBar(toolbar);
        disableNavigationViewScrollbars(navigationView);

        rvNewspaperMenu = findViewById(R.id.nav_drawer_recycler_view);
        btnRefresh = findViewById(R.id.btn_refresh);
        tvRefresh = findViewById(R.id.tv_refresh);
        smoothProgressBar = findViewById(R.id.smooth_progress_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNewspaperMenu.setLayoutManager(layoutManager);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        mCompositeDisposable = new CompositeDisposable();
        // Reapplies the stored keep-screen-on choice, which defaults to off; keepScreenOn writes
        // the value back, so the preference is stored even on the first launch.
        keepScreenOn(SharedPreferencesUtil.getBooleanPreferences("SCREEN_ON", false, context));

        // When offline no request is sent and the progress bar stays hidden. The refresh button
        // stays usable, so the list and the tabs can still be loaded later.
        if (CommonFunctions.networkEnabled(getApplicationContext())) {
            // The header menu is requested with the fixed id "6". Both requests are asynchronous
            // and may return in either order.
            getPresenter().getNewspaperHeaderMenuById(new HeaderMenuRequest("6"));
            getPresenter().getListNewspaper();
            // Only getListNewspaperSuccess or getListNewspaperFail hides the bar again, so the
            // header-menu result never affects it.
            showSmoothProgressBar(true);
        }

        drawer.closeDrawer(Gravity.START);
        viewPager.setCurrentItem(0);
        // Retrofit callbacks run on the main thread after onCreate returns, so this empty adapter
        // cannot overwrite fetched data. getListNewspaperSuccess later swaps in a new adapter.
        newspaperAdapter = new NewspaperAdapter( new ArrayList<>(), this);
        rvNewspaperMenu.setAdapter(newspaperAdapter);

        btnRefresh.setOnClickListener(view -> {
            // Refresh requests the header menu again only while no tabs exist, so tabs that are
            // already built are kept; the newspaper list is always fetched again. No network check
            // is made here, so an offline tap ends in the list failure callback, which brings the
            // button back.
            if (tabLayout.getTabCount() == 0) getPresenter().getNewspaperHeaderMenuById(new HeaderMenuRequest("6"));
            getPresenter().getListNewspaper();
            showSmoothProgressBar(true);
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            // Shows an information dialog built from the app label plus fixed contact text; its
            // button only dismisses it.
            case R.id.action_info: {
                String title_info = "Thông tin";
                String msg_info = "'" + getApplicationName(context) + "'" +
                        " chúng tôi rất mong nhận được sự phản hồi của các bạn. " +
                        "Mọi thông tin xin vui lòng gửi qua email về địa chỉ bên dưới " +
                        " Website: www.site.example " +
                        "  Email: contact@mail.example ";
                DialogHelper.showBasicDismissDialogWithCallbacks(activity, title_info, msg_info, (dialog, which) -> {
                    dialog.dismiss();
                });
                break;
            }

            // Opens the store page for this app's own package.
            case R.id.action_rate:
                CommonFunctions.launchMarket(this, this.getPackageName());
                break;

            case R.id.action_send_error: {
                String title_error = getString(R.string.title_send_error);
                String msg_error = getString(R.string.msg_send_error);
                DialogHelper.showBasicDialog(this, title_error, msg_error);
                break;
            }

            case R.id.action_settings: {
                // isScreenOn is the value before the toggle. When it was true, the flag is
                // cleared, the toast uses the off message and the item title becomes the turn-on
                // label. When it was false, the reverse happens.
                boolean isScreenOn = SharedPreferencesUtil.getBooleanPreferences("SCREEN_ON", false, context);
                keepScreenOn(!isScreenOn);
                String msg = getString(R.string.msg_keep_screen_alway_on);
                if (isScreenOn) {
                    msg = getString(R.string.msg_keep_screen_alway_of);
                }
                item.setTitle(isScreenOn ? getString(R.string.setting_keep_screen_on) : getString(R.string.setting_keep_screen_off));
                Toast.makeText(context,
                        msg,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.action_share:
                CommonFunctions.onShareTextClick(this);
                break;

        }
        // Every case, handled or not, still falls through to the superclass call, and that call's
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        assert drawer != null;
        // Back first closes an open drawer; it leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoadingProgress(boolean isShow) {

    }

    @Override
    public void getHeaderMenuSuccess(ArrayList<HeaderMenuResponse> headerMenuResponse) {
        // A null list leaves the existing tabs untouched, while an empty list clears all tabs.
        if (headerMenuResponse != null) {
            addTabLayoutByNewsPaperId(headerMenuResponse);
        }
    }

    @Override
    public void getHeaderMenuFail(String e) {
        // The failure text passed in is not shown; a generic connection toast appears instead, and
        // the progress bar is left as it is.
        Toast.makeText(getApplicationContext(),
                getString(R.string.check_connect_internet),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getListNewspaperSuccess(ArrayList<NewspaperResponse> newspaperResponses) {
        // Removes this app's own entry, matched by package name ignoring case, so the drawer lists
        // only other newspapers. Only the first match is removed. The break right after remove is
        // required, because continuing the for-each after changing the list would throw
        // ConcurrentModificationException.
        for(NewspaperResponse newspaperResponse : newspaperResponses){
            if(newspaperResponse.getPackageName().equalsIgnoreCase(context.getPackageName())){
                newspaperResponses.remove(newspaperResponse);
                break;
            }
        }
        // A fresh adapter replaces the previous one instead of updating it, so every refresh fully
        // swaps the drawer contents.
        newspaperAdapter = new NewspaperAdapter(newspaperResponses, this);
        rvNewspaperMenu.setAdapter(newspaperAdapter);
        showSmoothProgressBar(false);
    }

    @Override
    public void getListNewspaperFail(String e) {
        showSmoothProgressBar(false);
        Toast.makeText(getApplicationContext(),
                getString(R.string.check_connect_internet),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(IMainDisplay.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The presenter's constructor already calls setPresenter, so the assignment below stores the
     * same object again.
     */
    private IMainDisplay.Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MainDisplayPresenter(this, UseCaseRxHandler.getInstance());
        }
        return mPresenter;
    }

    private void addTabLayoutByNewsPaperId(ArrayList<HeaderMenuResponse> headerMenuResponses) {
        // Stores the menu in the shared static VariableUtils.headerMenu before the pager is given
        // its new count.
        VariableUtils.headerMenu = headerMenuResponses;
        // Tabs are rebuilt from scratch, one per menu entry in list order; for example, three
        // entries give three tabs and a page count of 3.
        tabLayout.removeAllTabs();
        for (int i = 0; i < headerMenuResponses.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(headerMenuResponses.get(i).getTitle()));
        }
        pagerAdapter.setCount(headerMenuResponses.size());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        // The page listener keeps the tab indicator in step with swipes, and the tab listener
        // below moves the pager on taps, so the two stay in sync both ways. Each call of this
        // method adds another page listener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selects the first tab 100 ms later on the main thread. With an empty menu, getTabAt(0)
        // returns null and nothing is selected.
        new Handler().postDelayed(() -> {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
        }, 100);
    }

    @Override
    public void onItemViewClick(String packageName, String linkStore) {
        // Opens the chosen newspaper app if it is installed, otherwise its store page, and then
        // closes the drawer.
        if(CommonFunctions.isPackageInstalled(context, packageName)){
            CommonFunctions.launchAnotherApplication(activity, packageName);
        }else{
            CommonFunctions.launchMarket(context, packageName);
        }
        drawer.closeDrawer(Gravity.START);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears whatever subscriptions the composite holds when the screen is destroyed.
        mCompositeDisposable.clear();
    }

    /**
     * Sets or clears the window flag that keeps the screen from turning off, then saves the choice
     * under "SCREEN_ON" so onCreate restores it next time.
     */
    private void keepScreenOn(boolean isLight) {
        if (isLight) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        SharedPreferencesUtil.savePreferences("SCREEN_ON", isLight, context);
    }

    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            // Takes the navigation view's first child as its menu list and turns off that list's
            // vertical scrollbar. Both null checks make this a no-op when the view or the child is
            // absent.
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    private void showSmoothProgressBar(boolean isShow){
        // This lookup only guards against a layout without the bar. When the bar exists, it and
        // the refresh button are shown one at a time: true shows the bar and sets the button to
        // GONE, and false does the opposite.
        if (findViewById(R.id.smooth_progress_bar) != null) {
            if(isShow){
                smoothProgressBar.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.GONE);
            }else{
                smoothProgressBar.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getApplicationName(Context context) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        // labelRes is 0 when the label is plain text rather than a resource, and in that case
        // nonLocalizedLabel is used.
        final int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }
}
