/*
 * Tests the dish screens against PlatformServer. It covers listing, search and delete on
 * GoodsManageActivity and SearchGoodsActivity. It also adds a dish on AddGoodsActivity, with a
 * label chosen on ChooseTypeActivity and photos handed back as a picker result, and edits one on
 * GoodsInfoActivity. manage() logs in and opens the list with its 5 seeded dishes, addForm() fills
 * the add form, and pick() answers the photo picker. The assertions read the server's goods table
 * and its uploaded files.
 */
package com.welrodor.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrodor.business.view.activity.AddGoodsActivity;
import com.welrodor.business.view.activity.ChooseTypeActivity;
import com.welrodor.business.view.activity.GoodsInfoActivity;
import com.welrodor.business.view.activity.GoodsManageActivity;
import com.welrodor.business.view.activity.SearchGoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class GoodsTest extends AppTestCase {

    /** Like waitUntil, but lets the screens' postDelayed steps run too. */
    private void settle(Callable<Boolean> condition) {
        waitUntil(() -> {
            // Each round advances the main looper's clock by 50 ms so delayed posts become due
            // before the condition is tested; waitUntil still gives up after 15 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    private GoodsManageActivity manage() {
        storeLogin();
        // MainActivity's lin1 passes the shop id as "data".
        GoodsManageActivity a = open(GoodsManageActivity.class, new Intent().putExtra("data", "1"));
        // The seed data holds 5 dishes, and waiting for all of them makes each test start from a
        // fully loaded list.
        waitUntil(() -> count(a) == 5);
        return a;
    }

    private static int count(Activity a) {
        return ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount();
    }

    private static void clickRow(Activity a, int pos, int id) {
        ListView list = a.findViewById(R.id.listView);
        // The adapter builds a fresh view for the position instead of finding an on-screen child,
        // so any row works without scrolling. The idle then runs what the click posted.
        list.getAdapter().getView(pos, null, list).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Collects the goods names in the server table's order, to check which dishes remain after
        // the deletions.
        for (JsonObject g : server.state().table("goods")) {
            names.add(g.get("goodsName").getAsString());
        }
        return names;
    }

    @Test
    public void listSearchAndDelete() {
        GoodsManageActivity manage = manage();
        ListView list = manage.findViewById(R.id.listView);
        assertEquals("红烧肉", text(list.getAdapter().getView(0, null, list), R.id.tv_goods_name));
        assertEquals("已下架", text(list.getAdapter().getView(4, null, list), R.id.tv_goods_status));

        clickRow(manage, 0, R.id.tv_delete);
        waitUntil(() -> count(manage) == 4);
        // Deleting row 0 removes the dish with id 1 on the server.
        assertNull(server.state().row("goods", 1));

        click(manage, R.id.tv_search);
        SearchGoodsActivity search = open(SearchGoodsActivity.class, nextStarted(manage));
        type(search, R.id.tv_search, "蛋");
        click(search, R.id.message);
        waitUntil(() -> count(search) == 2);
        clickRow(search, 0, R.id.tv_delete);
        waitForToast("商品已删除");
        assertTrue(search.isFinishing());
        // The search for 蛋 found two rows; deleting the first of them leaves these three of the
        // original five.
        assertEquals(Arrays.asList("紫菜蛋花汤", "米饭", "拍黄瓜"), names());
        // The list behind it reloads on the deletion event.
        settle(() -> count(manage) == 3);
    }

    /** The add form filled as a user does, its label chosen on ChooseTypeActivity. */
    private AddGoodsActivity addForm(String price) {
        storeLogin();
        AddGoodsActivity add = open(AddGoodsActivity.class, new Intent().putExtra("data", "1"));
        type(add, R.id.tv_name, "酸菜鱼");
        type(add, R.id.tv_price, price);
        type(add, R.id.tv_message, "12");
        type(add, R.id.edit_opinion, "现杀草鱼");

        click(add, R.id.tv_type);
        ChooseTypeActivity choose = open(ChooseTypeActivity.class, nextStarted(add));
        waitUntil(() -> count(choose) == 4);
        ListView labels = choose.findViewById(R.id.listView);
        // Position 1 is the second label, 汤品, which the add form shows and later sends as
        // goodsLabelId 2.
        labels.performItemClick(null, 1, 1);
        assertTrue(choose.isFinishing());
        assertEquals("汤品", text(add, R.id.tv_type));
        return add;
    }

    @Test
    public void addDishWithLabelAndCompressedPhotos() throws Exception {
        AddGoodsActivity add = addForm("58");
        // A 400x400 noise PNG is about 640 kB, above the compression threshold. A 20x20 one is
        // about 1.6 kB and is sent as it is.
        String big = photo("big.png", 400);
        String small = photo("small.png", 20);
        pick(add, R.id.gridView, big);
        pick(add, R.id.listView, small);

        click(add, R.id.tv_right);
        // The save goes through delayed steps, hence settle; a sixth goods row means the dish was
        // stored.
        settle(() -> server.state().table("goods").size() == 6);
        waitForToast("添加成功");
        JsonObject dish = server.state().row("goods", 6);
        assertEquals("酸菜鱼", dish.get("goodsName").getAsString());
        assertEquals(2, dish.get("goodsLabelId").getAsInt());
        assertEquals(12, dish.get("stock").getAsInt());
        byte[] uploaded = server.state().file("image/" + dish.get("goodsImg").getAsString());
        // Over 100 kB: compressed to a smaller JPEG before the upload.
        assertTrue(uploaded.length < new File(big).length());
        // The bytes 0xFF 0xD8 open every JPEG, so the big photo was re-encoded, while the small
        // one's bytes arrive unchanged.
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);
        assertArrayEquals(Files.readAllBytes(new File(small).toPath()),
                server.state().file("image/" + dish.get("makingProcess").getAsString()));
    }

    @Test
    public void savingAgainAfterPriceRefusalSendsOnlyThisRoundsPhotos() throws Exception {
        // A price of 0 makes the first save stop at the 价格或数量不正确 toast. The second save, with
        // price 16, must store two grid photos and one process photo, each of them uploaded.
        AddGoodsActivity add = addForm("0");
        pick(add, R.id.gridView, photo("a.png", 20), photo("b.png", 21));
        pick(add, R.id.listView, photo("c.png", 22));
        click(add, R.id.tv_right);
        settle(() -> "价格或数量不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.tv_price, "16");
        click(add, R.id.tv_right);
        settle(() -> server.state().table("goods").size() == 6);
        JsonObject dish = server.state().row("goods", 6);
        // goodsImg holds the grid photos' keys joined by commas; exactly two keys means no photos
        // from the refused round were added.
        String[] keys = dish.get("goodsImg").getAsString().split(",");
        assertEquals(2, keys.length);
        for (String key : new String[]{keys[0], keys[1], dish.get("makingProcess").getAsString()}) {
            assertNotNull(key, server.state().file("image/" + key));
        }
    }

    @Test
    public void pickingAgainAddsToThePhotos() throws Exception {
        AddGoodsActivity add = open(AddGoodsActivity.class, new Intent().putExtra("data", "1"));
        pick(add, R.id.gridView, photo("a.png", 20));
        pick(add, R.id.gridView, photo("b.png", 21));
        // Two photos and the add cell.
        assertEquals(3, ((AdapterView<?>) add.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /** Taps the grid's add cell (its last) and answers the photo picker with the files. */
    private void pick(Activity a, int grid, String... paths) {
        AdapterView<?> view = a.findViewById(grid);
        view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view).findViewById(R.id.img_photo).performClick();
        Intent picker = nextStarted(a);
        // The picker is started by this custom action rather than by a component, so the intent is
        // checked by its action.
        assertEquals("com.welrodor.business.PICK_PHOTOS", picker.getAction());
        // The result is delivered as the picker would deliver it, with the chosen paths under
        // SELECTED_PHOTOS; the idle lets the screen add them to the grid.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(paths))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editKeepsSortThenTakeOffSale() {
        GoodsManageActivity manage = manage();
        clickRow(manage, 1, R.id.tv_edit);
        // The edit intent is kept so the same dish can be opened a second time below.
        Intent edit = nextStarted(manage);
        GoodsInfoActivity info = open(GoodsInfoActivity.class, edit);
        // The label 家常菜 appears only once the dish's details have arrived, so editing waits for
        // it.
        waitUntil(() -> "家常菜".equals(text(info, R.id.tv_type)));
        type(info, R.id.tv_price, "20");
        click(info, R.id.tv_right);
        waitForToast("保存成功");
        JsonObject dish = server.state().row("goods", 2);
        assertEquals(20.0, dish.get("goodsPrice").getAsDouble(), 0);
        // sort stays 2 after a new price is saved, and again after taking the dish off sale, which
        // sets status to 0.
        assertEquals(2, dish.get("sort").getAsInt());

        GoodsInfoActivity again = open(GoodsInfoActivity.class, edit);
        waitUntil(() -> "家常菜".equals(text(again, R.id.tv_type)));
        click(again, R.id.good_down);
        waitForToast("下架成功");
        assertEquals(0, server.state().row("goods", 2).get("status").getAsInt());
        assertEquals(2, server.state().row("goods", 2).get("sort").getAsInt());
    }

    @Test
    public void editNeedsAProcessPhoto() {
        GoodsManageActivity manage = manage();
        clickRow(manage, 1, R.id.tv_edit);
        GoodsInfoActivity info = open(GoodsInfoActivity.class, nextStarted(manage));
        waitUntil(() -> "家常菜".equals(text(info, R.id.tv_type)));
        AdapterView<?> steps = info.findViewById(R.id.listView);
        // Removes the first process photo. The save is then refused with a toast, and the server
        // keeps seed.png as makingProcess.
        steps.getAdapter().getView(0, null, steps).findViewById(R.id.img_delete).performClick();
        click(info, R.id.tv_right);
        waitForToast("请添加菜品制作流程图");
        assertEquals("seed.png", server.state().row("goods", 2).get("makingProcess").getAsString());
    }
}

