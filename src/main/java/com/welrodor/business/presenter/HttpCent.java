/*
 * Builds the xUtils RequestParams for each call the merchant app makes to its server; the params
 * are only assembled here, never sent. Each static method joins a path to the server base through
 * BaseApi.getUrl and adds form parameters. Methods that take a Context also attach an ACCESS_TOKEN
 * header from getStringToken, which re-reads the saved userInfo preference on every call. Those
 * requests therefore carry a real token only after a login has stored that JSON. Every token read
 * also overwrites the two static fields below.
 */
package com.welrodor.business.presenter;

import android.content.Context;
import android.util.Log;

import com.welrodor.business.model.entity.EditShopInfo;
import com.welrodor.business.model.entity.UserInfo;
import com.welrodor.business.model.utils.MyGsonUtils;
import com.welrodor.business.model.utils.PreferencesUtils;

import org.xutils.http.RequestParams;

/**
 * Extends BaseApi only to reach getUrl and its static URLs without a prefix; every member is
 * static, so no instance state exists.
 */
public class HttpCent extends BaseApi {
    /**
     * Last UserInfo parsed by getStringToken, replaced on every token read and shared by all
     * callers, so it reflects whichever call ran most recently.
     */
    private static UserInfo userInfo;
    /**
     * Public handle to the preferences store, reassigned from the given Context each time
     * getStringToken runs; it stays null until the first such call.
     */
    public static PreferencesUtils preferencesUtils;

    public static String getStringToken(Context mContext) {

        // Starts empty so that, with no saved user, the header value is an empty string.
        String token = "";
        preferencesUtils = PreferencesUtils.get(mContext);
        // The stored JSON is parsed on every call rather than cached, so a user saved or replaced
        // between requests is picked up by the next one; a null parse result is handled by the
        // check below.
        userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        // Only a non-empty token is copied. A null access token also passes this check, because
        // comparing the empty string with null is false, so the method then returns null instead
        // of an empty string.
        if (userInfo != null && (!"".equals(userInfo.getAccess_token()))) {
            token = userInfo.getAccess_token();
        }
        // Logs only whether a token was found, treating null and empty alike, so the token text
        // itself never reaches the log.
        Log.e("请求token", "token present:" + (token != null && !"".equals(token)));

        return token;
    }

    /**
     * 登入
     *
     * @param phone    手机号
     * @param password 密码
     */
    public static RequestParams login(String phone, String password) {
        // Like every method here without a Context parameter, this carries no ACCESS_TOKEN header;
        // phone and password go out as form fields exactly as passed.
        String values = getUrl("/shopUser/login");
        RequestParams params = new RequestParams(values);
        params.addParameter("phone", phone);
        params.addParameter("password", password);
        return params;
    }

    /**
     * 注册获得验证码
     */
    public static RequestParams getRCode(String phone, int type) {
        // The type code is passed straight through from the caller; this method adds no check or
        // default.
        String values = getUrl("/sms/sendByRegister");
        RequestParams params = new RequestParams(values);
        params.addParameter("phone", phone);
        params.addParameter("type", type);
        return params;
    }

    /**
     * 忘记密码获得验证码
     */
    public static RequestParams getFindCode(String phone, int type) {
        // Same phone and type form as getRCode, differing only in the sendByFind path.
        String values = getUrl("/sms/sendByFind");
        RequestParams params = new RequestParams(values);
        params.addParameter("phone", phone);
        params.addParameter("type", type);
        return params;
    }

    /**
     * 忘记密码修改密码
     */
    public static RequestParams editPassword(String phone, String code, String password) {
        // Resets a password with a texted code and sends no token, unlike editPasswordByOld, which
        // sends the old password under a token instead.
        String values = getUrl("/shopUser/editPassword");
        RequestParams params = new RequestParams(values);
        params.addParameter("phone", phone);
        params.addParameter("code", code);
        params.addParameter("password", password);
        return params;
    }

    /**
     * 注册
     */
    public static RequestParams register(String phone, String password, String code) {
        // The signature takes password before code, and each goes out under its own key, so
        // swapping the arguments sends each value under the other's name.
        String values = getUrl("/shopUser/register");
        RequestParams params = new RequestParams(values);
        params.addParameter("phone", phone);
        params.addParameter("password", password);
        params.addParameter("code", code);
        return params;
    }

    /**
     * 获取省
     */
    public static RequestParams getProvinces() {
        // Takes no parameters; the province list starts the province, city, area chain that
        // getCity and getAreas continue.
        String values = getUrl("/provinces/list");
        RequestParams params = new RequestParams(values);
        return params;
    }

    /**
     * 获取市
     */
    public static RequestParams getCity(int id) {
        // The caller's province id is sent as provinceId without any range check.
        String values = getUrl("/citys/list");
        RequestParams params = new RequestParams(values);
        params.addParameter("provinceId", id);
        return params;
    }

    /**
     * 获取区
     */
    public static RequestParams getAreas(int id) {
        // The caller's city id is sent as cityId, completing the province to city to area lookup.
        String values = getUrl("/areas/list");
        RequestParams params = new RequestParams(values);
        params.addParameter("cityId", id);
        return params;
    }

    /**
     * 认证信息提交
     */
    public static RequestParams shopExamine(String pid, String shopphote, String shopName, String shopaddress, double shoplongitude, double shiplatitude, String shopperson, String code, String frontphote, String Backphote, int provinceid, int cityid, int areaid) {
        // First-time certification form: thirteen arguments map one to one onto keys, e.g.
        // shopperson goes out as legalPersonName and code as idCardNo. Longitude comes before
        // latitude in both the signature and the form, and both doubles are sent unchecked.
        String values = getUrl("/shopExamine/submit");
        RequestParams params = new RequestParams(values);
        params.addParameter("shopUserId", pid);
        params.addParameter("headImg", shopphote);
        params.addParameter("shopName", shopName);
        params.addParameter("address", shopaddress);
        params.addParameter("longitude", shoplongitude);
        params.addParameter("latitude", shiplatitude);
        params.addParameter("legalPersonName", shopperson);
        params.addParameter("idCardNo", code);
        params.addParameter("cardFront", frontphote);
        params.addParameter("cardBack", Backphote);
        params.addParameter("provinceId", provinceid);
        params.addParameter("cityId", cityid);
        params.addParameter("areaId", areaid);
        return params;
    }

    /**
     * Overload that takes an extra leading id, sends it as id and posts to keepSubmit instead of
     * submit; all other keys match the first overload, so the two forms must be kept in step.
     */
    public static RequestParams shopExamine(String id, String pid, String shopphote, String shopName, String shopaddress, double shoplongitude, double shiplatitude, String shopperson, String code, String frontphote, String Backphote, int provinceid, int cityid, int areaid) {
        String values = getUrl("/shopExamine/keepSubmit");
        RequestParams params = new RequestParams(values);
        params.addParameter("id", id);
        params.addParameter("shopUserId", pid);
        params.addParameter("headImg", shopphote);
        params.addParameter("shopName", shopName);
        params.addParameter("address", shopaddress);
        params.addParameter("longitude", shoplongitude);
        params.addParameter("latitude", shiplatitude);
        params.addParameter("legalPersonName", shopperson);
        params.addParameter("idCardNo", code);
        params.addParameter("cardFront", frontphote);
        params.addParameter("cardBack", Backphote);
        params.addParameter("provinceId", provinceid);
        params.addParameter("cityId", cityid);
        params.addParameter("areaId", areaid);
        return params;
    }

    /**
     * 获取商家信息
     */
    public static RequestParams getInfo(Context mContext) {
        // First of the token-bearing calls: the header value comes from getStringToken, so it is
        // empty, or null, when no usable user is saved.
        String values = getUrl("/shop/getInfoForShop");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        return params;
    }

    /**
     * 获取银行卡
     */
    public static RequestParams getBank(Context mContext,int page,int size) {
        // Paging is driven by the caller through current and size, while type is fixed to the
        // string 0, the same value getAddBank sends.
        String values = getUrl("/bank/list");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("current", page);
        params.addParameter("size", size);
        params.addParameter("type", "0");
        return params;
    }

    /**
     * 休息
     */
    public static RequestParams closeShop(Context mContext,int shopId) {
        // closeShop and dowShop build identical forms and differ only in path, so calling the
        // wrong one requests the opposite shop state.
        String values = getUrl("/shop/closeShop");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        return params;
    }

    /**
     * 开店
     */
    public static RequestParams dowShop(Context mContext,int shopId) {
        // Same single shopId key as closeShop; only the path differs.
        String values = getUrl("/shop/dowShop");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        return params;
    }

    /**
     * 添加银行卡
     */
    public static RequestParams getAddBank(Context mContext,String accountNumber, String bankName, String name, int id) {
        // type is fixed to the string 0, matching getBank.
        String values = getUrl("/bank/add");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("type", "0");
        params.addParameter("accountNumber", accountNumber);
        params.addParameter("bankName", bankName);
        params.addParameter("name", name);
        // An id of 0 leaves the id key out entirely, so the request carries only the card fields;
        // any other value, e.g. 12, adds id=12 to the same bank/add path.
        if (id != 0) {
            params.addParameter("id", id);
        }
        return params;
    }

    /**
     * 获取本月订单数量
     */
    public static RequestParams getMonthOrder(Context mContext,int shopId) {
        // Only the shop id is sent; the month is not a parameter of this request.
        String values = getUrl("/order/getMothOrderCount");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        return params;
    }

    /**
     * 提现
     */
    public static RequestParams shopApply(Context mContext,int bankId, double price) {
        // The amount is a double sent as money with no rounding or range check here, so e.g. 12.5
        // is passed on unaltered.
        String values = getUrl("/shopApply/add");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("bankId", bankId);
        params.addParameter("money", price);
        return params;
    }

    /**
     * 编辑商家信息
     */
    public static RequestParams shopEdit(Context mContext,EditShopInfo shopInfo) {
        // Copies nineteen getters from shopInfo into form keys, so shopInfo must not be null; no
        // getter result is checked, and every field is sent on each edit.
        String values = getUrl("/shop/edit");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("id", shopInfo.getId());
        params.addParameter("headImg", shopInfo.getHeadImg());
        params.addParameter("shopName", shopInfo.getShopName());
        params.addParameter("longitude", shopInfo.getLongitude());
        params.addParameter("latitude", shopInfo.getLatitude());
        params.addParameter("address", shopInfo.getAddress());
        params.addParameter("shopImg", shopInfo.getShopImg());
        params.addParameter("announcement", shopInfo.getAnnouncement());
        params.addParameter("startTime", shopInfo.getStartTime());
        params.addParameter("endTime", shopInfo.getEndTime());
        params.addParameter("chefName", shopInfo.getChefName());
        params.addParameter("chefHome", shopInfo.getChefHome());
        params.addParameter("chefAge", shopInfo.getChefAge());
        params.addParameter("joinTime", shopInfo.getJoinTime());
        params.addParameter("hobby", shopInfo.getHobby());
        params.addParameter("story", shopInfo.getStory());
        params.addParameter("distributionFee", shopInfo.getDistributionFee());
        params.addParameter("deliveryFee", shopInfo.getDeliveryFee());
        params.addParameter("disAddress", shopInfo.getDisAddress());
        return params;
    }

    /**
     * 修改密码
     *
     * @param phone     电话
     * @param ciphertex 旧密码
     * @param password  新密码
     */
    public static RequestParams editPasswordByOld(Context mContext,String phone, String ciphertex, String password) {
        // The old password (ciphertex) goes out under the key password and the new one under
        // newPassword, so swapping the two arguments sends them the wrong way round.
        String value = getUrl("/shopUser/editPasswordByOld");
        RequestParams params = new RequestParams(value);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("phone", phone);
        params.addParameter("password", ciphertex);
        params.addParameter("newPassword", password);
        return params;
    }

    /**
     * 获取客服电话
     */
    public static RequestParams dictionary(Context mContext) {
        // Shares the dictionary/getByCode path with getByCode below; only the fixed code value
        // differs.
        String value = getUrl("/dictionary/getByCode");
        RequestParams params = new RequestParams(value);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("code", "service_phone");
        return params;
    }

    /**
     * 新建商品
     */
    public static RequestParams shopGoods(Context mContext,String shopId, String goodsName, int goodsLabelId, double goodsPrice, String goodsImg, int stock, String goodsDesc, String makingProcess) {
        // shopId is a String here, while closeShop and dowShop take an int, so callers hold the
        // same id in two forms.
        String value = getUrl("/shopGoods/add");
        RequestParams params = new RequestParams(value);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        params.addParameter("goodsName", goodsName);
        params.addParameter("goodsLabelId", goodsLabelId);
        params.addParameter("goodsPrice", goodsPrice);
        params.addParameter("goodsImg", goodsImg);
        params.addParameter("stock", stock);
        params.addParameter("goodsDesc", goodsDesc);
        params.addParameter("makingProcess", makingProcess);
        return params;
    }


    /**
     * 商品分类
     */
    public static RequestParams goodsLabel(Context mContext) {
        // Takes no filter; the request carries only the token header.
        String value = getUrl("/goodsLabel/list");
        RequestParams params = new RequestParams(value);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        return params;
    }

    /**
     * 获取商品
     */
    public static RequestParams getShopGoods(Context mContext,String shopId, String goodsName, int page, int size) {
        // Paged goods search; goodsName is passed as given, with no empty or null check here.
        String value = getUrl("/shopGoods/findByShopIdForShop");
        RequestParams params = new RequestParams(value);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        params.addParameter("goodsName", goodsName);
        params.addParameter("current", page);
        params.addParameter("size", size);
        return params;
    }


    /**
     * 获取商品----全部
     */
    public static RequestParams getShopGoods(Context mContext,String shopId, String goodsName) {
        // Same path and keys as the paged overload but without current and size, so no paging keys
        // are sent at all.
        String value = getUrl("/shopGoods/findByShopIdForShop");
        RequestParams params = new RequestParams(value);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        params.addParameter("goodsName", goodsName);
        return params;
    }

    /**
     * 删除商品
     */
    public static RequestParams deleteGoods(Context mContext,int goodsId) {
        // Sends only the goods id; the shop is not named in the request.
        String value = getUrl("/shopGoods/del");
        RequestParams params = new RequestParams(value);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("goodsId", goodsId);

        return params;
    }

    /**
     * 编辑商品
     */
    public static RequestParams editShopGoods(Context mContext,int id, String goodsName, int goodsLabelId, double goodsPrice, String goodsImg, int stock, String goodsDesc, String makingProcess, int status, String sort) {
        // Unlike shopGoods, it identifies the item by id rather than shopId and adds status and
        // sort, where sort is a String; every field is sent on each edit.
        String value = getUrl("/shopGoods/edit");
        RequestParams params = new RequestParams(value);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("id", id);
        params.addParameter("goodsName", goodsName);
        params.addParameter("goodsLabelId", goodsLabelId);
        params.addParameter("goodsPrice", goodsPrice);
        params.addParameter("goodsImg", goodsImg);
        params.addParameter("stock", stock);
        params.addParameter("goodsDesc", goodsDesc);
        params.addParameter("makingProcess", makingProcess);
        params.addParameter("status", status);
        params.addParameter("sort", sort);
        return params;
    }

    /**
     * 待接单
     */
    public static RequestParams waitingList(Context mContext,String shopId, int page, int size) {
        // waitingList, distribution, pendingEvaluation and completed share this exact form, shopId
        // plus current and size, and differ only in path.
        String values = getUrl("/order/waitingList");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        params.addParameter("current", page);
        params.addParameter("size", size);
        return params;
    }

    /**
     * 待配送，配送中
     */
    public static RequestParams distribution(Context mContext,String shopId, int page, int size) {
        // Same form as waitingList, sent to order/distribution.
        String values = getUrl("/order/distribution");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        params.addParameter("current", page);
        params.addParameter("size", size);
        return params;
    }

    /**
     * 待评价
     */
    public static RequestParams pendingEvaluation(Context mContext,String shopId, int page, int size) {
        // Same form as waitingList, sent to order/pendingEvaluation.
        String values = getUrl("/order/pendingEvaluation");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        params.addParameter("current", page);
        params.addParameter("size", size);
        return params;
    }

    /**
     * 完成
     */
    public static RequestParams completed(Context mContext,String shopId, int page, int size) {
        // Same form as waitingList, sent to order/completed.
        String values = getUrl("/order/completed");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        params.addParameter("current", page);
        params.addParameter("size", size);
        return params;
    }

    /**
     * 取消订单
     */
    public static RequestParams cancel(Context mContext,int orderId) {
        // cancel and taking send the same single orderId key and differ only in path.
        String values = getUrl("/order/cancel");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("orderId", orderId);
        return params;
    }

    /**
     * 接单
     */
    public static RequestParams taking(Context mContext,int orderId) {
        // Same orderId form as cancel, sent to order/taking.
        String values = getUrl("/order/taking");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("orderId", orderId);
        return params;
    }

    /**
     * 获取评论
     */
    public static RequestParams evaluate(Context mContext,int page, int shopId, int type) {
        // Note the argument order page, shopId, type; size is fixed at 10000, so each page can
        // hold up to 10000 reviews.
        String values = getUrl("/evaluate/list");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("shopId", shopId);
        params.addParameter("type", type);
        params.addParameter("current", page);
        params.addParameter("size", 10000);
        return params;
    }

    /**
     * 获取内容
     */
    public static RequestParams getByCode(Context mContext) {
        String values = getUrl("/dictionary/getByCode");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        // Requests the dictionary entry with code poundage_configuration, over the same path
        // dictionary uses.
        params.addParameter("code", "poundage_configuration");
        return params;
    }

    /**
     * 版本提示
     */
    public static RequestParams show(Context mContext) {
        String values = getUrl("/version/show");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        // osType and appType are fixed at 0 and 1, so every version check sends the same pair
        // whatever the caller.
        params.addParameter("osType", 0);
        params.addParameter("appType", 1);
        return params;
    }

    /**
     * 优惠券列表商家端
     */
    public static RequestParams couponListForShop(Context mContext,int page, String shopId) {
        String values = getUrl("/coupon/couponListForShop");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("current", page);
        // Page size is fixed at 20, while the page number comes from the caller.
        params.addParameter("size", 20);
        params.addParameter("shopId", shopId);
        return params;
    }

    /**
     * 添加优惠券
     */
    public static RequestParams shopAddCoupon(Context mContext,String name, String fullPrice, String discount, String num, String startTime, String endTime, String shopId) {
        String values = getUrl("/coupon/shopAddCoupon");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        // fullPrice, discount, num and both times are Strings passed through unparsed, so no
        // number or date format is checked here.
        params.addParameter("name", name);
        params.addParameter("fullPrice", fullPrice);
        params.addParameter("discount", discount);
        params.addParameter("num", num);
        params.addParameter("startTime", startTime);
        params.addParameter("endTime", endTime);
        params.addParameter("shopId", shopId);
        return params;
    }

    /**
     * 删除优惠券
     */
    public static RequestParams delCoupon(Context mContext,int couponId) {
        // The int id goes out as couponId, alone with the token header.
        String values = getUrl("/coupon/delCouponForShop");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("couponId", couponId);
        return params;
    }

    /**
     * 评论回复
     */
    public static RequestParams reply(Context mContext,String evaluateId, String shopId, String content) {
        // evaluateId and shopId are Strings here, though replyList takes evaluateId as an int.
        String values = getUrl("/evaluate/addReplyEvaluate");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        params.addParameter("evaluateId", evaluateId);
        params.addParameter("shopId", shopId);
        params.addParameter("content", content);
        return params;
    }

    /**
     * 获取回复
     */
    public static RequestParams replyList(Context mContext,int evaluateId) {
        String values = getUrl("/evaluate/getEvaluateVovPage");
        RequestParams params = new RequestParams(values);
        params.addHeader("ACCESS_TOKEN",getStringToken(mContext));
        // Always asks for page 1 with size 10000, so one request covers up to 10000 replies and
        // callers get no paging.
        params.addParameter("current", 1);
        params.addParameter("size", 10000);
        params.addParameter("evaluateId", evaluateId);
        return params;
    }

}
