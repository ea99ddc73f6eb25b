/*
 * Declares the Retrofit endpoints for store, mall, cart, address and dictionary data. Each method
 * returns an RxJava Observable of HttpResult, so nothing is sent until a caller subscribes. Paths
 * are relative and resolved against the base URL of whichever Retrofit instance creates the
 * interface. Parameters reach the server in four ways: @Query and @QueryMap in the query string,
 * @Path inside the URL, prebuilt RequestBody objects as raw bodies, and @Field values as a form
 * body. A null String given to @Query is left out of the URL, while int parameters are always
 * sent.
 */
package com.evlatro.store.server;

import com.evlatro.petbus.model.entity.PetBusAddressBean;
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
import com.evlatro.store.entity.StoreBannerBean;
import com.evlatro.store.entity.StoreCommentBean;
import com.evlatro.store.entity.StoreDetailsBean;
import com.evlatro.store.entity.StoreDetailsGoodsBean;
import com.evlatro.store.entity.StoreDetailsMenuBean;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.entity.StoreSearchBean;
import com.evlatro.store.entity.StoreShopInfoBean;
import com.cjj.commonlibrary.entity.base.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Repeated query names are allowed. getDiscountGoods sends statuss twice, so statuss1 = 1 and
 * statuss2 = 2 give statuss=1&statuss=2 next to the map entries. getGroupGoods is a POST whose
 * parameters travel in the query string rather than in a body.
 */
public interface StoreApi {

    /*********************************************************************
     * <p>
     * 通过ID获取商家详情
     **********************************************************************/
    @GET("shopStorage/get_detail")
    Observable<HttpResult<StoreDetailsBean>> getStoreDetails(
            @Query("shopId") String shopId,
            @Query("storageId") String storageId
    );


    /*********************************************************************
     * <p>
     * 获取轮播图
     **********************************************************************/
    @GET("cmsBanner")
    Observable<HttpResult<StoreBannerBean>> getStoreBanner(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("status") int status,
            @Query("location") int location
    );
    /*********************************************************************
     * <p>
     * 获取所有的品牌
     **********************************************************************/
    @GET("shopBrand")
    Observable<HttpResult<BrandBean>> getBrand(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("isShow") int isShow
    );

    /*********************************************************************
     * <p>
     * 获取商家商品列表
     **********************************************************************/
    @GET("shopServerInfo/get_page")
    Observable<HttpResult<StoreDetailsGoodsBean>> getStoreGoodsList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("shopId") String shopId,
            @Query("storageId") String storageId,
            @Query("serverType") String serverType,
            @Query("status") int status
    );

    /*********************************************************************
     * <p>
     * 获取商家商品详情
     **********************************************************************/
    @GET("shopServerInfo/get_detail")
    Observable<HttpResult<StoreGoodsBean>> getStoreGoodsDetails(
            @Query("serverId") String serverId,
            @Query("shopId") String shopId,
            @Query("storageId") String storageId
    );

    /*********************************************************************
     * <p>
     * 获取限时折扣商品列表
     **********************************************************************/
    @GET("limit_discount/get_spu_page")
    Observable<HttpResult<DiscountGoodBean>> getDiscountGoods(
            @QueryMap Map<String, Object> map,
            @Query("statuss") int statuss1,
            @Query("statuss") int statuss2
    );

    /*********************************************************************
     * <p>
     * 获取拼团商品列表
     **********************************************************************/
    @POST("join_group/get_activity_spu_page")
    Observable<HttpResult<GroupGoodBean>> getGroupGoods(
            @QueryMap Map<String, Object> map,
            @Query("activityStatuss") int activityStatuss
    );

    /*********************************************************************
     * <p>
     * 获取拼团详情
     **********************************************************************/
    @GET("groupParticipate/get_sponsor")
    Observable<HttpResult<GroupDetailBean>> getGroupDetail(
            @Query("orderNo") String orderNo
    );
    /*********************************************************************
     * <p>
     * 获取活动
     **********************************************************************/
    @POST("goodsActivityInfo/get_page")
    Observable<HttpResult<FreeUseBean>> getDiscountActivity(@Body RequestBody map);

    /*********************************************************************
     * <p>
     * 获取品质回复
     **********************************************************************/
    @GET("shopSkuReplay/query_high_quality_replay")
    Observable<HttpResult<QualityReplyBean>> getQualityReply(
            @Query("spuId") String spuId,
            @Query("querySize") int querySize
    );

    /*********************************************************************
     * <p>
     * 获取商品评论
     **********************************************************************/
    @GET("shopSkuReplay/get_sku_and_replay")
    Observable<HttpResult<MallCommentBean>> getGoodReply(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("spuId") String spuId,
            @Query("storageId") String storageId
    );

    /*********************************************************************
     * <p>
     * 获取门店评论
     **********************************************************************/
    @GET("shopServerReplay")
    Observable<HttpResult<StoreCommentBean>> getStoreCommentsList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("shopId") String shopId,
            @Query("storageId") String storageId
    );

    /**
     * Overload of getStoreCommentsList on the same path that only adds serverId; a null serverId
     * is left out of the URL, which makes the call equal to the four-argument form.
     */
    @GET("shopServerReplay")
    Observable<HttpResult<StoreCommentBean>> getStoreCommentsList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("shopId") String shopId,
            @Query("storageId") String storageId,
            @Query("serverId") String serverId
    );

    /*********************************************************************
     * <p>
     * 获取门店服务列表
     **********************************************************************/
    @GET("shopStorageServer")
    Observable<HttpResult<StoreDetailsMenuBean>> getShopServerList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("shopId") String shopId,
            @Query("storageId") String storageId
    );

    /**
     * The map becomes query parameters as given; Retrofit rejects a null map, null key or null
     * value with an IllegalArgumentException, so absent filters must be removed before calling.
     */
    @GET("goodsSpu/query_on_shelf")
    Observable<HttpResult<RecommendBean>> getMallGoods(@QueryMap Map<String, Object> map);

    /**
     * Same map-to-query rules as getMallGoods; with no fixed parameters, the map's entries alone
     * decide which detail is requested.
     */
    @GET("goodsSpu/get_app_detail")
    Observable<HttpResult<MallDetailBean>> getDetail(@QueryMap Map<String, Object> map);

    /**
     * The body is sent exactly as the caller built it, including its content type; no conversion
     * happens here.
     */
    @POST("orderShoppingCart/add")
    Observable<HttpResult<String>> AddMallCart(@Body RequestBody map);


    /**
     * A null buyerId is omitted from the query, leaving only the paging values.
     */
    @GET("orderShoppingCart/get_user_mall_page")
    Observable<HttpResult<MallCartBean>> getMallCart(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("buyerId") String buyerId
    );

    /**
     * Takes no arguments, so the request carries only the path and whatever headers the client
     * adds; the count arrives boxed as an Integer inside HttpResult.
     */
    @GET("orderShoppingCart/get_item_num")
    Observable<HttpResult<Integer>> getNumMallCart();

    /**
     * Each list element becomes its own idList parameter, e.g. [a, b] gives idList=a&idList=b; an
     * empty list adds none.
     */
    @DELETE("orderShoppingCart/batchDelete")
    Observable<HttpResult<String>> deleteMallCart(@Query("idList") List<String> idList);


    /**
     * As with AddMallCart, the caller serializes the body, and the response carries only a String.
     */
    @POST("orderShoppingCart/update_num")
    Observable<HttpResult<String>> updateMallCart(@Body RequestBody body);


    /**
     * type is an int and so is always sent; unlike getMallGoods, which also yields RecommendBean,
     * this call uses fixed query names instead of a map.
     */
    @GET("shopCatDisplay/query_cat_list")
    Observable<HttpResult<RecommendBean>> getRecommend(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("type") int type
    );
    /**
     * Search criteria go in the POST body rather than the query string, so the caller chooses
     * their format.
     */
    @POST("shopStorage/get_storage_and_servers")
    Observable<HttpResult<StoreSearchBean>> getSearchStoreList(@Body RequestBody body);

    /**
     * Yields a PetBusAddressBean from the petbus package; a null userId is left out of the URL.
     */
    @GET("userAddress/myAddressList")
    Observable<HttpResult<PetBusAddressBean>> getAddressInfo(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("userId") String userId
    );

    /**
     * Only shopId is sent; a null shopId leaves the request with no query string at all.
     */
    @GET("shopFreightTemplate/get_user_template")
    Observable<HttpResult<MallFreightBean>> getFreight(
            @Query("shopId") String shopId
    );
    @FormUrlEncoded
    @POST("activity_static/add_share_by_sku")
    Observable<HttpResult<String>> addShareCount(
            @Field("activityId") String activityId,
            @Field("activityType") int activityType,
            @Field("skuId") String skuId
    );

    /*********************************************************************
     * <p>
     * 获取商家信息
     **********************************************************************/
    @GET("shopInfo/get_submit_info_detail")
    Observable<HttpResult<StoreShopInfoBean>> getShopInfo(@Query("id") String id);

    /*********************************************************************
     * <p>
     * 获取所有字典
     **********************************************************************/
    @GET("baseDictData/getByType/{type}")
    Observable<HttpResult<List<DictionaryBean>>> getDictionaryList(@Path("type") String type);



}
