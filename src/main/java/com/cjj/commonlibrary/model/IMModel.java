/*
 * Issues IM requests without a progress indicator. Each method creates a new IMMessageManager,
 * builds an IMApi proxy from it and passes the resulting Observable to subscribeNoProgress,
 * inherited from BaseModel. The callback receives the whole HttpResult wrapper.
 */
package com.cjj.commonlibrary.model;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.bean.im.IMApi;
import com.cjj.commonlibrary.model.bean.im.IMMessageManager;
import com.cjj.commonlibrary.model.bean.im.IMRecordBean;
import com.cjj.commonlibrary.model.bean.im.MallServiceBean;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.Map;

public class IMModel  extends BaseModel{

    /**
     * Sends the caller's map as the request parameters, unchanged.
     */
    public void getIMRecord(BaseActivity baseActivity, Map<String,Object> map, final ResultCallbackNew<HttpResult<IMRecordBean>> callback) {

        subscribeNoProgress(new IMMessageManager().create(IMApi.class).getIMRecord(map), callback);
    }


    public void getUnReadNum(ResultCallbackNew<HttpResult<Integer>> callback) {
        subscribeNoProgress(new IMMessageManager().create(IMApi.class).getUnReadNum(), callback);
    }

    /**
     * Passes the paging values and account straight through to IMApi.getFriend.
     */
    public void getFriend(int currentPage, int showCount, String account,final ResultCallbackNew<HttpResult<MallServiceBean>> callback) {
        subscribeNoProgress(new IMMessageManager().create(IMApi.class).getFriend(currentPage,showCount,account), callback);
    }

}
