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
         * The message type is passed back with the data, so the view knows which list the result
         * belongs to.
         */
        void getMessageNoticeList(MessageNoticeBean.DataBean data, int msgType);

        void readMsg(String data);
    }

    interface IMessageNoticePresenter {
        /**
         * msgType is forwarded together with the paging values, unchanged.
         */
        void getMessageNoticeList(int page, int pageSize, int msgType);

        void readMsg(String messageId);
    }

    interface IMessageNoticeModel extends IBaseModel {
        void getMessageNoticeList(int page, int pageSize, int msgType, ResultCallback callback);

        void readMsg(String messageId, ResultCallback callback);
    }
}
