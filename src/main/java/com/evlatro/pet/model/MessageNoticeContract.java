package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 消息通知契约类
 */
public interface MessageNoticeContract {

    interface IMessageNoticeView extends IBaseView {
        /**
         * The page number is passed back with the data, so the view knows which page the result
         * belongs to.
         */
        void getMessageNoticeList(MessageNoticeBean.DataBean data, int page);

        void readMsg(String data);
    }

    interface IMessageNoticePresenter {
        /**
         * first is forwarded together with the paging values, unchanged.
         */
        void getMessageNoticeList(int first, int page, int pageSize);

        void readMsg(String messageId);
    }

    interface IMessageNoticeModel extends IBaseModel {
        void getMessageNoticeList(int first, int page, int pageSize, ResultCallback callback);

        void readMsg(String messageId, ResultCallback callback);
    }
}
