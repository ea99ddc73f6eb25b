/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, grouped by feature: login,
 * user profile and addresses, home page, points, labels, trials, pet records, community posts,
 * messages, follows and bargains. Retrofit builds the implementation, and each relative path is
 * resolved against the base URL of the Retrofit instance that creates it. Every method returns an
 * RxJava Observable, and most wrap the payload in HttpResult. The two OAuth callback methods
 * instead return a raw ResponseBody that the caller must parse. Arguments become form fields
 * (@Field, which needs @FormUrlEncoded), query parameters (@Query), path segments (@Path) or a
 * prebuilt JSON/body RequestBody (@Body). Some paths are shared by more than one method with
 * different arguments, such as authorization/login, integralHistory and userTry/query_try_user, so
 * a server change to one of these paths affects every method that uses it.
 */
package com.evlatro.pet.model.net.api;

import com.evlatro.pet.model.AccountBook01Bean;
import com.evlatro.pet.model.MeLikeBean;
import com.evlatro.pet.model.entity.AccountBookBean;
import com.evlatro.pet.model.entity.ActionGoodsBean;
import com.evlatro.pet.model.entity.ApplyNumBean;
import com.evlatro.pet.model.entity.AttentionBean;
import com.evlatro.pet.model.entity.ChoicenessBean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.CutDetailBean;
import com.evlatro.pet.model.entity.CutHelperBean;
import com.evlatro.pet.model.entity.DetailsBean;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.evlatro.pet.model.entity.DynamicBean;
import com.evlatro.pet.model.entity.FAQBean;
import com.evlatro.pet.model.entity.FAQDetailsBean;
import com.evlatro.pet.model.entity.FansBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.entity.FreeUseUserBean;
import com.evlatro.pet.model.entity.FreeUserDetailsBean;
import com.evlatro.pet.model.entity.GoodsJudgeBean;
import com.evlatro.pet.model.entity.HistoryDiagnosisBean;
import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.evlatro.pet.model.entity.LabelBean;
import com.evlatro.pet.model.entity.LabelHomeBean;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.pet.model.entity.MeFreeUseBean;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.model.entity.MsgCommentsBean;
import com.evlatro.pet.model.entity.MsgLikeBean;
import com.evlatro.pet.model.entity.MyTaskBean;
import com.evlatro.pet.model.entity.NoReadMsgNumBean;
import com.evlatro.pet.model.entity.NotepadBean;
import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.model.entity.QyDetailsBean;
import com.evlatro.pet.model.entity.RecommendBean;
import com.evlatro.pet.model.entity.ReminderBean;
import com.evlatro.pet.model.entity.ReminderCasesBean;
import com.evlatro.pet.model.entity.ReminderExceptionBean;
import com.evlatro.pet.model.entity.ReminderWeightBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.entity.ReportBean;
import com.evlatro.pet.model.entity.ScoreStoreBean;
import com.evlatro.pet.model.entity.ScoreStoreDetailBean;
import com.evlatro.pet.model.entity.ServiceJudgeBean;
import com.evlatro.pet.model.entity.SignRecordBean;
import com.evlatro.pet.model.entity.ToCutBean;
import com.evlatro.pet.model.entity.UseUserBean;
import com.evlatro.pet.model.entity.UserTrialBean;
import com.evlatro.pet.model.entity.XcBean;
import com.evlatro.pet.model.entity.XcDetailsBean;
import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.model.entity.ZrDetailsBean;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.store.entity.StoreBannerBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 所有api接口管理
 */

public interface Api {
    //****************************************************登录****************************************************************

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("authorization/login")
    Observable<HttpResult<LoginInfoBean>> login(@Field("account") String account, @Field("verifyCode") String verifyCode,
                                                @Field("getuiCid") String getuiCid);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("authorization/login")
    Observable<HttpResult<LoginInfoBean>>
    pwdLogin(@Field("account") String account, @Field("password") String password,
             @Field("getuiCid") String getuiCid);

    /**
     * 第三方登录
     */
    @PUT("oauth/setMobile")
    Observable<HttpResult<LoginInfoBean>>
    otherLogin(@Query("code") String code, @Query("mobile") String mobile,
               @Query("source") String source, @Query("uuid") String uuid, @Query("getuiCid")String getuiCid);

    /**
     * 第三方登录参数
     */
    @GET("oauth/getState")
    Observable<HttpResult<String>> getOtherLoginParams();

    /**
     * 第三方登录回调
     */
    @GET("oauth/{type}/callback")
    Observable<ResponseBody> OtherLoginCallback(@Path("type") String type, @Query("code") String code,
                                                @Query("state") String state, @Query("getuiCid")String getuiCid);

    /**
     * 第三方登录回调  QQ
     */
    @GET("oauth/{type}/getUserInfo")
    Observable<ResponseBody> QQLoginCallback(@Path("type") String type,
                                             @Query("params") String params, @Query("getuiCid")String getuiCid);

    /**
     * 发送登录验证码
     */
    @POST("smsSend/sendVerify")
    Observable<HttpResult<String>> sendCode(@Body RequestBody body);

    /**
     * 发送第三方登录验证码
     */
    @POST("oauth/sendSms")
    Observable<HttpResult<String>> sendAutoCode(@Query("mobile") String mobile);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("authorization/logout")
    Observable<HttpResult<String>>
    logoutAccount(@Field("username") String username);

    /**
     * 重置账号
     */
    @DELETE("userInfo/reset")
    Observable<HttpResult<String>> resetAccount();


    //*****************************************************用户信息*******************************************************************


    /**
     * 获取用户信息
     */
    @GET("userInfo/getUserInfo")
    Observable<HttpResult<UserInfoBean>> getUserInfo();

    /**
     * 获取未读消息数量
     */
    @GET("msgNotify/getGroupNoReadNum")
    Observable<HttpResult<List<NoReadMsgNumBean>>> getUnReadMsgCount();

    /**
     * 编辑用户信息
     */
    @PUT("userInfo/updateUserInfo")
    Observable<HttpResult<String>>
    editUserInfo(@Body RequestBody body);

    /**
     * 获取地址信息
     */
    @GET("userAddress/myAddressList")
    Observable<HttpResult<PetBusAddressBean>>
    getAddressInfo(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("userId") String userId);

    /**
     * 修改头像
     */
    @PUT("userInfo/updateAvatar")
    @FormUrlEncoded
    Observable<HttpResult<String>>
    updateAvatar(@Field("avatar") String avatar);

    /**
     * 修改昵称
     */
    @PUT("userInfo/updateNickName")
    @FormUrlEncoded
    Observable<HttpResult<String>> updateNickName(@Field("nickName") String nickName);

    /**
     * 修改个性签名
     */
    @PUT("userInfo/updateSignature")
    @FormUrlEncoded
    Observable<HttpResult<String>> updateSignature(@Field("signature") String signature);

    /**
     * 修改地址信息
     */
    @PUT("userAddress")
    Observable<HttpResult<String>>
    editAddressInfo(@Body RequestBody body);

    /**
     * 添加地址信息
     */
    @POST("userAddress")
    Observable<HttpResult<String>>
    addAddressInfo(@Body RequestBody body);

    /**
     * 删除地址信息
     *
     * @param addressId 地址id
     */
    @DELETE("userAddress/{id}")
    Observable<HttpResult<String>> deleteAddressInfo(@Path("id") String addressId);

    /**
     * 同步位置信息
     */
    @PUT("userInfo/syncLocation")
    Observable<HttpResult<String>> syncLocation(@Body RequestBody body);


    //*********************************************************************首页**********************************************************************************************

    /**
     * 获取首页banner列表
     */
    @GET("cmsBanner")
    Observable<HttpResult<StoreBannerBean>> getBannerList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                          @Query("status") int status, @Query("location") int locationIndex);

    /**
     * 获取有奖活动信息
     */
    @POST("goodsActivityInfo/get_page")
    Observable<HttpResult<FreeUseBean>>
    getFreeUseActivity(@Body RequestBody param);

    /**
     * 获取有奖试用单品列表
     */
    @POST("goodsActivitySku/get_activity_sku_page")
    Observable<HttpResult<ActionGoodsBean>>
    getFreeUseList(@Body RequestBody param);

    /**
     * 获取砍价单品列表
     */
    @POST("goodsActivitySku/get_bargain_sku_page")
    Observable<HttpResult<FreeUseBean>>
    getCutList(@Body RequestBody param);

    /**
     * 获取首页数据类型的字典
     *
     * @param type 字典类型
     */
    @GET("baseDictData/getByType/{type}")
    Observable<HttpResult<List<DictionaryBean>>>
    getDictionaryList(@Path("type") String type);

    /**
     * 获取积分商品详情
     */
    @GET("integralSku/{id}")
    Observable<HttpResult<ScoreStoreDetailBean>>
    getScoreGoodDetail(@Path("id") String goodId);

    /**
     * 检查今日是否签到
     */
    @GET("integralSign/checkSignToday")
    Observable<HttpResult<String>> checkTodaySign();

    /**
     * 签到
     */
    @POST("integralSign/sign")
    Observable<HttpResult<String>> sign(@Query("day") int day, @Query("number") int number);

    /**
     * 记录日签与下次连签阶梯天数
     */
    @GET("integralSign/getSignDay")
    Observable<HttpResult<SignRecordBean>> getSignInInfo();

    //************************************************积分****************************************************

    /**
     * 获取积分记录
     */
    @GET("integralHistory")
    Observable<HttpResult<IntegralRecordBean>> getIntegralRecordList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取积分明细
     */
    @GET("integralHistory")
    Observable<HttpResult<IntegralRecordBean>> getScoreDetail(@Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取积分商品列表
     */
    @GET("integralSku")
    Observable<HttpResult<ScoreStoreBean>> getScoreGoodsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                             @Query("statuses") int... statuses);

//    **************************************标签******************************

    /**
     * 获取用户标签信息和申请情况
     *
     * @param uuid 用户uuid
     */
    @GET("user_auth_lable/get_user_lables")
    Observable<HttpResult<List<LabelHomeBean>>> getLabelInfo(@Query("userId") String uuid);

    /**
     * 获取用户显示的标签
     *
     * @param uuid 用户uuid
     */
    @GET("user_auth_lable/get_user_show_lables")
    Observable<HttpResult<List<LabelBean>>>
    getLabelShowInfo(@Query("userId") String uuid);

    /**
     * 申请宠医标签
     */
    @POST("user_auth_lable/apply_pet_doctor")
    Observable<HttpResult<String>> applyDoctor(@Body RequestBody body);

    /**
     * 申请官方机构标签
     */
    @POST("user_auth_lable/apply_officia_institution")
    Observable<HttpResult<String>> applyOfficial(@Body RequestBody body);

    /**
     * 申请其他标签
     */
    @POST("user_auth_lable/apply_other_lable")
    Observable<HttpResult<String>>
    applyOther(@Body RequestBody body);

    /**
     * 用户标签显示状态修改
     */
    @POST("user_auth_lable/update_show_flag")
    Observable<HttpResult<String>>
    setLabelShow(@Query("applyId") String id, @Query("isShow") String isShow);

    /**
     * 获取用户标签申请数量
     */
    @GET("user_statistics/get_user_lable_apply_index_num")
    Observable<HttpResult<ApplyNumBean>> getApplyNum();

    //*****************************************积分详情页*************************************************

    /**
     * 获取我的任务
     */
    @GET("userInfo/myTask")
    Observable<HttpResult<MyTaskBean>> queryMyTask();

    //*****************************************免费试用活动列表*************************************************

    /**
     * 获取试用用户列表
     */
    @GET("userTry/query_try_user")
    Observable<HttpResult<FreeUseUserBean>> getFreeUseUserList(@Query("activityId") String activityId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取免费试用活动信息
     */
    @GET("goodsActivitySku/get_detail")
    Observable<HttpResult<FreeUserDetailsBean>> getFreeUseDetails(@Query("id") String activityId);

    //**********************************************************申请试用****************************************************

    /**
     * 申请试用
     */
    @POST("userTry/add_apply")
    Observable<HttpResult<String>> applyFreeUse(@Body RequestBody body);


    //***************************************************记事本******************************************************

    /**
     * 获取记事本列表
     */
    @GET("recordNotepad/getPagePetNotepad")
    Observable<HttpResult<NotepadBean>> getNotepadList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("petId") String petId);

    /**
     * 添加记事本
     */
    @POST("recordNotepad/addNotepad")
    Observable<HttpResult<String>>
    addNotepad(@Body RequestBody body);

    /**
     * 修改记事本
     */
    @PUT("recordNotepad/updateNotepad")
    Observable<HttpResult<String>>
    updateNotepadDetails(@Body RequestBody body);

    /**
     * 删除记事本
     */
    @DELETE("recordNotepad/{id}")
    Observable<HttpResult<String>> deleteNotepadDetails(@Path("id") String id);

    /**
     * 获取记事本详情
     */
    @GET("recordNotepad/{id}")
    Observable<HttpResult<NotepadBean.ListBean>> queryNotepadDetails(@Path("id") String id);

    //***************************************************宠物档案******************************************************

    /**
     * 获取当前用户的宠物信息
     */
    @GET("userPetInfo/myPet")
    Observable<HttpResult<List<MePetBean.DataBean>>> getMePetInfo();

    /**
     * 获取其他用户的宠物信息
     */
    @GET("userPetInfo/getByUserId")
    Observable<HttpResult<List<MePetBean.DataBean>>>
    getPetInfoByUserId(@Query("userId") String id);

    /**
     * 获取宠物信息详情
     */
    @GET("userPetInfo/{id}")
    Observable<HttpResult<MePetBean.DataBean>>
    getPetInfoDetails(@Path("id") String id);

    /**
     * 修改宠物信息
     */
    @PUT("userPetInfo/updatePetInfo")
    Observable<HttpResult<String>> updatePetInfo(@Body RequestBody body);

    /**
     * 修改首页宠物展示状态
     */
    @PUT("userPetInfo/updateFirstShow/{petId}")
    Observable<HttpResult<String>> updateYxShow(@Path("petId") String id);

    /**
     * 删除宠物信息
     */
    @DELETE("userPetInfo/deletePet/{id}")
    Observable<HttpResult<String>>
    deletePetInfo(@Path("id") String id);

    /**
     * 添加宠物信息
     */
    @POST("userPetInfo/add")
    Observable<HttpResult<String>> addPetInfo(@Body RequestBody body);

    //********************************************************在线问诊********************************************
    //  添加线上会诊记录
    @POST("recordOnlineConsulation/addOnlineConsulation")
    Observable<HttpResult<String>>
    addOnLineDiagnosis(@Body RequestBody body);

    //  在线问诊评论
    @POST("recordOnlineConsulationReplay")
    Observable<HttpResult<String>> onLineDiagnosisComments(@Body RequestBody body);

    //  在线问诊回复
    @PUT("recordOnlineConsulationReplay")
    Observable<HttpResult<String>>
    onLineReplyDiagnosisComments(@Body RequestBody body);

    //  获取问诊历史记录
    @GET("recordOnlineConsulation/myConsulationList")
    Observable<HttpResult<HistoryDiagnosisBean>> getOnLineDiagnosisList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //*****************************************************宠物病例***************************************************

    //  获取宠物病例列表
    @GET("recordMedical/getPetMedical")
    Observable<HttpResult<ReminderCasesBean>> getPetCasesList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("petId") String petId);

    //  添加宠物病例
    @POST("recordMedical/addMedical")
    Observable<HttpResult<String>> addPetCases(@Body RequestBody body);

    //  修改宠物病例
    @PUT("recordMedical/updateMedical")
    Observable<HttpResult<String>>
    updateCasesDetails(@Body RequestBody body);

    //  删除宠物病例
    @DELETE("recordMedical/{id}")
    Observable<HttpResult<String>> deleteCasesDetails(@Path("id") String id);

    //  获取宠物病例详情
    @GET("recordMedical/{id}")
    Observable<HttpResult<ReminderCasesBean.ListBean>> queryCasesDetails(@Path("id") String id);

    //**************************************************宠物提醒*****************************************************

    //  获取宠物提醒列表
    @GET("recordNotice/queryList")
    Observable<HttpResult<List<ReminderBean>>> getReminderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("petId") String petId, @Query("status") int status);

    //  添加宠物提醒
    @POST("recordNotice/addNotice")
    Observable<HttpResult<String>> addReminder(@Body RequestBody body);

    //  修改宠物提醒
    @PUT("recordNotice")
    Observable<HttpResult<String>> updateReminder(@Body RequestBody body);

    //  删除宠物提醒
    @DELETE("recordNotice/{id}")
    Observable<HttpResult<String>> deleteReminder(@Path("id") String id);

    //  宠物提醒打卡
    @PUT("recordNotice/finish")
    Observable<HttpResult<ReminderBean.DataBean>> dakaReminder(@Body RequestBody body);

    //   获取宠物提醒详情
    @GET("recordNotice/{id}")
    Observable<HttpResult<ReminderBean.DataBean>>
    getReminderDetails(@Path("id") String id);


    //*************************************************宠物体重*******************************************************

    //  获取体重列表
    @GET("recordGrow/getGrowList")
    Observable<HttpResult<ReminderWeightBean.DataBean>> getWeightList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("petId") String petId);

    //  添加体重记录
    @POST("recordGrow/addGrow")
    Observable<HttpResult<String>> addWeight(@Body RequestBody body);

    //  修改体重记录
    @PUT("recordGrow/updateGrow")
    Observable<HttpResult<String>> updateWeight(@Body RequestBody body);

    //  删除体重记录
    @DELETE("recordGrow/{id}")
    Observable<HttpResult<String>> deleteWeight(@Path("id") String id);

    //*************************************************宠物异常*******************************************************

    //  获取异常列表
    @GET("recordErro/getPagePetErro")
    Observable<HttpResult<ReminderExceptionBean>> getReminderExceptionList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("petId") String petId);

    //  添加宠物异常记录
    @POST("recordErro/addErro")
    Observable<HttpResult<String>> addReminderExceptionInfo(@Body RequestBody body);

    //  修改宠物异常记录
    @PUT("recordErro/updateErro")
    Observable<HttpResult<String>> updateReminderException(@Body RequestBody body);

    //  删除宠物异常记录
    @DELETE("recordErro/{id}")
    Observable<HttpResult<String>> deleteReminderException(@Path("id") String id);

    //  获取宠物异常记录详情
    @GET("recordErro/{id}")
    Observable<HttpResult<ReminderExceptionBean.ListBean>> queryReminderExceptionDetails(@Path("id") String id);

    //*************************************************账单*******************************************************

    //  获取账单列表
    @GET("recordBill/queryPetBill")
    Observable<HttpResult<AccountBook01Bean>> getAccountBookList(@Query("yearStr") String yearStr, @Query("monthStr") String monthStr, @Query("petId") String petId, @Query("type") int type);

    //  获取图表账单
    @GET("recordBill/queryPetChartBill")
    Observable<HttpResult<AccountBookBean>> getAccountBookTb(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("petId") String petId, @Query("type") int type);

    //  添加账单
    @POST("recordBill/addBill")
    Observable<HttpResult<String>> addAccountBook(@Body RequestBody body);

    //   删除账单
    @DELETE("recordBill/{id}")
    Observable<HttpResult<String>> deleteAccountBook(@Path("id") String id);

    //***********************************************意见反馈**************************************************

    //  意见反馈
    @POST("recordIdea/add")
    Observable<HttpResult<String>> feedback(@Body RequestBody body);

    //***********************************************问答*******************************************************
    //  获取问答列表
    @POST("communityQa/query_list")
    Observable<HttpResult<FAQBean>> queryAqList(@Body RequestBody body);

    //  发布问题
    @POST("communityQa")
    Observable<HttpResult<String>> publishQa(@Body RequestBody body);

    //  修改问题
    @POST("communityQa/update")
    Observable<HttpResult<String>> updateQa(@Body RequestBody body);

    //  获取问题详情
    @POST("communityQa/detail/{id}")
    Observable<HttpResult<FAQDetailsBean>>
    getFAQDetails(@Path("id") String id);

    //  删除问题
    @DELETE("communityQa/{id}")
    Observable<HttpResult<String>> deleteAq(@Path("id") String id);

    //**************************************************动态***************************************************

    //  获取动态列表
    @POST("communityTrend/query_list")
    Observable<HttpResult<DynamicBean.DataBean>> getDynamicList(@Body RequestBody body);

    //  获取关注动态列表
    @POST("communityTrend/query_follow_page")
    Observable<HttpResult<DynamicBean.DataBean>> getAttentionDynamicList(@Body RequestBody body);

    //  获取动态详情
    @POST("communityTrend/detail/{id}")
    Observable<HttpResult<DetailsBean>> getDynamicDetails(@Path("id") String id);

    //  获取帖子评论
    @POST("communityReplay/get_page_list")
    Observable<HttpResult<CommentsBean>>
    getCommentsList(@Body RequestBody body);

    //  获取子评论
    @POST("communityReplay/get_sub_page_list")
    Observable<HttpResult<CommentsBean.ChildCommentsBean>> getChildCommentsList(@Body RequestBody body);

    //  发布动态
    @POST("communityTrend")
    Observable<HttpResult<String>> publishDynamic(@Body RequestBody body);

    //  更新动态
    @POST("communityTrend/update")
    Observable<HttpResult<String>> updateDynamic(@Body RequestBody body);

    //  发布评论
    @POST("communityReplay/add")
    Observable<HttpResult<ReplayBean>> addComments(@Body RequestBody body);

    //  删除动态
    @DELETE("communityTrend/{id}")
    Observable<HttpResult<String>> deleteDynamic(@Path("id") String id);

    //  删除评论
    @DELETE("communityReplay/{id}")
    Observable<HttpResult<String>> deleteComments(@Path("id") String id);

    //  获取互动点赞消息列表
    @POST("msgNotify/get_like_msg_page")
    Observable<HttpResult<MsgLikeBean>> getMsgLikeList(@Body RequestBody body);

    //  获取互动评论消息列表
    @POST("msgNotify/get_replay_msg_page")
    Observable<HttpResult<MsgCommentsBean>> getMsgCommentsList(@Body RequestBody body);

    //  获取系统精选列表
    @POST("communityFeatured/query_list")
    Observable<HttpResult<ChoicenessBean.DataBean>> getChoicenessList(@Body RequestBody body);
    //  赞
    @POST("communityLike/like")
    Observable<HttpResult<String>> zan(@Body RequestBody body);

    //  取消赞
    @POST("communityLike/unlike")
    Observable<HttpResult<String>> unZan(@Body RequestBody body);

    //*******************************************************消息中心****************************************************

    //  获取消息列表
    @GET("msgNotify")
    Observable<HttpResult<MessageNoticeBean.DataBean>> getMessageNoticeList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("msgType") int msgType);

    //  标记消息已读
    @PUT("msgNotify/readMsg/{id}")
    Observable<HttpResult<String>>
    readMsg(@Path("id") String id);

    //*****************************************************寻宠、转让、配种、测评***********************************************************

    //  发布寻宠
    @POST("communitySearch")
    Observable<HttpResult<String>> addXcInfo(@Body RequestBody body);

    //  发布转让
    @POST("communityTransfer")
    Observable<HttpResult<String>> addZrInfo(@Body RequestBody body);

    //  发布测评
    @POST("userTryReport/addReport")
    Observable<HttpResult<String>> addZCCPInfo(@Body RequestBody body);

    //  发布配种
    @POST("communityBreeding")
    Observable<HttpResult<String>> addQyInfo(@Body RequestBody body);

    //  获取寻宠列表
    @POST("communitySearch/query_list")
    Observable<HttpResult<XcBean>> getXcList(@Body RequestBody body);

    //  获取配种列表
    @POST("communityBreeding/query_list")
    Observable<HttpResult<QyBean>> getQyList(@Body RequestBody body);

    //  获取转让列表
    @POST("communityTransfer/query_list")
    Observable<HttpResult<ZrBean>> getZrList(@Body RequestBody body);

    //  测评列表
    @GET("userTryReport/queryPageReportList")
    Observable<HttpResult<ReportBean>> getReportList(@Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("goodActivityId") String goodActivityId,
                                                         @Query("shopId") String shopId,
                                                         @Query("skuId") String skuId);
    //  获取寻宠详情
    @POST("communitySearch/detail/{id}")
    Observable<HttpResult<XcDetailsBean>> getXcDetails(@Path("id") String id,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize);

    //  获取配种详情
    @POST("communityBreeding/detail/{id}")
    Observable<HttpResult<QyDetailsBean>> getQyDetails(@Path("id") String id,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize);

    //  获取转让详情
    @GET("communityTransfer/detail/{id}")
    Observable<HttpResult<ZrDetailsBean>> getZrDetails(@Path("id") String id);

    //  修改寻宠
    @POST("communitySearch/update")
    Observable<HttpResult<String>> updateXc(@Body RequestBody body);

    //  修改配种
    @POST("communityBreeding/update")
    Observable<HttpResult<String>> updateQy(@Body RequestBody body);

    //  修改转让
    @POST("communityTransfer/update")
    Observable<HttpResult<String>> updateZr(@Body RequestBody body);

    //  删除寻宠
    @DELETE("communitySearch/{id}")
    Observable<HttpResult<String>> deleteXc(@Path("id") String id);

    //  删除配种
    @DELETE("communityBreeding/{id}")
    Observable<HttpResult<String>> deleteQy(@Path("id") String id);

    //  删除转让
    @DELETE("communityTransfer/{id}")
    Observable<HttpResult<String>> deleteZr(@Path("id") String id);

    //  删除测评
    @DELETE("userTryReport/{id}")
    Observable<HttpResult<String>> deleteAssess(@Path("id") String id);

    //  测评点赞
    @POST("userTryReport/addLike")
    Observable<HttpResult<String>> zanReport(@Query("id") String id);

    //  测评取消赞
    @DELETE("userTryReport/unLike")
    Observable<HttpResult<String>> unZanReport(@Query("id") String id);

    //  获取测评详情信息
    @GET("userTryReport/detail/{id}")
    Observable<HttpResult<DetailsBean>> queryCpDetailsInfo(@Path("id") String id);

    //  获取点赞列表
    @GET("communityLike")
    Observable<HttpResult<MsgLikeBean>> getZanList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //  获取关注列表
    @GET("userInfo/myFollow")
    Observable<HttpResult<AttentionBean>> getFollowList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //  获取粉丝列表
    @GET("userInfo/myFollower")
    Observable<HttpResult<FansBean>> getFansList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //  关注
    @PUT("userInfo/follow")
    Observable<HttpResult<String>> follow(@Query("targetUserId") String targetUserId);

    //  取关
    @DELETE("userInfo/unFollow")
    Observable<HttpResult<String>> unFollow(@Query("targetUserId") String targetUserId);

    //  获取推荐关注
    @GET("userInfo/recommendList")
    Observable<HttpResult<RecommendBean>> getRecommendList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //  获取用户详情
    @GET("userInfo/{id}")
    Observable<HttpResult<UserInfoBean>> getUserInfoById(@Path("id") String userId);

    //***********************************************评价*******************************************************

    //  获取服务评价
    @GET("shopServerReplay/get_server_and_replay_page")
    Observable<HttpResult<ServiceJudgeBean>> getServiceJudge(@Query("userId") String userId, @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);

    //  删除服务评价
    @DELETE("shopServerReplay/{id}")
    Observable<HttpResult<String>> deleteServiceJudge(@Path("id") String id);

    //  获取商品评价
    @GET("shopSkuReplay/get_sku_and_replay")
    Observable<HttpResult<GoodsJudgeBean>> getSkuJudge(@Query("userId") String userId, @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize);

    //  删除商品评价
    @DELETE("shopSkuReplay/{id}")
    Observable<HttpResult<String>> deleteSkuJudge(@Path("id") String id);

    //**********************************宠品试用*****************************************
    @GET("userInfo/myTry")
    Observable<HttpResult<MeFreeUseBean>>
    getMeFreeUseList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                     @Query("status") int status);

    /**
     * Pages through the current user's liked items with GET userInfo/myLike, mapping the result
     * into MeLikeBean. Because pageNo, pageSize and type are primitive ints, Retrofit always
     * appends all three, so a call cannot leave one out; a zero is sent as "0" rather than
     * dropped. For example, getMeLikeList(1, 10, 2) builds
     * userInfo/myLike?pageNo=1&pageSize=10&type=2, with the parameters in declaration order. The
     * meaning of each type value is set by the server, not here.
     */
    @GET("userInfo/myLike")
    Observable<HttpResult<MeLikeBean>>
    getMeLikeList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                  @Query("type") int type);

    /**
     * Requests one page of product trials from GET userProductTrial for the given userId, mapping
     * the result into UserTrialBean. userId is a String, so passing null makes Retrofit skip that
     * query parameter entirely rather than send an empty value, while the two int paging
     * parameters are always sent. For example, getUserProductTrial(2, 20, "u1") produces
     * userProductTrial?pageNo=2&pageSize=20&userId=u1.
     */
    @GET("userProductTrial")
    Observable<HttpResult<UserTrialBean>> getUserProductTrial(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("userId") String userId);

    /**
     * Calls the same userTry/query_try_user path as getFreeUseUserList but adds activitySkuId, and
     * has Retrofit's converter map the response into UseUserBean instead of FreeUseUserBean. Any
     * change to this endpoint's request or response must therefore be checked against both
     * methods. Null activityId or activitySkuId values are left out of the query string by
     * Retrofit, so callers can narrow the list by activity, by SKU, or by both. For example,
     * getUseUserList(1, 10, "a", null) sends only pageNo, pageSize and activityId.
     */
    @GET("userTry/query_try_user")
    Observable<HttpResult<UseUserBean>>
    getUseUserList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                   @Query("activityId") String activityId,
                   @Query("activitySkuId") String activitySkuId);

    /**
     * 帮砍页面信息
     */
    @GET("goodsActivityBargainUser")
    Observable<HttpResult<CutHelperBean>> getCutHelperInfo(@Query("pageNo")int pageNo,@Query("pageSize")int pageSize,
                                                           @Query("launchId")String launchId);

    /**
     * 发起砍价
     */
    @POST("bargain_activity/lanuch_bargain")
    Observable<HttpResult<ToCutBean>> toCutGoods(@Query("bargainSkuId")String bargainSkuId);

    /**
     * 帮砍详情
     */
    @GET("bargain_activity/get_detail")
    Observable<HttpResult<CutDetailBean>> getCutDetail( @Query("bargainSkuId")String bargainSkuId,
                                                        @Query("lanuchUserId")String lanuchUserId);
}
