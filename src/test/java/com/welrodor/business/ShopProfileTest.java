/*
 * Drives the shop profile screen and the map picker it opens under Robolectric, then checks the
 * shop row and image files the server stores. profile() logs in, waits for the dashboard to show
 * the seeded shop name and clicks through, so every test starts from the same saved shop.
 * pickAndCrop answers two outside requests in order: the photo picker first, then the crop intent,
 * writing the chosen file where that intent asks before returning its result. Map tests set the
 * geocoder shadow's answer before each search or move, so each lookup returns the places set last.
 */
package com.welrodor.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welrodor.business.view.activity.MainActivity;
import com.welrodor.business.view.activity.MapActivity;
import com.welrodor.business.view.activity.ShopManageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import stub.baidu.PlatformSearch;

public class ShopProfileTest extends AppTestCase {

    /** The dashboard's 店铺管理 opens the profile with the shop it loaded. */
    private ShopManageActivity profile() {
        storeLogin();
        MainActivity main = open(MainActivity.class, null);
        // m_name only shows the seeded shop name once the dashboard has its data, and lin3 is
        // clicked after that.
        waitUntil(() -> "王阿姨家厨".equals(text(main, R.id.m_name)));
        click(main, R.id.lin3);
        return open(ShopManageActivity.class, nextStarted(main));
    }

    /** Answers the photo picker with the file, then plays the crop app writing the cropped image. */
    private void pickAndCrop(Activity a, String photo, String cropped) throws Exception {
        // Answers the request started by the caller's click, which must be the photo picker; the
        // picked path travels in the SELECTED_PHOTOS list.
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo))));
        Intent crop = nextStarted(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The screen reads the cropped image from the path given in the crop intent's "output"
        // extra, so copying a prepared file there decides what the screen receives.
        Uri out = crop.getParcelableExtra("output");
        Files.copy(new File(cropped).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Idling the main looper lets the screen handle the crop result before the caller checks
        // the avatar or the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editProfileSavesUploadsHoursJoinDateAndAddress() throws Exception {
        ShopManageActivity shop = profile();
        // The seeded shop opens with hours 09:00-21:00, which the picks below replace.
        assertEquals("09:00-21:00", text(shop, R.id.start_end));

        // face.png is what the picker returns and avatar.png is the crop output, so the saved
        // avatar must match the cropped bytes, not the picked ones.
        String avatar = photo("avatar.png", 30);
        click(shop, R.id.rl_avatar);
        pickAndCrop(shop, photo("face.png", 60), avatar);

        String big = photo("shop.png", 400);
        AdapterView<?> grid = shop.findViewById(R.id.gridView);
        // Clicking position 1, next to the seeded photo at 0, starts the picker; the grid reaching
        // three items shows the cropped photo was added.
        grid.performItemClick(null, 1, 1);
        // The large file is both picked and returned as the crop, so the size check after saving
        // compares the stored upload with it.
        pickAndCrop(shop, big, big);
        waitUntil(() -> grid.getAdapter().getCount() == 3);

        click(shop, R.id.start_end);
        // One click opens two pickers in turn: the start time 08:30, then the end time 20:00,
        // giving 08:30-20:00.
        pick(8, 30);
        pick(20, 0);
        assertEquals("08:30-20:00", text(shop, R.id.start_end));
        click(shop, R.id.join_time);
        pick(2020, 5, 6);
        assertEquals("2020-05-06", text(shop, R.id.join_time));

        click(shop, R.id.shop_address);
        Intent map = nextStarted(shop);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map result is fed straight back; the address and both coordinates from these extras
        // are what the save sends.
        shadowOf(shop).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("address", "广州市天河区天河路385号")
                .putExtra("latitude", 23.1365).putExtra("longitude", 113.327));

        click(shop, R.id.tv_right);
        waitForToast("编辑成功");
        // Row 1 of shops is the logged-in shop; headImg and shopImg hold file names found under
        // image/ on the server.
        JsonObject saved = server.state().row("shops", 1);
        assertArrayEquals(Files.readAllBytes(new File(avatar).toPath()),
                server.state().file("image/" + saved.get("headImg").getAsString()));
        // shopImg is comma-separated: the seeded seed.png stays first and the new upload follows
        // it.
        String[] photos = saved.get("shopImg").getAsString().split(",");
        assertEquals("seed.png", photos[0]);
        // The stored shop photo is smaller than the picked file, so the screen shrinks large
        // photos before uploading them.
        assertTrue(server.state().file("image/" + photos[1]).length < new File(big).length());
        // Times picked as HH:mm are saved with seconds, 08:30 becoming 08:30:00, and the join date
        // gains midnight, 2020-05-06 becoming 2020-05-06 00:00:00.
        assertEquals("08:30:00", saved.get("startTime").getAsString());
        assertEquals("20:00:00", saved.get("endTime").getAsString());
        assertEquals("2020-05-06 00:00:00", saved.get("joinTime").getAsString());
        assertEquals("广州市天河区天河路385号", saved.get("address").getAsString());
        assertEquals(113.327, saved.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void savingWithoutNewAvatarOrDateKeepsThem() {
        ShopManageActivity shop = profile();
        type(shop, R.id.shop_name, "王阿姨私房菜");
        click(shop, R.id.tv_right);
        waitForToast("编辑成功");
        JsonObject saved = server.state().row("shops", 1);
        assertEquals("王阿姨私房菜", saved.get("shopName").getAsString());
        // Only the name changed, so headImg, joinTime and startTime must still hold their seeded
        // values after the save.
        assertEquals("seed.png", saved.get("headImg").getAsString());
        assertEquals("2019-03-01 00:00:00", saved.get("joinTime").getAsString());
        assertEquals("09:00:00", saved.get("startTime").getAsString());
    }

    @Test
    public void cancelledAvatarCropLeavesTheAvatarWhenAShopPhotoIsCropped() throws Exception {
        ShopManageActivity shop = profile();
        click(shop, R.id.rl_avatar);
        shadowOf(shop).receiveResult(nextStarted(shop), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo("face.png", 60)))));
        // The crop is cancelled with no data, which ends the avatar request without a new avatar.
        shadowOf(shop).receiveResult(nextStarted(shop), Activity.RESULT_CANCELED, null);
        AdapterView<?> grid = shop.findViewById(R.id.gridView);
        grid.performItemClick(null, 1, 1);
        String small = photo("shop.png", 40);
        pickAndCrop(shop, small, small);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        click(shop, R.id.tv_right);
        waitForToast("编辑成功");
        // headImg staying seed.png shows the shop photo's crop result was not taken as the avatar.
        assertEquals("seed.png", server.state().row("shops", 1).get("headImg").getAsString());
    }

    @Test
    public void startTimePickedWithEndPickerCancelledIsShownAsSaved() throws Exception {
        ShopManageActivity shop = profile();
        click(shop, R.id.start_end);
        pick(8, 30);
        // Cancelling the second dialog, the end-time picker, keeps the seeded 21:00 while the
        // picked start stays: 08:30-21:00.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("08:30-21:00", text(shop, R.id.start_end));
        click(shop, R.id.tv_right);
        waitForToast("编辑成功");
        // The start time shown after the cancel is also the one saved.
        assertEquals("08:30:00", server.state().row("shops", 1).get("startTime").getAsString());
    }

    /**
     * Builds a geocoder result with one address line and coordinates; its locality stays unset
     * unless a test sets it.
     */
    private static Address place(String line, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    @Test
    public void mapSearchListsPlacesInItsCityFirstAndKeepsTheOthers() {
        ShopManageActivity shop = profile();
        click(shop, R.id.shop_address);
        MapActivity map = open(MapActivity.class, nextStarted(shop));
        Address guangzhou = place("广州市天河区天河路", 23.1365, 113.327);
        guangzhou.setLocality("广州市");
        Address chengdu = place("成都市锦江区天河路", 30.657, 104.08);
        chengdu.setLocality("成都市");
        // The geocoder answers with 广州市 first, so the list order checked below comes from the
        // screen, not from this answer.
        shadowOf(PlatformSearch.geocoder()).setFromLocation(Arrays.asList(guangzhou, chengdu));
        click(map, R.id.ll_search_address);
        type(map, R.id.search_map, "天河路");
        ListView found = map.findViewById(R.id.lv_address);
        // The adapter is only set once results arrive, so it is checked for null before its count.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        // MapActivity's city is 成都市.
        assertEquals("成都市锦江区天河路", text(found.getAdapter().getView(0, null, found), android.R.id.text1));
        assertEquals("广州市天河区天河路", text(found.getAdapter().getView(1, null, found), android.R.id.text1));
    }

    @Test
    public void mapLocatesMovesSearchesAndSaves() {
        ShopManageActivity shop = profile();
        click(shop, R.id.shop_address);
        Intent intent = nextStarted(shop);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.32);
        fix.setAccuracy(15);
        fix.setTime(System.currentTimeMillis());
        // The GPS provider, its last fix and the geocoder answer are all set before MapActivity
        // opens, so the screen finds them as it starts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(PlatformSearch.geocoder()).setFromLocation(Arrays.asList(place("广州市天河区天河路385号", 23.1365, 113.327)));

        MapActivity map = open(MapActivity.class, intent);
        // The first address shown is not the geocoder answer set above; that answer only appears
        // after the map is moved.
        assertEquals("广东省广州市天河区体育西路1号", text(map, R.id.addressContent));
        // Moving the map after the fix asks for the address at its centre.
        drag(map.findViewById(R.id.chooseMap_mv), 100, 100, 160, 140);
        waitUntil(() -> "广州市天河区天河路385号".equals(text(map, R.id.addressContent)));

        click(map, R.id.ll_search_address);
        assertEquals(View.VISIBLE, map.findViewById(R.id.pop_search).getVisibility());
        Address east = place("广州市天河区体育东路", 23.1402, 113.3281);
        shadowOf(PlatformSearch.geocoder()).setFromLocation(Arrays.asList(place("广州市天河区体育中心", 23.1386, 113.3243), east));
        type(map, R.id.search_map, "体育");
        ListView found = map.findViewById(R.id.lv_address);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        // Before the row click the geocoder answer is narrowed to east alone, so any lookup the
        // pick starts resolves to 体育东路.
        shadowOf(PlatformSearch.geocoder()).setFromLocation(Arrays.asList(east));
        found.performItemClick(null, 1, 1);
        waitUntil(() -> "广州市天河区体育东路".equals(text(map, R.id.addressContent)));
        // Choosing a result also hides the search panel.
        assertEquals(View.GONE, map.findViewById(R.id.pop_search).getVisibility());

        // Confirming finishes the map with RESULT_OK and the same address, latitude and longitude
        // extras the first profile test feeds back by hand.
        click(map, R.id.tv_right);
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("广州市天河区体育东路", result.getStringExtra("address"));
        assertEquals(23.1402, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(113.3281, result.getDoubleExtra("longitude", 0), 1e-9);
    }
}
