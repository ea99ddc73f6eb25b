/*
 * Lists past diagnosis questions using two item styles chosen per bean by isEmpty(): a real entry,
 * or the empty-state layout. An answered entry shows doctor, optional hospital, reply time and
 * reply text. An unanswered entry shows how long remains until 24 hours after the question was
 * created, or an overdue notice once that time has passed.
 */
package com.evlatro.pet.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.HistoryDiagnosisBean;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * 历史诊断
 */

public class HistoryDiagnosisAdapter extends RViewAdapter<HistoryDiagnosisBean.ListBean> {


    /**
     * The two styles' isItemView checks are opposites, so exactly one of them matches any given
     * bean.
     */
    public HistoryDiagnosisAdapter(List<HistoryDiagnosisBean.ListBean> datas) {
        super(datas);
        addItemStyles(new HistoryDiagnosisViewHolder());
        addItemStyles(new HistoryDiagnosisEmptyViewHolder());
    }

    class HistoryDiagnosisViewHolder implements RViewItem<HistoryDiagnosisBean.ListBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_history_diagnosis;
        }

        @Override
        public boolean isItemView(HistoryDiagnosisBean.ListBean listBean, int position) {
            return !listBean.isEmpty();
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, HistoryDiagnosisBean.ListBean bean, int position) {
            TextView tvZdTime = holder.getView(R.id.tvZdTime);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvWaitTime = holder.getView(R.id.tvWaitTime);
            TextView tvReviewContent = holder.getView(R.id.tvReviewContent);
            tvZdTime.setText("提问时间："+bean.getCreateTime());//提问时间
            tvTitle.setText(bean.getContent());
            // A non-empty reply text is what marks an entry as answered. The reply time and doctor
            // fields are only read in this branch.
            if(!TextUtils.isEmpty(bean.getReplayContent())){//判断回复内容是否为空
                //展示医生评价
                if(!TextUtils.isEmpty(bean.getHospital()) && !bean.getHospital().equals("null")){
                    tvWaitTime.setText("（"+bean.getHospital()+"）"+bean.getDoctorName()+"（"+bean.getReplayTime()+"）回复：");//显示回复时间
                }else{
                    tvWaitTime.setText(bean.getDoctorName()+"（"+bean.getReplayTime()+"）回复：");//显示回复时间
                }
                tvReviewContent.setText(bean.getReplayContent());
                tvReviewContent.setVisibility(View.VISIBLE);
            }else {//待评价
                // The deadline is the creation time parsed with the given pattern plus 86,400,000
                // ms. For example, a question created 22.5 hours ago leaves 5,400,000 ms.
                long ms = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",bean.getCreateTime()) + (24*60*60*1000) - System.currentTimeMillis();//提问时间加一天后的剩余毫秒数
                // A remainder of 1000 ms or less is shown as overdue rather than as a countdown.
                if(ms>1000){
                    // Tracing 5,400,000 ms: hDiff = 1, fmin = 1,800,000, min = 30, so the text
                    // shows 1 hour and 30 minutes.
                    int hDiff = (int) (ms / (60 * 60 * 1000));
                    long fmin = ms % (60 * 60 * 1000);
                    //计算差多少分钟
                    int min = 0;
                    if (fmin >= 0) {
                        min = (int) (fmin / (60 * 1000));
                    }
                    String hourText = "";
                    String minuteText = "";
                    if(hDiff != 0){
                        hourText = hDiff+"时";
                    }
                    // Minutes are always shown when there is at least one hour, even "0" minutes.
                    // Under an hour they appear only if non-zero, so 1001–59,999 ms leaves the
                    // countdown text empty.
                    if(hDiff > 0){
                        minuteText = min+"分";
                    }else if(min != 0){
                        minuteText = min+"分";
                    }
                    tvWaitTime.setText("等待医生回复（医生回复倒计时："+hourText+minuteText+"）");
                }else {
                    tvWaitTime.setText("等待医生回复（医生回复倒计时：已延时）");
                }
                // The reply view must be hidden explicitly because a recycled holder may have
                // shown an answered entry.
                tvReviewContent.setVisibility(View.GONE);//隐藏回复内容
            }

        }
    }

    /**
     * The empty-state style binds nothing. Its layout is shown as-is whenever a bean reports
     * isEmpty().
     */
    class HistoryDiagnosisEmptyViewHolder implements RViewItem<HistoryDiagnosisBean.ListBean> {
        @Override
        public int getItemLayout() {
            return R.layout.layout_empty;
        }

        @Override
        public boolean isItemView(HistoryDiagnosisBean.ListBean listBean, int position) {
            return listBean.isEmpty();
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, HistoryDiagnosisBean.ListBean listBean, int position) {
        }
    }
}
