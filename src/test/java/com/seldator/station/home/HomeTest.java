/*
 * Drives the logged-in main screen end to end under Robolectric: home sections drawn from server
 * data, city choice, news paging, web pages and the Space tab's JS bridge. The helpers log in
 * through AppDriver, wait for both home sections and reach inner views by resource id. callApp
 * hands a bridge message straight to the BridgeInterface that WVJBWebViewClient registered, and
 * answer unpacks the script the client evaluates back into the page. The Space tests call
 * onPageStarted themselves with the last loaded URL. The first such call fixes the bridge's site,
 * and the later site checks depend on it.
 */
package com.seldator.station.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.CityListActivity;
import com.seldator.station.activity.CompanySelectActivity;
import com.seldator.station.activity.InformationActivity;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.activity.OnlineRepariForEmployeeActivity;
import com.seldator.station.activity.WVJBWebViewClient;
import com.seldator.station.activity.WebActivity;
import com.seldator.station.model.OpenCityVo;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.service.LocService;
import com.seldator.station.view.CommonDialog;
import com.seldator.station.view.HomeTemplateOne;
import com.seldator.station.view.HomeTemplateTwo;
import com.seldator.station.view.MyTabWidget;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.bingoogolapple.bgabanner.BGABanner;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home dashboard, city choice, news, web pages and the Space tab with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void forgetLocation() {
        // setTestLocation is static on AMapLocationClient, so the fix one test sets would
        // otherwise reach the tests that run after it.
        AMapLocationClient.clearTestLocation();
    }

    // --- helpers ---------------------------------------------------------------------------

    /** The logged-in user's main screen, home tab drawn from the server. */
    private static MainActivity home(String phone) throws Exception {
        // the microphone was allowed before, so the main screen's permission request opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final MainActivity main = open(login(phone, "abc123"));
        // The helpers below cast child 0 to HomeTemplateOne (tiles) and child 1 to HomeTemplateTwo
        // (news), so the wait holds until exactly those two sections are in place.
        waitUntil("home sections", () -> sections(main).getChildCount() == 2);
        return main;
    }

    private static LinearLayout sections(MainActivity main) {
        return (LinearLayout) main.findViewById(R.id.llComDiv);
    }

    private static GridView tiles(MainActivity main) {
        return (GridView) ((HomeTemplateOne) sections(main).getChildAt(0)).findViewById(R.id.gvImages);
    }

    private static void tapTile(MainActivity main, int position) {
        GridView grid = tiles(main);
        // The row comes from the adapter's getView, so the item click listener gets a real row
        // view; the position also serves as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        // Searching from the decor view finds ids anywhere in the window, not only in the content
        // layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static WebView spaceTab(MainActivity main) throws Exception {
        MyTabWidget tabs = (MyTabWidget) main.findViewById(R.id.tab_widget);
        // Child 1 of the tab widget is the Space tab; performClick is true only if a listener
        // handled the click, and the idle lets the tab switch and the WebView load run.
        assertTrue(tabs.getChildAt(1).performClick());
        idle(300);
        WebView web = (WebView) main.findViewById(R.id.wvView);
        // the WebView starts the page it was told to load
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        return web;
    }

    /** What the page does with window.WebViewJavascriptBridge.callHandler("callApp", data, callback). */
    private static void callApp(WebView web, String data) throws Exception {
        // send only posts dispatchMessage to the main looper, so the idle below is what lets the
        // handler run and answer. The data text is spliced in raw and must itself be valid JSON;
        // every call uses callbackId cb_1.
        Object bridge = shadowOf(web).getJavascriptInterface("WVJBInterface");
        ((WVJBWebViewClient.BridgeInterface) bridge).send(
                "{\"handlerName\":\"callApp\",\"data\":" + data + ",\"callbackId\":\"cb_1\"}");
        idle(200);
    }

    /** The data of the app's answer to cb_1, as the page's callback receives it. */
    private static JSONObject answer(WebView web) throws Exception {
        // Only valid after an answer. The script has the form
        // WebViewJavascriptBridge._handleMessageFromApp("…"), so the text between the first '('
        // and the last ')' is a JSON string literal made by JSONObject.quote.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        // nextValue on the literal returns the unquoted text, for example
        // {"responseId":"cb_1","responseData":{…}}, which is parsed again as the message.
        JSONObject message = new JSONObject((String) new JSONTokener(quoted).nextValue());
        assertEquals("cb_1", message.getString("responseId"));
        JSONObject response = message.getJSONObject("responseData");
        // Only answers with code 0 pass; the data field holds JSON text, so it is parsed a third
        // time.
        assertEquals(0, response.getInt("code"));
        return new JSONObject(response.getString("data"));
    }

    private static int cityPosition(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows that are not OpenCityVo, such as headers, are skipped; the first city whose
            // name matches wins, and -1 means none.
            if (item instanceof OpenCityVo && name.equals(((OpenCityVo) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static void chooseCity(MainActivity main, String name) throws Exception {
        click(main, R.id.llCity);
        Intent intent = next(main);
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());
        CityListActivity cities = open(intent);
        final ListView list = ((PullToRefreshListView) cities.findViewById(R.id.information_listview)).getRefreshableView();
        // Only a position above 0 ends the wait, so the wait starts only once the list has rows
        // other than the one at position 0.
        waitUntil("cities", () -> cityPosition(list, name) > 0);
        int position = cityPosition(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(200);
        // Picking a city finishes the list screen, which returns control to the main screen that
        // opened it.
        assertTrue(cities.isFinishing());
    }

    private static int newsRows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            // Only RecmdModel items count, so header, spinner and "no more" rows never change the
            // total.
            if (list.getItemAtPosition(i) instanceof RecmdModel) {
                n++;
            }
        }
        return n;
    }

    /** A finger dragged up over the list's end (which the list shows), as a user loads the next page. */
    private static void pullUp(PullToRefreshListView ptr) throws Exception {
        // The selection goes to count - 2, the last news row, because the spinner footer at the
        // end cannot be selected; showing the list's end is what lets a drag load more.
        ListView list = ptr.getRefreshableView();
        // the last news row (the spinner footer after it can't be selected)
        list.setSelection(list.getCount() - 2);
        idle(300);
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        float y = ptr.getHeight() - 10;
        // The gesture starts 10 px above the bottom, makes 15 moves of 20 px up at 10 ms steps
        // (300 px in all) and lifts at y - 300 after 200 ms.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 15; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    // --- jobs ------------------------------------------------------------------------------

    @Test
    public void homeShowsTheServersItemsAndTapsJumpByType() throws Exception {
        MainActivity main = home("13800000002");

        BGABanner banner = (BGABanner) main.findViewById(R.id.banner_main_flip);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its ViewPager with one page per banner item, and its second
        // child is the caption TextView.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("漕河泾科创中心开放预订", ((TextView) banner.getChildAt(1)).getText().toString());

        HomeTemplateOne one = (HomeTemplateOne) sections(main).getChildAt(0);
        assertEquals("社区服务", text(one, R.id.tvTitle));
        assertEquals(4, tiles(main).getAdapter().getCount());
        HomeTemplateTwo two = (HomeTemplateTwo) sections(main).getChildAt(1);
        assertEquals("社区资讯", text(two, R.id.tvTitle));
        LinearLayout rows = (LinearLayout) two.findViewById(R.id.llImages);
        assertEquals(2, rows.getChildCount());
        assertEquals("夏季空调维护通知", text(rows.getChildAt(1), R.id.tvTitle));
        assertEquals("通知", text(rows.getChildAt(1), R.id.tvTag));

        // the first banner page is the news article 1
        assertTrue(pager.getChildAt(0).performClick());
        Intent article = next(main);
        // Banner page 0 is news article 1, so it opens WebActivity with type "3" and param_id "1".
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("3", article.getStringExtra("type"));
        assertEquals("1", article.getStringExtra("param_id"));

        // a news row opens its article
        assertTrue(rows.getChildAt(1).performClick());
        assertEquals("2", next(main).getStringExtra("param_id"));

        // the repair tile checks the grant first: this member files as an employee
        tapTile(main, 0);
        // Tile 0 is the repair tile; for this account the grant check sends it to the employee
        // repair screen.
        assertEquals(OnlineRepariForEmployeeActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void chosenCityIsSavedAndHomeAndSpaceFollowIt() throws Exception {
        MainActivity main = home("13800000001");
        // This account's home starts on the city given by the server, before any choice.
        assertEquals("北京", text(main, R.id.tvCity));

        chooseCity(main, "杭州");
        assertEquals("杭州", text(main, R.id.tvCity));
        WebView web = spaceTab(main);
        // The Space URL carries the chosen city in its c parameter.
        assertEquals("https://m.seldator.com?c=杭州", shadowOf(web).getLastLoadedUrl());

        // back on home, another city: the Space tab reloads when shown again
        ((MyTabWidget) main.findViewById(R.id.tab_widget)).getChildAt(0).performClick();
        idle(200);
        chooseCity(main, "上海");
        assertEquals("上海", text(main, R.id.tvCity));
        spaceTab(main);
        // The same WebView is reused; only its last loaded URL changes when the tab is shown
        // again.
        assertEquals("https://m.seldator.com?c=上海", shadowOf(web).getLastLoadedUrl());

        // a screen recreated on the Space tab comes back on it, and back asks to press again to quit
        ActivityController<MainActivity> recreated = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        spaceTab(recreated.get());
        recreated.recreate();
        idle(300);
        assertTrue(recreated.get().findViewById(R.id.wvView).isShown());
        recreated.get().onBackPressed();
        // On the Space root page, back shows the quit toast instead of finishing at once.
        assertEquals(recreated.get().getString(R.string.quit_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relocateAsksForLocationAndShowsTheLocatedCity() throws Exception {
        login("13800000003", "abc123");
        AMapLocationClient.setTestLocation(30.27, 120.15, "浙江省", "杭州市", "西湖区", "文三路", "浙江省杭州市西湖区文三路90号");
        // CityListActivity is opened straight from an intent with an empty type, without the main
        // screen, and its header shows the failure text before any fix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class).putExtra("type", "");
        CityListActivity cities = open(intent);
        assertEquals("定位失败", text(cities, R.id.tvCityName));

        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // refused: no location is taken
        click(cities, R.id.tvRefresh);
        // Both coarse and fine location are requested at once, and the test answers request code 1
        // by hand.
        assertEquals(2, shadowOf(cities).getLastRequestedPermission().requestedPermissions.length);
        cities.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请到应用设置中开启定位权限后重试！", ShadowToast.getTextOfLatestToast());
        // Denied permissions show the toast and start no LocService.
        assertNull(shadowOf(cities).getNextStartedService());

        // allowed: LocService takes the fix and the header shows the city
        click(cities, R.id.tvRefresh);
        // The grant goes into the shadow before the result arrives, so any permission check the
        // activity makes afterwards also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        cities.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(cities).getNextStartedService();
        assertEquals(LocService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("hand", false));
        // Robolectric only records the started service, so it is built and started here; it picks
        // up the test location set above, and the idle lets the result reach the list.
        Robolectric.buildService(LocService.class, service).create().startCommand(0, 1);
        idle(300);
        assertEquals("杭州市", text(cities, R.id.tvCityName));
        // After a successful fix the refresh control is hidden.
        assertEquals(View.GONE, cities.findViewById(R.id.tvRefresh).getVisibility());
    }

    @Test
    public void newsListPagesAndOpensTheArticle() throws Exception {
        MainActivity main = home("13800000004");
        HomeTemplateTwo two = (HomeTemplateTwo) sections(main).getChildAt(1);
        assertTrue(two.findViewById(R.id.tvSubTitle).performClick());
        Intent intent = next(main);
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());

        InformationActivity news = open(intent);
        final PullToRefreshListView ptr = (PullToRefreshListView) news.findViewById(R.id.information_listview);
        final ListView list = ptr.getRefreshableView();
        // The first page holds 10 rows and the pull-up adds 2 more. A page shorter than 10 is
        // treated as the last one, which is why the footer count is checked next.
        waitUntil("first page", () -> newsRows(list) == 10);
        pullUp(ptr);
        waitUntil("second page", () -> newsRows(list) == 12);
        // the last page adds the "no more" footer
        assertEquals(2, list.getFooterViewsCount());

        // The click passes no view, only position 1, so the listener works from the position
        // alone.
        list.performItemClick(null, 1, 1);
        Intent open = next(news);
        assertEquals("3", open.getStringExtra("type"));
        WebActivity article = open(open);
        waitUntil("article", () -> "漕河泾科创中心开放预订".equals(text(article, R.id.tvTitle)));
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.wvView));
        // The article body is loaded as data with a base URL, not as a URL of its own, so its text
        // is read from the last loadDataWithBaseURL call.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("启航、远见两间会议室已开放在线预订"));
    }

    @Test
    public void housePageSharesItsCardAndOtherPagesLoadTheirUrl() throws Exception {
        MainActivity main = home("13800000005");
        String base = TestServer.start().getBase();

        // Tile 2 is a house item (type "5"): its page loads from the server base and shows a share
        // action in tvRecord.
        tapTile(main, 2);
        Intent intent = next(main);
        assertEquals("5", intent.getStringExtra("type"));
        WebActivity house = open(intent);
        assertEquals(base + "/mobile/h5/house/1", shadowOf((WebView) house.findViewById(R.id.wvView)).getLastLoadedUrl());
        assertEquals(house.getString(R.string.share_tip), text(house, R.id.tvRecord));
        click(house, R.id.tvRecord);
        waitUntil("share choices", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Choice 0 sends the card text as ACTION_SEND aimed at one package.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = shadowOf(house).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("漕河泾 独立办公室120㎡ 6.5元/㎡/天A座1201"));

        // an ordinary web page (type 4) just loads its address
        tapTile(main, 3);
        // Tile 3 is type 4; its title comes from the item and shows in tvTitle.
        WebActivity page = open(next(main));
        assertEquals(base + "/mobile/static/agreement.html", shadowOf((WebView) page.findViewById(R.id.wvView)).getLastLoadedUrl());
        assertEquals("服务协议", text(page, R.id.tvTitle));
    }

    @Test
    public void spaceBridgeAnswersDeviceAndUserSharesAndJumps() throws Exception {
        MainActivity main = home("13800000001");
        WebView web = spaceTab(main);
        // The default city goes into the portal URL, and that URL's site becomes the bridge's
        // site.
        assertEquals("https://m.seldator.com?c=北京", shadowOf(web).getLastLoadedUrl());

        // Type 102 answers with the logged-in user's phone and a token; type 101, below, answers
        // with the platform and a device id.
        callApp(web, "{\"type\":\"102\"}");
        JSONObject user = answer(web);
        assertEquals("13800000001", user.getString("phone"));
        assertFalse(user.getString("token").isEmpty());

        callApp(web, "{\"type\":\"101\"}");
        JSONObject device = answer(web);
        assertEquals("android", device.getString("platform"));
        assertFalse(device.getString("deviceId").isEmpty());

        // 106: the page offers itself for sharing; the icon opens the share choices
        View shareIcon = main.findViewById(R.id.ivShareIcon);
        // Type 106 only records the title and URL and shows the share icon; the share runs when
        // the icon is tapped, and choice 1 targets a timeline component.
        callApp(web, "{\"type\":\"106\",\"mainTitle\":\"空间介绍\",\"webUrl\":\"https://m.seldator.com/space\"}");
        assertEquals(View.VISIBLE, shareIcon.getVisibility());
        assertTrue(shareIcon.performClick());
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(choices);
        shadowOf(choices).clickOnItem(1);
        Intent moments = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertTrue(moments.getStringExtra(Intent.EXTRA_TEXT).contains("https://m.seldator.com/space"));

        // anything else goes to jumpAction
        callApp(web, "{\"type\":\"2\"}");
        // Type 2 falls through to jumpAction and opens the news list.
        assertEquals(InformationActivity.class.getName(), next(main).getComponent().getClassName());

        // a link to another site: there the bridge is neither answered nor injected
        WebViewClient client = shadowOf(web).getWebViewClient();
        String before = shadowOf(web).getLastEvaluatedJavascript();
        client.onPageStarted(web, "https://pages.other.example/", null);
        callApp(web, "{\"type\":\"102\"}");
        client.onPageFinished(web, "https://pages.other.example/");
        assertEquals(before, shadowOf(web).getLastEvaluatedJavascript());
        // back on the space's own site it answers again
        client.onPageStarted(web, "https://m.seldator.com/space/1", null);
        callApp(web, "{\"type\":\"102\"}");
        assertEquals("13800000001", answer(web).getString("phone"));
    }

    @Test
    public void spaceBackWalksTheWebHistoryBeforeLeaving() throws Exception {
        MainActivity main = home("13800000002");
        WebView web = spaceTab(main);
        View arrow = main.findViewById(R.id.ivArroaw);
        // ivArroaw stays invisible while the WebView has no page to go back to.
        assertEquals(View.INVISIBLE, arrow.getVisibility());

        // the portal is the first page of the history; the user follows a link in it
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        String portal = shadow.getLastLoadedUrl();
        String link = "https://m.seldator.com/space/1";
        shadow.pushEntryToHistory(portal);
        // The link is not a wvjbscheme URL, so the client returns false and lets the WebView load
        // it; the history entries are pushed by hand to match.
        assertFalse(client.shouldOverrideUrlLoading(web, link));
        shadow.pushEntryToHistory(link);
        client.onPageFinished(web, link);
        // Finishing a page with history behind it shows the arrow.
        assertEquals(View.VISIBLE, arrow.getVisibility());

        main.onBackPressed();
        // Back first steps the WebView back one page and keeps the screen open; finishing the
        // portal again hides the arrow.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(main.isFinishing());
        client.onPageFinished(web, portal);
        assertEquals(View.INVISIBLE, arrow.getVisibility());

        // no more history: back is the app's own (press twice to quit)
        main.onBackPressed();
        // The count stays at 1: with no history left, back goes to the app's own
        // press-twice-to-quit.
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(main.getString(R.string.quit_tip), ShadowToast.getTextOfLatestToast());
    }

    // --- rules -----------------------------------------------------------------------------

    @Test
    public void jumpActionRoutesEachType() throws Exception {
        // this user has no company: the repair check offers to pick one
        MainActivity main = home("13800000003");
        WebView web = spaceTab(main);
        callApp(web, "{\"type\":\"1\"}");
        // Type 1 runs the repair check, which for this company-less account shows a CommonDialog;
        // its right button leads to company selection.
        waitUntil("repair check dialog", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先加入或创建企业", text(dialog.getWindow().getDecorView(), R.id.tvCommonMessage));
        assertTrue(dialog.findViewById(R.id.btnCommonRight).performClick());
        assertEquals(CompanySelectActivity.class.getName(), next(main).getComponent().getClassName());

        // 3, 4, 5: web pages with the item's id, address and title
        callApp(web, "{\"type\":\"4\",\"webUrl\":\"https://m.seldator.com/event\",\"showName\":\"活动\"}");
        Intent page = next(main);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.seldator.com/event", page.getStringExtra("web_url"));
        // Types 3, 4 and 5 copy webUrl and showName into the web_url and web_title extras.
        assertEquals("活动", page.getStringExtra("web_title"));

        // 104: straight to WeChat
        callApp(web, "{\"type\":\"104\",\"mainTitle\":\"读书会\",\"webUrl\":\"https://m.seldator.com/r\"}");
        Intent wechat = next(main);
        assertEquals("com.tencent.mm", wechat.getPackage());
        // Type 104 shares at once, with the text made from mainTitle, a newline and webUrl.
        assertEquals("读书会\nhttps://m.seldator.com/r", wechat.getStringExtra(Intent.EXTRA_TEXT));

        // an unknown type is answered with the item itself
        callApp(web, "{\"type\":\"999\",\"paramId\":\"42\"}");
        // An unknown type is answered with the page's own item, so its paramId comes back
        // unchanged.
        assertEquals("42", answer(web).getString("paramId"));

        // a type that is no number is dropped without an answer
        String before = shadowOf(web).getLastEvaluatedJavascript();
        callApp(web, "{\"type\":\"x\"}");
        // Comparing with the last script shows no answer was sent for a type that is not a number.
        assertEquals(before, shadowOf(web).getLastEvaluatedJavascript());
    }
}
