/*
 * Exercises the order screens against the test server. tabs() saves a login and opens
 * OrderActivity, list() waits until a tab's fragment list reaches an exact row count, and row()
 * and openRow() scroll to and tap rows. The tests cover pull-up paging, retrying a page after a
 * failed load, and taking an order, which changes its status and prints a Bluetooth receipt
 * through BtService. They also cover cancelling through ConfirmDialog, the detail screen's fields,
 * clipboard and print button, and a review with its replies. Server rows are read back through
 * server.state() to see what the app changed.
 */
package com.welrodor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.welrodor.business.model.entity.PSZOrder;
import com.welrodor.business.model.utils.CurrencyEvent;
import com.welrodor.business.presenter.BaseApi;
import com.welrodor.business.print.PrintUtil;
import com.welrodor.business.print.controller.BtService;
import com.welrodor.business.view.activity.EvaluteActivity;
import com.welrodor.business.view.activity.OrderActivity;
import com.welrodor.business.view.activity.OrderInfoActivity;
import com.welrodor.business.view.activity.ReplyActivity;
import com.welrodor.business.view.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.UUID;

/** Jobs 9-13: the order tabs, taking and cancelling, an order's detail, its review and reply. */
public class OrderTest extends AppTestCase {

    private OrderActivity tabs() {
        // The login is stored before the screen opens, so the tabs load as a logged-in user.
        storeLogin();
        return open(OrderActivity.class, new Intent().putExtra("data", "1"));
    }

    /** The tab's list (0 待接单 .. 3 已完成) once it shows rows rows. */
    private ListView list(OrderActivity tabs, int tab, int rows) {
        // Fragments are looked up by position, so tab indexes follow the order the fragment
        // manager holds them in.
        Fragment f = tabs.getSupportFragmentManager().getFragments().get(tab);
        ListView lv = f.getView().findViewById(R.id.listView);
        // Rows arrive from a network call, so the wait polls. It only ends on the exact count, not
        // on an at-least count.
        waitUntil(() -> lv.getAdapter().getCount() == rows);
        return lv;
    }

    /** Scrolls the row into view. */
    private View row(ListView lv, int pos) {
        lv.setSelection(pos);
        // setSelection only takes effect once the main looper runs layout, hence the short idle.
        // getChildAt indexes visible children only, so the first visible position is subtracted:
        // row 16 with first visible 12 is child 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** Taps a row and opens the screen it starts. */
    private <T extends Activity> T openRow(ListView lv, int pos, Class<T> cls) {
        // The row's view, position and id are passed, with the position reused as the id.
        lv.performItemClick(row(lv, pos), pos, pos);
        // The list's context is the hosting activity, and the intent it started next is opened as
        // cls.
        return open(cls, nextStarted((Activity) lv.getContext()));
    }

    @Test
    public void tabsShowServerOrdersPageByPageAndRowOpensDetail() {
        // Without additions the waiting tab holds 2 orders, as the other tests show. With these 15
        // the first page shows 15 rows and pulling up loads the other 2, for 17 in all.
        for (int i = 0; i < 15; i++) {
            server.addOrder(1, 4, 1);
        }
        OrderActivity tabs = tabs();
        ListView waiting = list(tabs, 0, 15);
        assertEquals(2, list(tabs, 1, 2).getCount());
        assertEquals(1, list(tabs, 2, 1).getCount());
        assertEquals(1, list(tabs, 3, 1).getCount());
        row(waiting, 14);
        View refresh = (View) waiting.getParent();
        // After scrolling to the last row, a 200-pixel upward drag on the list's parent asks for
        // the next page.
        drag(refresh, 10, refresh.getHeight() / 2f, 10, refresh.getHeight() / 2f - 200);
        list(tabs, 0, 17);
        // The last loaded row is order #1, the one whose detail shows number 202401150001.
        assertEquals("#1号", text(row(waiting, 16), R.id.tv_order_big));
        OrderInfoActivity info = openRow(waiting, 16, OrderInfoActivity.class);
        assertEquals("订单编号: 202401150001", text(info, R.id.tv_orderNum));
    }

    @Test
    public void loadMoreAfterAFailedOneAsksForTheSamePage() {
        for (int i = 0; i < 15; i++) {
            server.addOrder(1, 4, 1);
        }
        ListView waiting = list(tabs(), 0, 15);
        row(waiting, 14);
        View refresh = (View) waiting.getParent();
        String real = BaseApi.OUTER_BASE_URL;
        // A local port with nothing listening makes the page request fail. The finally block
        // restores the URL so the retry below, and later tests, reach the server again.
        BaseApi.OUTER_BASE_URL = "http://127.0.0.1:1";
        try {
            drag(refresh, 10, refresh.getHeight() / 2f, 10, refresh.getHeight() / 2f - 200);
            waitForToast("获取失败请稍后再试");
            waitForLoading();
        } finally {
            BaseApi.OUTER_BASE_URL = real;
        }
        drag(refresh, 10, refresh.getHeight() / 2f, 10, refresh.getHeight() / 2f - 200);
        // The same drag must still reach 17 rows, which shows the failed page was requested again,
        // not skipped.
        list((OrderActivity) waiting.getContext(), 0, 17);
    }

    @Test
    public void takingAnOrderMovesItAndPrintsTheReceipt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and a default printer address must be in place before taking the order,
        // or no print service would be checked.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        PrintUtil.setDefaultBluetoothDeviceAddress(app, "00:11:22:33:44:55");
        OrderActivity tabs = tabs();
        ListView waiting = list(tabs, 0, 2);
        row(waiting, 1).findViewById(R.id.tv_confirm).performClick();
        waitForToast("已接单");
        // Row 1 of the waiting tab is order 1. Taking it sets its server status to 2, and the
        // waiting tab drops to one row.
        assertEquals(2, server.state().row("orders", 1).get("status").getAsInt());
        list(tabs, 0, 1);
        Intent print = shadowOf(app).getNextStartedService();
        assertEquals(BtService.class.getName(), print.getComponent().getClassName());
        // The receipt bytes are decoded as GBK. The check looks for the order number, a dish, the
        // paid-total label and the shop name.
        String receipt = new String(print(print), Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("202401150001") && receipt.contains("红烧肉")
                && receipt.contains("实付：") && receipt.contains("王阿姨家厨"));
    }

    /** Starts BtService (it prints on its own worker thread) and reads what it writes to the printer's socket. */
    private byte[] print(Intent intent) throws Exception {
        // The shadow socket for the printer's address is made before the service starts, so its
        // output sink can be read.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ServiceController<BtService> service = Robolectric.buildService(BtService.class, intent).create().startCommand(0, 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // read returns -1 only when the sink's stream ends, so the loop collects the whole receipt
        // before the service is destroyed.
        for (int b; (b = sink.read()) != -1; ) {
            out.write(b);
        }
        service.destroy();
        return out.toByteArray();
    }

    @Test
    public void cancellingAnOrderAfterConfirming() {
        OrderActivity tabs = tabs();
        ListView waiting = list(tabs, 0, 2);
        // tv_cancel opens a ConfirmDialog kept in the static ConfirmDialog.dialog. The idle lets
        // it show before its right button is tapped.
        row(waiting, 0).findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog.dialog.findViewById(R.id.tv_right).performClick();
        waitForToast("已取消订单");
        // Row 0 is order 2. Confirming sets its status to 7 and leaves one waiting row.
        assertEquals(7, server.state().row("orders", 2).get("status").getAsInt());
        list(tabs, 0, 1);
    }

    @Test
    public void cancelConfirmedAfterANewOrderArrivedCancelsTheRowTapped() {
        OrderActivity tabs = tabs();
        row(list(tabs, 0, 2), 0).findViewById(R.id.tv_cancel).performClick();
        // A new order is added and event 20006 is posted while the dialog is open. The list
        // reloads to 3 rows, so the tapped order's position may now hold another order.
        int fresh = server.addOrder(1, 4, 1);
        EventBus.getDefault().post(new CurrencyEvent<>("", 20006));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list(tabs, 0, 3);
        ConfirmDialog.dialog.findViewById(R.id.tv_right).performClick();
        waitForToast("已取消订单");
        // Order 2 must be the one cancelled, while the new order keeps status 1, so the cancel
        // follows the order tapped, not its list position.
        assertEquals(7, server.state().row("orders", 2).get("status").getAsInt());
        assertEquals(1, server.state().row("orders", fresh).get("status").getAsInt());
    }

    @Test
    public void detailShowsTheOrderCopiesItsNumberAndPrints() {
        // Row 1 is order 1: waiting status, customer name, discount and totals, with two item
        // rows.
        OrderInfoActivity info = openRow(list(tabs(), 0, 2), 1, OrderInfoActivity.class);
        assertEquals("待接单", text(info, R.id.tv_type));
        assertEquals("收货人：陈先生", text(info, R.id.tv_name));
        assertEquals("-￥5.0", text(info, R.id.yh_price));
        assertEquals("实付：￥56.0\n商家收入:￥56.0", text(info, R.id.tv_total_price));
        assertEquals(2, ((ListView) info.findViewById(R.id.listView)).getAdapter().getCount());
        // fz puts the order number on the clipboard. tv_printer starts a service whose "xiaomi"
        // extra carries the PSZOrder with id 1.
        click(info, R.id.fz);
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("202401150001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(info, R.id.tv_printer);
        Intent print = shadowOf(info).getNextStartedService();
        assertEquals(1, ((PSZOrder) print.getSerializableExtra("xiaomi")).getId());
    }

    @Test
    public void reviewShowsRepliesAndANewReplyAppears() {
        // The completed tab's only order has a review. EvaluteActivity shows it at once and loads
        // its one existing reply separately.
        OrderInfoActivity info = openRow(list(tabs(), 3, 1), 0, OrderInfoActivity.class);
        click(info, R.id.tv_right);
        EvaluteActivity evalute = open(EvaluteActivity.class, nextStarted(info));
        ListView review = evalute.findViewById(R.id.lv_evalute);
        assertEquals("红烧肉很香，下次还来", text(review.getAdapter().getView(0, null, review), R.id.tv_content));
        ListView replies = evalute.findViewById(R.id.lv_reply);
        // The reply adapter can still be null until that request answers, hence the null check.
        waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);
        click(evalute, R.id.tv_replay);
        ReplyActivity reply = open(ReplyActivity.class, nextStarted(evalute));
        type(reply, R.id.et_reply_content, "感谢好评");
        click(reply, R.id.tv_reply);
        waitForToast("回复成功");
        assertTrue(reply.isFinishing());
        // After ReplyActivity finishes, the still-open review screen's reply list grows to 2, and
        // the new row carries the "商家回复：" prefix.
        waitUntil(() -> replies.getAdapter().getCount() == 2);
        assertEquals("商家回复：感谢好评", text(replies.getAdapter().getView(1, null, replies), R.id.tv_reply_content));
    }
}
