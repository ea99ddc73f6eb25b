/*
 * Renders group member slots. A participant shows an avatar and, when host, a leader badge. A
 * placeholder shows a question mark and, if people are still needed, their count. Each branch sets
 * the visibility of ivQuestion, cvPerson, tvNum and tvLeader, since a recycled row may have shown
 * the other kind.
 */
package com.evlatro.store.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.entity.GroupDetailBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class GroupPersonAdapter extends BaseQuickAdapter<GroupDetailBean.ParticipatesBean, BaseViewHolder> {

    public GroupPersonAdapter(int layoutResId, List<GroupDetailBean.ParticipatesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupDetailBean.ParticipatesBean item) {
        ImageView head=helper.getView(R.id.ivImg);

        //显示问号
        if(item.isQuestionMark){
            helper.setVisible(R.id.ivQuestion,true);
            // setGone with false removes the view from layout, whereas setVisible(false) only
            // hides it and keeps its space.
            helper.setGone(R.id.cvPerson,false);
            helper.setGone(R.id.tvLeader,false);

            // needPersonNum 3 shows "×3", and zero hides the count.
            if(item.needPersonNum!=0){
                helper.setVisible(R.id.tvNum,true);
                helper.setText(R.id.tvNum,"×"+item.needPersonNum);
            }else {
                helper.setGone(R.id.tvNum,false);
            }
        }else{
            helper.setGone(R.id.ivQuestion,false);
            helper.setVisible(R.id.cvPerson,true);
            helper.setGone(R.id.tvNum,false);

            if(!TextUtils.isEmpty(item.getAvatarUrl())){
                Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getAvatarUrl())).into(head);
            }

            // Only an isHost value of 1 shows the badge.
            if(item.getIsHost()==1){
                helper.setVisible(R.id.tvLeader,true);
            }else{
                helper.setGone(R.id.tvLeader,false);
            }
        }


    }
}
