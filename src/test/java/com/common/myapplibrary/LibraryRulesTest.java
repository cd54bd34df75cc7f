/*
 * Robolectric tests of library behaviour against a local HttpServer on a free port. setUp clears
 * OkHttpManager's static okHttpManager field by reflection, then registers fixed answers for /ok,
 * /bad, /gone and /err. The network tests give a TestMode model a Seen listener, then poll until a
 * callback arrives from another thread before asserting. The other tests cover FastDoubleClick
 * timing and CommonAdapter's use of the caller's list.
 */
package com.common.myapplibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.myapplibrary.adapter.CommonAdapter;
import com.common.myapplibrary.adapter.ViewHolder;
import com.common.myapplibrary.gson.GsonUtils;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.httpclient.DownLoadUtil;
import com.common.myapplibrary.httpclient.HttpCallBack;
import com.common.myapplibrary.httpclient.OkHttpManager;
import com.common.myapplibrary.utils.FastDoubleClick;
import com.google.gson.reflect.TypeToken;
import com.quadevan.hotel.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The library rules the jobs rest on: OkHttpManager's answers through a model, HttpResult, FastDoubleClick, CommonAdapter. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    private HttpServer server;
    private String base;
    private Application app;

    /** A model as the app writes them: loading on send, HttpResult parsed by tag, listener told. */
    static class TestMode extends BaseModel {
        TestMode(Context context) { super(context); }
        /**
         * Loading starts before the GET goes out with tag 1 and no parameters. Each response path
         * below stops it before telling the listener.
         */
        void send(String url) { startLoading(true); excutGet(1, url, new HashMap<>()); }
        @Override protected void onResponse(int tag, String result) {
            stopLoading();
            // The body is parsed as an HttpResult of a string list. A body that parses to null
            // reaches no listener at all.
            HttpResult<List<String>> info = GsonUtils.getInstance().gsonJson(result, new TypeToken<HttpResult<List<String>>>() {}.getType());
            if (lisener != null && info != null) lisener.onSuccess(info, tag);
        }
        @Override protected void onFailure(int tag, Exception ex) { stopLoading(); if (lisener != null) lisener.onError(ex, tag); }
        @Override protected void onNotnet() { stopLoading(); if (lisener != null) lisener.onNet(); }
    }

    /** What reached the model's listener. */
    static class Seen implements BaseModel.BackDataLisener<Object> {
        final List<Object> events = new ArrayList<>();
        @Override public void onSuccess(Object object, int tag) { events.add(object); }
        @Override public void onError(Exception ex, int tag) { events.add(ex); }
        @Override public void onNet() { events.add("noNet"); }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field single = OkHttpManager.class.getDeclaredField("okHttpManager");
        single.setAccessible(true);
        single.set(null, null);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/ok", 200, "{\"resultState\":\"1\",\"msg\":\"成功\",\"data\":[\"a\",\"b\"],\"remark\":{\"goodsNum\":3,\"totalMoney\":12.5}}");
        reply("/bad", 200, "<html>not json</html>");
        reply("/gone", 401, "");
        reply("/err", 500, "");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() { server.stop(0); }

    private void reply(String path, int code, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, a length of -1 means no body. The 401 and 500 answers use this.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
            exchange.close();
        });
    }

    private Seen send(String path) {
        TestMode mode = new TestMode(app);
        Seen seen = new Seen();
        mode.setBackDataLisener(seen);
        mode.send(base + path);
        return seen;
    }

    @Test
    public void answer200ReachesTheListenerAsParsedHttpResult() {
        Seen seen = send("/ok");
        // Callbacks arrive on another thread, so the test polls for an event instead of asserting
        // at once.
        TestSupport.waitUntil(() -> !seen.events.isEmpty());
        HttpResult<List<String>> result = (HttpResult<List<String>>) seen.events.get(0);
        assertEquals("1", result.getState());
        assertEquals("成功", result.getMsg());
        assertEquals(Arrays.asList("a", "b"), result.getData());
        // goodsNum is sent as the JSON number 3 but read back as the string "3".
        assertEquals("3", result.getRemark().getGoodsNum());
        assertEquals(12.5, result.getRemark().getTotalMoney(), 0.001);
        // A body that is no envelope parses to null: the model tells its listener nothing.
        assertNull(GsonUtils.gsonJson("<html>not json</html>", new TypeToken<HttpResult<String>>() {}.getType()));
    }

    @Test
    public void answer401BroadcastsExitAndSkipsTheListener() {
        Seen seen = send("/gone");
        // The test waits for the exit broadcast, then sends a 500 request and waits for its error.
        // This gives the 401 request time to reach its listener if it ever would.
        TestSupport.waitUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.quadevan.exit".equals(i.getAction())));
        Seen other = send("/err");
        TestSupport.waitUntil(() -> !other.events.isEmpty());
        // Running the queued main-looper work lets any posted listener call happen before the
        // emptiness check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a 401 is not passed on as an error", seen.events.isEmpty());
        assertEquals("请求错误code=500", ((Exception) other.events.get(0)).getMessage());
    }

    @Test
    public void getValuesReachTheServerWhole() {
        List<String> queries = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.createContext("/echo", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        HashMap<String, String> params = new HashMap<>();
        // The value holds characters that would split or end a query (&, =, #, +, space). The
        // expected raw query has them form-encoded, with the space as +.
        params.put("name", "a&b=c#d+e f");
        OkHttpManager.getInstance(app).executGet(base + "/echo", params, new HttpCallBack() {
            @Override public void onSuccess(Object o) { }
            @Override public void onError(Exception e) { }
            @Override public void notNet() { }
        });
        TestSupport.waitUntil(() -> !queries.isEmpty());
        assertEquals("name=a%26b%3Dc%23d%2Be+f", queries.get(0));
    }

    @Test
    public void downloadOfAnErrorStatusReportsFailure() {
        List<Object> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
        DownLoadUtil.get().download(base + "/err", "x", "xls", new DownLoadUtil.OnDownloadListener() {
            @Override public void onDownloadSuccess(File file) { seen.add(file); }
            @Override public void onDownloading(int progress) { }
            @Override public void onDownloadFailed() { seen.add("failed"); }
        });
        TestSupport.waitUntil(() -> !seen.isEmpty());
        assertEquals("failed", seen.get(0));
    }

    @Test
    public void noNetworkTellsTheListenerWithoutRequesting() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Seen seen = send("/ok");
        TestSupport.waitUntil(() -> !seen.events.isEmpty());
        assertEquals("noNet", seen.events.get(0));
    }

    @Test
    public void fastDoubleClickLetsTheFirstClickThroughOnly() {
        // The looper clock moves one second ahead before the first call. The expected results are
        // true, then false for a call with no delay, then true after 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FastDoubleClick.isFastDoubleClick());
        assertFalse(FastDoubleClick.isFastDoubleClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(FastDoubleClick.isFastDoubleClick());
    }

    @Test
    public void commonAdapterWorksOnTheCallersList() {
        List<String> rows = new ArrayList<>(Arrays.asList("x"));
        CommonAdapter<String> adapter = new CommonAdapter<String>(app, rows, android.R.layout.simple_list_item_1) {
            @Override public void convert(ViewHolder holder, String item) { holder.setText(android.R.id.text1, item + holder.getPosition()); }
        };
        // setData and addData are expected to change the very list given to the constructor. So
        // rows shows each change, and removing from rows changes getCount.
        adapter.setData(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), rows);
        adapter.addData(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), rows);
        rows.remove(0);
        assertEquals(2, adapter.getCount());
        // With "a" removed, position 1 holds "c", and convert appends the holder position, which
        // gives c1.
        TextView row = (TextView) adapter.getView(1, null, new FrameLayout(app));
        assertEquals("c1", row.getText().toString());
        List<String> fresh = new ArrayList<>(Arrays.asList("n"));
        // refreshData is expected to adopt the given list itself: adding "m" to fresh afterwards
        // makes the count 2. Passing null leaves the adapter empty.
        adapter.refreshData(fresh);
        fresh.add("m");
        assertEquals(2, adapter.getCount());
        adapter.refreshData(null);
        assertEquals(0, adapter.getCount());
    }
}
