/*
 * Issues the store's mall requests for goods, cart, comments, coupons, activities and share
 * counts. Each method builds a new Retrofit service from one of three managers and subscribes the
 * call, giving the outcome to the caller's ResultCallbackNew. StoreRetrofitServiceManager serves
 * most calls, StoreOrderRetrofitServiceManager serves the cart and group detail, and
 * CouponRetrofitServiceManager serves the coupon call. Calls that pass a BaseActivity to
 * subscribeNew tie the request to that activity; the rest use subscribeNoProgress. Map arguments
 * are either sent as JSON bodies through parseRequestBodyByJson or passed straight to the API,
 * depending on the method.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.BrandBean;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.evlatro.store.entity.DiscountGoodBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.store.entity.GroupDetailBean;
import com.evlatro.store.entity.GroupGoodBean;
import com.evlatro.store.entity.MallCartBean;
import com.evlatro.store.entity.MallCommentBean;
import com.evlatro.store.entity.MallDetailBean;
import com.evlatro.store.entity.MallFreightBean;
import com.evlatro.store.entity.QualityReplyBean;
import com.evlatro.store.entity.RecommendBean;
import com.evlatro.store.server.StoreApi;
import com.evlatro.store.server.StoreOrderRetrofitServiceManager;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.model.bean.coupon.CouponApi;
import com.cjj.commonlibrary.model.bean.coupon.CouponRetrofitServiceManager;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.List;
import java.util.Map;

public class MallModel extends BaseModel {
    /**
     * 获取字典列表
     */
    public void getDictionaryList(String dictKey, ResultCallbackNew<HttpResult<List<DictionaryBean>>> resultCallbackNew) {
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getDictionaryList(dictKey), resultCallbackNew);
    }

    /**
     * 查询品牌
     */
    public void getBrand(int page, int pageSize, int isRecommend, ResultCallbackNew<HttpResult<BrandBean>> resultCallbackNew) {
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getBrand(page, pageSize, isRecommend), resultCallbackNew);
    }

    /**
     * 查询推荐商品
     */
    public void getRecommend(int page, int pageSize, int isRecommend, ResultCallbackNew<HttpResult<RecommendBean>> resultCallbackNew) {
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getRecommend(page, pageSize, isRecommend), resultCallbackNew);
    }

    /**
     * 查询详情
     */
    public void getDetail(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<MallDetailBean>> resultCallbackNew) {
        // Passes the map straight to the API rather than as a JSON body, unlike the cart methods.
        subscribeNew(new StoreRetrofitServiceManager().create(StoreApi.class).getDetail(map), baseActivity, resultCallbackNew);
    }

    /**
     * 查询运费
     * @param tdCode 地址id
     */
    public void getFreight(BaseActivity baseActivity, String tdCode, ResultCallbackNew<HttpResult<MallFreightBean>> resultCallbackNew) {
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getFreight(tdCode), resultCallbackNew);
    }


    /**
     * 查询商城商品
     */
    public void getMallGoods(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<RecommendBean>> resultCallbackNew) {
        subscribeNew(new StoreRetrofitServiceManager().create(StoreApi.class).getMallGoods(map), baseActivity, resultCallbackNew);
    }

    /**
     * 添加进购物车
     */
    public void AddMallCart(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<String>> resultCallbackNew) {
        // Turns the map into a JSON request body and sends it through the order service manager,
        // the same path updateMallCart uses.
        subscribeNew(new StoreOrderRetrofitServiceManager().create(StoreApi.class).AddMallCart(parseRequestBodyByJson(map)), baseActivity, resultCallbackNew);
    }

    /**
     * 修改购物车
     */
    public void updateMallCart(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<String>> resultCallbackNew) {
        subscribeNew(new StoreOrderRetrofitServiceManager().create(StoreApi.class).updateMallCart(parseRequestBodyByJson(map)), baseActivity, resultCallbackNew);
    }

    /**
     * 查询购物车
     */
    public void getMallCart(BaseActivity baseActivity, int pageNum, int pageSize, String shopId, ResultCallbackNew<HttpResult<MallCartBean>> resultCallbackNew) {
        // Page number, page size and shop id go to the API as separate arguments.
        subscribeNew(new StoreOrderRetrofitServiceManager().create(StoreApi.class).getMallCart(pageNum, pageSize, shopId), baseActivity, resultCallbackNew);
    }

    /**
     * 删除购物车
     */
    public void deleteMallCart(BaseActivity baseActivity, List<String> orderItemIds, ResultCallbackNew<HttpResult<String>> resultCallbackNew) {
        // Sends every id in orderItemIds in a single call.
        subscribeNew(new StoreOrderRetrofitServiceManager().create(StoreApi.class).deleteMallCart(orderItemIds), baseActivity, resultCallbackNew);
    }

    /**
     * 获取购物车数量
     */
    public void getNumMallCart(ResultCallbackNew<HttpResult<Integer>> resultCallbackNew) {
        // Takes no activity and goes through subscribeNoProgress, so it can be called from places
        // with no BaseActivity at hand.
        subscribeNoProgress(new StoreOrderRetrofitServiceManager().create(StoreApi.class).getNumMallCart(), resultCallbackNew);
    }

    /**
     * 获取商品评论
     */
    public void getGoodReply(int page, int pageSize, String goodsId, ResultCallbackNew<HttpResult<MallCommentBean>> resultCallbackNew) {
        // Always adds the string "0" after goodsId, so callers cannot change that argument.
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getGoodReply(page, pageSize, goodsId, "0"), resultCallbackNew);
    }

    /**
     * 查询严选品质
     */
    public void getQualityReply(String shopId, int qualityType, ResultCallbackNew<HttpResult<QualityReplyBean>> resultCallbackNew) {
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getQualityReply(shopId, qualityType), resultCallbackNew);
    }

    /**
     * 领取商城优惠券
     */
    public void pickNewCoupon(Map<String, Object> map, ResultCallbackNew<HttpResult<String>> resultCallbackNew) {
        // Goes to CouponApi through CouponRetrofitServiceManager instead of StoreApi; the map
        // becomes a JSON body.
        subscribeNoProgress(new CouponRetrofitServiceManager().create(CouponApi.class).pickNewCoupon(parseRequestBodyByJson(map)), resultCallbackNew);
    }

    /**
     * 查询限时折扣商品
     */
    public void getDiscountGoods(Map<String, Object> map, ResultCallbackNew<HttpResult<DiscountGoodBean>> resultCallbackNew) {
        // Adds the fixed values 1 and 2 after the map, which is passed as is.
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getDiscountGoods(map, 1, 2), resultCallbackNew);
    }

    /**
     * 查询拼团活动
     */
    public void getGroupGoods(Map<String, Object> map, ResultCallbackNew<HttpResult<GroupGoodBean>> resultCallbackNew) {
        // Adds the fixed value 2 after the map, which is passed as is.
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getGroupGoods(map, 2), resultCallbackNew);
    }

    /**
     * 查询免费领服务活动
     */
    public void getDiscountActivity(Map<String, Object> map, ResultCallbackNew<HttpResult<FreeUseBean>> resultCallbackNew) {
        // Unlike getDiscountGoods and getGroupGoods, sends its map as a JSON body.
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).getDiscountActivity(parseRequestBodyByJson(map)), resultCallbackNew);
    }

    /**
     * 查询拼团详情
     */
    public void getGroupDetail(String groupId, ResultCallbackNew<HttpResult<GroupDetailBean>> resultCallbackNew) {
        // Uses the order service manager, not the store one, for the group detail lookup.
        subscribeNoProgress(new StoreOrderRetrofitServiceManager().create(StoreApi.class).getGroupDetail(groupId), resultCallbackNew);
    }

    /**
     * 增加商品转发次数
     */
    public void addShareCount(String goodsId, int shareType, String shopId, ResultCallbackNew<HttpResult<String>> resultCallbackNew) {
        // Goods id, share type and shop id are sent as separate arguments.
        subscribeNoProgress(new StoreRetrofitServiceManager().create(StoreApi.class).addShareCount(goodsId, shareType, shopId), resultCallbackNew);
    }
}
