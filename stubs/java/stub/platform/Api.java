/*
 * Stands in for the platform's server: the work behind each endpoint HttpCent names, on the
 * PlatformState rows (shaped as the app's entities), and the back office's actions.
 */
package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stub.platform.PlatformState.array;
import static stub.platform.PlatformState.dbl;
import static stub.platform.PlatformState.num;
import static stub.platform.PlatformState.str;

/**
 * Implements each endpoint as a function of a Req, and register maps these by path. Paths
 * registered before the token-guarded ones are also added to the open set. Handlers read and
 * change the shared PlatformState tables in place, and either return an answer or throw Refusal.
 * ownShop and ownRow confine shop-scoped actions to the token's user. addOrder and publishVersion
 * are not registered as endpoints; they let a caller add a customer order or a newer app version.
 */
class Api {

    interface Endpoint {
        Object call(Req r);
    }

    /** A non-success answer: code >= 2000, msg, data. */
    static class Refusal extends RuntimeException {
        final int code;
        final Object data;

        Refusal(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A request's parameters and, for endpoints that need login, the token's user. */
    static class Req {
        final PlatformState s;
        final Map<String, String> params;
        int userId;

        Req(PlatformState s, Map<String, String> params) {
            this.s = s;
            this.params = params;
        }

        String p(String name) {
            String v = params.get(name);
            if (v == null) {
                throw new Refusal(2000, "缺少参数" + name, null);
            }
            return v;
        }

        String opt(String name) {
            return params.get(name);
        }

        int i(String name) {
            return Integer.parseInt(p(name).trim());
        }

        double d(String name) {
            return Double.parseDouble(p(name).trim());
        }

        JsonObject user() {
            return s.row("users", userId);
        }

        /** The shop with this id, when it is the token's user's. */
        JsonObject ownShop(int shopId) {
            JsonObject shop = s.row("shops", shopId);
            if (shop == null || num(shop, "userId") != userId) {
                throw new Refusal(2000, "店铺不存在", null);
            }
            return shop;
        }

        /** A row of a table that has a shopId, when that shop is the token's user's. */
        JsonObject ownRow(String table, int id) {
            JsonObject row = s.row(table, id);
            if (row == null) {
                throw new Refusal(2000, "记录不存在", null);
            }
            ownShop(num(row, "shopId"));
            return row;
        }

        /** The rows of the page asked by current/size (1-based); all rows when absent. */
        List<JsonObject> page(List<JsonObject> rows) {
            if (opt("current") == null || opt("size") == null) {
                return rows;
            }
            int size = Math.max(1, i("size"));
            int from = Math.max(0, (i("current") - 1) * size);
            return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        }

        /** A page object: records, total, size, current, pages. */
        JsonObject pageObject(List<JsonObject> rows) {
            JsonObject page = new JsonObject();
            page.add("records", array(page(rows)));
            page.addProperty("total", rows.size());
            int size = Math.max(1, i("size"));
            page.addProperty("size", size);
            page.addProperty("current", i("current"));
            page.addProperty("pages", (rows.size() + size - 1) / size);
            return page;
        }
    }

    private static final String[] EXAMINE_FIELDS = {"headImg", "shopName", "address", "longitude", "latitude",
            "legalPersonName", "idCardNo", "cardFront", "cardBack", "provinceId", "cityId", "areaId"};
    private static final String[] SHOP_TEXT_FIELDS = {"headImg", "shopName", "address", "shopImg", "announcement",
            "startTime", "endTime", "chefName", "chefHome", "joinTime", "hobby", "story", "disAddress"};
    private static final String[] SHOP_NUMBER_FIELDS = {"longitude", "latitude", "distributionFee", "deliveryFee", "chefAge"};

    private final PlatformServer server;
    private final SecureRandom random = new SecureRandom();

    Api(PlatformServer server) {
        this.server = server;
    }

    private PlatformState s() {
        return server.state();
    }

    void register(Map<String, Endpoint> on, Set<String> open) {
        // Before login
        on.put("/shopUser/login", this::login);
        on.put("/sms/sendByRegister", r -> sendSms(r, false));
        on.put("/sms/sendByFind", r -> sendSms(r, true));
        on.put("/shopUser/register", this::register);
        on.put("/shopUser/editPassword", this::resetPassword);
        on.put("/provinces/list", r -> array(r.s.table("provinces")));
        on.put("/citys/list", r -> array(r.s.where("citys", "provinceId", String.valueOf(r.i("provinceId")))));
        on.put("/areas/list", r -> array(r.s.where("areas", "cityId", String.valueOf(r.i("cityId")))));
        on.put("/shopExamine/submit", r -> examine(r, false));
        on.put("/shopExamine/keepSubmit", r -> examine(r, true));
        on.put("/version/show", this::version);
        on.put("/dictionary/getByCode", this::dictionary);
        open.addAll(on.keySet());
        // With a token
        on.put("/shopUser/editPasswordByOld", this::changePassword);
        on.put("/shop/getInfoForShop", this::shopInfo);
        on.put("/shop/closeShop", r -> flip(r, "isCloseShop"));
        on.put("/shop/dowShop", r -> flip(r, "isShopDow"));
        on.put("/shop/edit", this::editShop);
        on.put("/order/getMothOrderCount", this::monthOrders);
        on.put("/goodsLabel/list", r -> array(r.s.table("goodsLabels")));
        on.put("/shopGoods/findByShopIdForShop", this::goodsList);
        on.put("/shopGoods/add", r -> saveGoods(r, false));
        on.put("/shopGoods/edit", r -> saveGoods(r, true));
        on.put("/shopGoods/del", this::deleteGoods);
        on.put("/order/waitingList", r -> orders(r, 1, -1));
        on.put("/order/distribution", r -> orders(r, 2, -1));
        on.put("/order/pendingEvaluation", r -> orders(r, 5, 0));
        on.put("/order/completed", r -> orders(r, 5, 1));
        on.put("/order/taking", r -> changeOrder(r, 2));
        on.put("/order/cancel", r -> changeOrder(r, 7));
        on.put("/evaluate/list", this::evaluates);
        on.put("/evaluate/getEvaluateVovPage", this::replies);
        on.put("/evaluate/addReplyEvaluate", this::reply);
        on.put("/coupon/couponListForShop", this::coupons);
        on.put("/coupon/shopAddCoupon", this::addCoupon);
        on.put("/coupon/delCouponForShop", this::deleteCoupon);
        on.put("/bank/list", this::banks);
        on.put("/bank/add", this::saveBank);
        on.put("/shopApply/add", this::withdraw);
    }

    // ---------------- accounts ----------------

    private Object login(Req r) {
        JsonObject user = r.s.first("users", "phone", r.p("phone"));
        if (user == null) {
            throw new Refusal(2001, "该手机号未注册", null);
        }
        if (!r.p("password").equals(str(user, "password"))) {
            throw new Refusal(2001, "密码错误", null);
        }
        int userId = num(user, "id");
        JsonObject application = latestApplication(userId);
        if (application == null) {
            throw new Refusal(2004, "请提交店铺申请", userId);
        } else if (num(application, "status") == 0) {
            throw new Refusal(2004, "店铺申请审核中", null);
        } else if (num(application, "status") == 2) {
            JsonObject record = new JsonObject();
            for (String f : new String[]{"id", "shopUserId", "status", "desc"}) {
                record.add(f, application.get(f));
            }
            throw new Refusal(2005, "店铺申请未通过", record);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        r.s.tokens.put(token, userId);
        JsonObject info = new JsonObject();
        info.addProperty("access_id", String.valueOf(userId));
        info.addProperty("access_token", token);
        info.addProperty("phone", str(user, "phone"));
        return info;
    }

    private JsonObject latestApplication(int userId) {
        List<JsonObject> apps = s().where("applications", "shopUserId", String.valueOf(userId));
        return apps.isEmpty() ? null : apps.get(apps.size() - 1);
    }

    private Object sendSms(Req r, boolean mustExist) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(2000, "手机号格式不正确", null);
        }
        boolean exists = r.s.first("users", "phone", phone) != null;
        if (exists != mustExist) {
            throw new Refusal(2000, exists ? "该手机号已注册" : "该手机号未注册", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        r.s.smsCodes.put(phone, code);
        // The code is only printed to standard output here, not delivered to the phone as a text
        // message.
        System.out.println("[platform] SMS code for " + phone + ": " + code);
        return null;
    }

    private void checkCode(Req r, String phone) {
        if (!r.p("code").equals(r.s.smsCodes.get(phone))) {
            throw new Refusal(2000, "验证码错误", null);
        }
        r.s.smsCodes.remove(phone);
    }

    private Object register(Req r) {
        String phone = r.p("phone");
        if (r.s.first("users", "phone", phone) != null) {
            throw new Refusal(2000, "该手机号已注册", null);
        }
        String password = r.p("password");
        checkCode(r, phone);
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        return num(r.s.insert("users", user), "id");
    }

    private Object resetPassword(Req r) {
        JsonObject user = r.s.first("users", "phone", r.p("phone"));
        if (user == null) {
            throw new Refusal(2000, "该手机号未注册", null);
        }
        String password = r.p("password");
        checkCode(r, r.p("phone"));
        user.addProperty("password", password);
        return null;
    }

    private Object changePassword(Req r) {
        JsonObject user = r.user();
        if (!r.p("phone").equals(str(user, "phone"))) {
            throw new Refusal(2000, "手机号与账号不符", null);
        }
        if (!r.p("password").equals(str(user, "password"))) {
            throw new Refusal(2000, "原密码错误", null);
        }
        user.addProperty("password", r.p("newPassword"));
        return null;
    }

    // ---------------- shop applications ----------------

    private Object examine(Req r, boolean again) {
        int userId = r.i("shopUserId");
        if (r.s.row("users", userId) == null) {
            throw new Refusal(2000, "用户不存在", null);
        }
        JsonObject app;
        if (again) {
            app = r.s.row("applications", r.i("id"));
            if (app == null || num(app, "shopUserId") != userId || num(app, "status") != 2) {
                throw new Refusal(2000, "该申请不能重新提交", null);
            }
        } else {
            JsonObject last = latestApplication(userId);
            if (last != null && num(last, "status") != 2) {
                throw new Refusal(2000, "已提交过店铺申请", null);
            }
            app = new JsonObject();
            app.addProperty("shopUserId", userId);
        }
        for (String f : EXAMINE_FIELDS) {
            String v = r.p(f);
            if (f.endsWith("Id")) {
                app.addProperty(f, Integer.parseInt(v));
            } else if (f.equals("longitude") || f.equals("latitude")) {
                app.addProperty(f, Double.parseDouble(v));
            } else {
                app.addProperty(f, v);
            }
        }
        app.addProperty("status", 0);
        app.add("desc", null);
        return num(again ? app : r.s.insert("applications", app), "id");
    }

    // ---------------- shop ----------------

    private Object shopInfo(Req r) {
        JsonObject shop = r.s.first("shops", "userId", String.valueOf(r.userId));
        if (shop == null) {
            throw new Refusal(2000, "店铺不存在", null);
        }
        // 今日营业额: the prices of today's orders; accessVolume stays stored
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : liveOrders(r, shop, "yyyy-MM-dd")) {
            sum = sum.add(money(dbl(o, "orderPrice")));
        }
        shop.addProperty("tradingVolume", sum.doubleValue());
        return shop;
    }

    /** Flips the flag ("0"/"1" text or 0/1 number, as stored) and answers the new value as text. */
    private Object flip(Req r, String flag) {
        JsonObject shop = r.ownShop(r.i("shopId"));
        boolean on = !"1".equals(str(shop, flag));
        if (shop.get(flag).getAsJsonPrimitive().isString()) {
            shop.addProperty(flag, on ? "1" : "0");
        } else {
            shop.addProperty(flag, on ? 1 : 0);
        }
        return on ? "1" : "0";
    }

    private Object editShop(Req r) {
        JsonObject shop = r.ownShop(r.i("id"));
        for (String f : SHOP_NUMBER_FIELDS) {
            String v = r.opt(f);
            if (v == null) {
                continue;
            }
            v = v.trim().isEmpty() ? "0" : v.trim();
            if (f.equals("chefAge")) {
                shop.addProperty(f, Integer.parseInt(v));
            } else {
                shop.addProperty(f, Double.parseDouble(v));
            }
        }
        // an empty text (e.g. headImg when no new avatar was picked) leaves the stored value
        for (String f : SHOP_TEXT_FIELDS) {
            if (r.opt(f) != null && !r.opt(f).isEmpty()) {
                shop.addProperty(f, r.opt(f));
            }
        }
        return null;
    }

    private Object monthOrders(Req r) {
        return liveOrders(r, r.ownShop(r.i("shopId")), "yyyy-MM").size();
    }

    /** The shop's orders not cancelled (7) created in this period ("yyyy-MM": this month). */
    private static List<JsonObject> liveOrders(Req r, JsonObject shop, String period) {
        String now = new SimpleDateFormat(period, Locale.CHINA).format(new Date());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : r.s.where("orders", "shopId", str(shop, "id"))) {
            if (num(o, "status") != 7 && str(o, "creatTime").startsWith(now)) {
                found.add(o);
            }
        }
        return found;
    }

    // ---------------- goods ----------------

    private Object goodsList(Req r) {
        JsonObject shop = r.ownShop(r.i("shopId"));
        String name = r.opt("goodsName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : r.s.where("goods", "shopId", str(shop, "id"))) {
            if (name == null || str(g, "goodsName").contains(name)) {
                found.add(g);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject g) -> num(g, "sort")).thenComparingInt(g -> -num(g, "id")));
        return array(r.page(found));
    }

    private Object saveGoods(Req r, boolean edit) {
        JsonObject g;
        if (edit) {
            g = r.ownRow("goods", r.i("id"));
        } else {
            g = new JsonObject();
            g.addProperty("shopId", num(r.ownShop(r.i("shopId")), "id"));
            g.addProperty("status", 1);
            g.addProperty("sort", 100);
        }
        int label = r.i("goodsLabelId");
        if (r.s.row("goodsLabels", label) == null) {
            throw new Refusal(2000, "菜品标签不存在", null);
        }
        double price = r.d("goodsPrice");
        int stock = r.i("stock");
        if (price <= 0 || stock < 0) {
            throw new Refusal(2000, "价格或数量不正确", null);
        }
        g.addProperty("goodsName", r.p("goodsName"));
        g.addProperty("goodsLabelId", label);
        g.addProperty("goodsPrice", price);
        g.addProperty("goodsImg", r.p("goodsImg"));
        g.addProperty("stock", stock);
        g.addProperty("goodsDesc", r.p("goodsDesc"));
        g.addProperty("makingProcess", r.p("makingProcess"));
        if (edit) {
            g.addProperty("status", r.i("status"));
            g.addProperty("sort", r.i("sort"));
            return null;
        }
        return num(r.s.insert("goods", g), "id");
    }

    private Object deleteGoods(Req r) {
        r.s.table("goods").remove(r.ownRow("goods", r.i("goodsId")));
        return null;
    }

    // ---------------- orders ----------------

    /** status 2 lists the taken ones (2 taken, 3 to pick up, 4 delivering); evaluated -1 = either. */
    private Object orders(Req r, int status, int evaluated) {
        JsonObject shop = r.ownShop(r.i("shopId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : r.s.where("orders", "shopId", str(shop, "id"))) {
            int st = num(o, "status");
            boolean match = status == 2 ? st >= 2 && st <= 4 : st == status;
            if (match && (evaluated < 0 || num(o, "isEvaluate") == evaluated)) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject o) -> -num(o, "id")));
        JsonArray page = new JsonArray();
        for (JsonObject o : r.page(found)) {
            JsonObject full = o.deepCopy();
            full.add("shop", shop);
            full.add("evaluate", array(r.s.where("evaluates", "orderId", str(o, "id"))));
            page.add(full);
        }
        return page;
    }

    /** Taking (2) or cancelling (7), both only of a new (1) order. */
    private Object changeOrder(Req r, int status) {
        JsonObject order = r.ownRow("orders", r.i("orderId"));
        if (num(order, "status") != 1) {
            throw new Refusal(2000, "订单状态已改变", null);
        }
        order.addProperty("status", status);
        return null;
    }

    /** A customer's new order of num of one dish, delivered to the customer's address. */
    int addOrder(int shopId, int goodsId, int num) {
        JsonObject shop = s().row("shops", shopId);
        JsonObject goods = s().row("goods", goodsId);
        if (shop == null || goods == null || num(goods, "shopId") != shopId || num(goods, "status") != 1) {
            throw new IllegalArgumentException("no dish " + goodsId + " on sale in shop " + shopId);
        }
        if (num <= 0 || num(goods, "stock") < num) {
            throw new IllegalArgumentException("stock of dish " + goodsId + " is " + num(goods, "stock"));
        }
        goods.addProperty("stock", num(goods, "stock") - num);
        JsonObject customer = s().table("customers").get(0);
        JsonObject dish = new JsonObject();
        for (String f : new String[]{"id", "goodsName", "goodsPrice", "goodsImg"}) {
            dish.add(f, goods.get(f));
        }
        JsonObject line = new JsonObject();
        line.addProperty("num", num);
        line.add("shopGoods", dish);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject order = new JsonObject();
        order.addProperty("shopId", shopId);
        order.addProperty("userId", num(customer, "id"));
        order.addProperty("orderNum", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()));
        order.addProperty("status", 1);
        order.addProperty("isEvaluate", 0);
        order.addProperty("payType", 0);
        order.addProperty("isReservation", "0");
        order.addProperty("lable", "");
        order.addProperty("orderDesc", "");
        order.addProperty("creatTime", now());
        order.addProperty("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 3600000L)));
        order.addProperty("completeTime", "");
        order.addProperty("orderPrice", money(dbl(goods, "goodsPrice")).multiply(BigDecimal.valueOf(num)).doubleValue());
        order.addProperty("distributionFee", dbl(shop, "distributionFee"));
        order.add("address", customer.get("address").deepCopy());
        order.add("coupon", null);
        order.add("distributionUser", null);
        order.add("goodsList", lines);
        return num(s().insert("orders", order), "id");
    }

    // ---------------- reviews ----------------

    private Object evaluates(Req r) {
        JsonObject shop = r.ownShop(r.i("shopId"));
        List<JsonObject> found = r.s.where("evaluates", "shopId", str(shop, "id"));
        found.sort(Comparator.comparingInt((JsonObject e) -> -num(e, "id")));
        return array(r.page(found));
    }

    private Object replies(Req r) {
        JsonObject evaluate = r.ownRow("evaluates", r.i("evaluateId"));
        return r.pageObject(r.s.where("replies", "evaluateId", str(evaluate, "id")));
    }

    private Object reply(Req r) {
        JsonObject evaluate = r.ownRow("evaluates", r.i("evaluateId"));
        if (num(evaluate, "shopId") != r.i("shopId")) {
            throw new Refusal(2000, "评论不属于该店铺", null);
        }
        if (r.p("content").trim().isEmpty()) {
            throw new Refusal(2000, "请输入回复内容", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("evaluateId", num(evaluate, "id"));
        reply.addProperty("shopId", num(evaluate, "shopId"));
        reply.addProperty("content", r.p("content"));
        reply.addProperty("publishTime", now());
        return num(r.s.insert("replies", reply), "id");
    }

    // ---------------- coupons ----------------

    private Object coupons(Req r) {
        JsonObject shop = r.ownShop(r.i("shopId"));
        List<JsonObject> found = r.s.where("coupons", "shopId", str(shop, "id"));
        found.sort(Comparator.comparingInt((JsonObject c) -> -num(c, "id")));
        return r.pageObject(found);
    }

    private Object addCoupon(Req r) {
        JsonObject shop = r.ownShop(r.i("shopId"));
        double fullPrice = r.d("fullPrice");
        double discount = r.d("discount");
        int count = r.i("num");
        if (discount <= 0 || fullPrice < 0 || count <= 0) {
            throw new Refusal(2000, "优惠券金额或数量不正确", null);
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            if (!f.parse(r.p("endTime")).after(f.parse(r.p("startTime")))) {
                throw new Refusal(2000, "结束时间须晚于开始时间", null);
            }
        } catch (ParseException e) {
            throw new Refusal(2000, "时间格式不正确", null);
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("shopId", num(shop, "id"));
        coupon.addProperty("name", r.p("name"));
        coupon.addProperty("fullPrice", fullPrice);
        coupon.addProperty("discount", discount);
        coupon.addProperty("num", count);
        coupon.addProperty("startTime", r.p("startTime"));
        coupon.addProperty("endTime", r.p("endTime"));
        return num(r.s.insert("coupons", coupon), "id");
    }

    private Object deleteCoupon(Req r) {
        r.s.table("coupons").remove(r.ownRow("coupons", r.i("couponId")));
        return null;
    }

    // ---------------- payout accounts and withdrawal ----------------

    private Object banks(Req r) {
        List<JsonObject> found = new ArrayList<>();
        String type = r.opt("type");
        for (JsonObject b : r.s.where("banks", "userId", String.valueOf(r.userId))) {
            if (type == null || type.equals(str(b, "type"))) {
                found.add(b);
            }
        }
        return r.pageObject(found);
    }

    /** Adds an account, or edits the user's account with the given id. */
    private Object saveBank(Req r) {
        JsonObject bank;
        if (r.opt("id") != null) {
            bank = r.s.row("banks", r.i("id"));
            if (bank == null || num(bank, "userId") != r.userId) {
                throw new Refusal(2000, "账户不存在", null);
            }
        } else {
            bank = new JsonObject();
            bank.addProperty("userId", r.userId);
        }
        if (r.p("accountNumber").trim().isEmpty()) {
            throw new Refusal(2000, "请输入账号", null);
        }
        bank.addProperty("type", r.p("type"));
        bank.addProperty("accountNumber", r.p("accountNumber"));
        bank.addProperty("bankName", r.p("bankName"));
        bank.addProperty("name", r.p("name"));
        return num(r.opt("id") != null ? bank : r.s.insert("banks", bank), "id");
    }

    /** Takes the money from the shop's balance when it is enough; the fee is the poundage rate (%). */
    private Object withdraw(Req r) {
        JsonObject bank = r.s.row("banks", r.i("bankId"));
        if (bank == null || num(bank, "userId") != r.userId) {
            throw new Refusal(2000, "请选择提现账户", null);
        }
        JsonObject shop = r.s.first("shops", "userId", String.valueOf(r.userId));
        BigDecimal money = money(r.d("money"));
        BigDecimal balance = money(dbl(shop, "accountPoint"));
        if (money.signum() <= 0) {
            throw new Refusal(2000, "请输入正确的金额", null);
        }
        if (money.compareTo(balance) > 0) {
            throw new Refusal(2000, "可提现余额不足", null);
        }
        shop.addProperty("accountPoint", balance.subtract(money).doubleValue());
        JsonObject rate = r.s.first("dictionary", "code", "poundage_configuration");
        BigDecimal fee = money.multiply(new BigDecimal(rate == null ? "0" : str(rate, "value")))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        JsonObject w = new JsonObject();
        w.addProperty("shopId", num(shop, "id"));
        w.addProperty("bankId", num(bank, "id"));
        w.addProperty("money", money.doubleValue());
        w.addProperty("poundage", fee.doubleValue());
        w.addProperty("status", 0);
        w.addProperty("createTime", now());
        return num(r.s.insert("withdrawals", w), "id");
    }

    // ---------------- platform data ----------------

    private Object dictionary(Req r) {
        JsonObject entry = r.s.first("dictionary", "code", r.p("code"));
        if (entry == null) {
            throw new Refusal(2000, "字典项不存在", null);
        }
        return entry;
    }

    /** The newest version for the os and app type; a url on this server is made absolute. */
    private Object version(Req r) {
        JsonObject newest = null;
        for (JsonObject v : r.s.table("versions")) {
            if (num(v, "osType") == r.i("osType") && num(v, "appType") == r.i("appType")
                    && (newest == null || num(v, "code") > num(newest, "code"))) {
                newest = v;
            }
        }
        if (newest == null) {
            throw new Refusal(2000, "暂无版本信息", null);
        }
        JsonObject answer = newest.deepCopy();
        if (str(answer, "url").startsWith("/")) {
            answer.addProperty("url", server.baseUrl() + str(answer, "url"));
        }
        return answer;
    }

    void publishVersion(int code, int status) {
        List<JsonObject> versions = s().table("versions");
        JsonObject v = versions.get(versions.size() - 1).deepCopy();
        v.addProperty("code", code);
        v.addProperty("status", status);
        v.addProperty("content", "新版本");
        s().insert("versions", v);
    }

    private static BigDecimal money(double value) {
        return new BigDecimal(Double.toString(value));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
