/*
 * Shows the detail page of one group-buy order: the product from the order passed in the Intent,
 * the group's members, its state and a countdown to its end time. initView fills the product views
 * and calls request, which loads the group detail, keeps only members whose status matches the
 * sponsor's, and hands the result to bindInfo. bindInfo picks the texts, the button action and the
 * member layout from the sponsor's status, and may start checkEndTime, whose countdown calls
 * request again when it finishes, so the page reloads itself once time runs out. toShare and
 * addShareCount read the loaded result, so they need a finished request.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.evlatro.store.R;
import com.evlatro.store.adapter.GroupPersonAdapter;
import com.evlatro.store.entity.GroupDetailBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.model.MallModel;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.resourcelibrary.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MallGroupOrderActivity extends BaseActivity {
    private ImageView ivImg;
    private BoldTextView tvName;
    private TextView tvPrice,tvGroupInfo,tvTime,tvPerson;
    private RecyclerView rvGroupPerson;
    private TextView tvOk;
    private GroupPersonAdapter adapter;
    private String orderNo;
    /**
     * Order passed in by the caller; its first server item supplies the image, name, price and
     * share title, so it must be present with at least one item.
     */
    private StoreOrderBean.DataBean data;
    private MallModel model;
    /**
     * Latest group detail from the server; it is replaced on every request and read by the share
     * and countdown code.
     */
    private GroupDetailBean result;
    /**
     * Backing list handed to the adapter; bindInfo refills it in place rather than replacing it,
     * so the adapter keeps the same reference.
     */
    private List<GroupDetailBean.ParticipatesBean> personData = new ArrayList<>();
    private ShareDialog shareDialog;
    private Disposable countdownDisposable;
    /**
     * Boxed so that null can mean the sponsor has no end time; it is compared against server time,
     * not the device clock.
     */
    private Long endTime;
    /**
     * Server time from the last response, on the same millisecond scale as endTime, used as "now"
     * for the countdown.
     */
    private long timestamps;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_group_order;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this,getStatusBarHeight());
        ActionBar.setTitle(this,"拼团详情");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        // The group detail is fetched by this id, and the same value goes into the share link as
        // orderNo.
        orderNo = getIntent().getStringExtra("id");
        data = (StoreOrderBean.DataBean) getIntent().getSerializableExtra("data");
        ivImg = findViewById(R.id.ivImg);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        tvGroupInfo = findViewById(R.id.tvGroupInfo);
        tvTime = findViewById(R.id.tvTime);
        tvPerson = findViewById(R.id.tvPerson);
        rvGroupPerson = findViewById(R.id.rvGroupPerson);
        tvOk = findViewById(R.id.tvOk);
        // Only the first server item of the order is shown; the image load is skipped for an empty
        // URL, leaving the view's default content.
        if (!TextUtils.isEmpty(data.getServerItemVos().get(0).getPictureUrl())) {
            Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(data.getServerItemVos().get(0).getPictureUrl()))
                    .into(ivImg);
        }

        tvName.setText(data.getServerItemVos().get(0).getName());
        tvPrice.setText(String.format("¥%s",data.getServerItemVos().get(0).getPaymentPrice().getAmount()));
        adapter = new GroupPersonAdapter(R.layout.adapter_group_person,personData);
        rvGroupPerson.setAdapter(adapter);
        model = new MallModel();
        request();
    }
    private void request(){
        model.getGroupDetail(orderNo, result -> {
            this.result = result.resultObject;
            timestamps = result.timestamps;
            //取团长的状态数据，删除不同于团长状态的成员
            int sponsorStatus = this.result.getGroupSponsor().getStatus();
            // Walks backwards so that removing index i does not shift the members still to be
            // checked; with statuses [2,3,2] and a sponsor status of 2, index 1 is dropped and
            // [2,2] remains.
            for(int i=this.result.getParticipates().size()-1;i>=0;i--){
                if(this.result.getParticipates().get(i).getStatus()!=sponsorStatus){
                    this.result.getParticipates().remove(i);
                }
            }
            bindInfo();
        });
    }
    private void bindInfo(){
        // realData is the same list object as result.getParticipates(), so the placeholder added
        // below also raises the size checked before the layout manager is chosen.
        int surfaceSize = result.getParticipates().size();
        List<GroupDetailBean.ParticipatesBean> realData = result.getParticipates();
        // Clears any listener left by an earlier bind, since bindInfo runs again after each
        // countdown-driven request.
        tvOk.setOnClickListener(null);
        tvOk.setVisibility(View.VISIBLE);
        if(result.getGroupSponsor().getStatus()== 1){
            // Counted before the placeholder is appended; a group needing 5 people with 3 matching
            // members gives needSize 2, and one extra question-mark cell carries that number.
            int needSize = result.getGroupSponsor().getNeedPeopleNum()-result.getParticipates().size();
            // One extra grid column for the placeholder cell.
            surfaceSize = surfaceSize+1;
            GroupDetailBean.ParticipatesBean bean = new GroupDetailBean.ParticipatesBean();
            bean.isQuestionMark=true;
            bean.needPersonNum=needSize;
            realData.add(bean);
            tvGroupInfo.setText("支付后开始拼团");
            tvPerson.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);

            if(result.getGroupSponsor().getEndTime() != null){
                endTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",result.getGroupSponsor().getEndTime());
            }
            // The countdown starts only while the end time is still ahead of the server's time;
            // otherwise the timer text is hidden.
            if (endTime!=null && endTime>timestamps) {
                tvTime.setVisibility(View.VISIBLE);
                checkEndTime();
            } else {
                tvTime.setVisibility(View.GONE);
            }

            tvPerson.setText("还差"+needSize+"人，邀请好友成团");
            tvOk.setText("邀请好友参团");
            // In this state the button is hidden even though its text is set, so no share action
            // is offered until the status becomes 2.
            tvOk.setVisibility(View.GONE);

        }else if(result.getGroupSponsor().getStatus() == 2){//待成团
            int needSize = result.getGroupSponsor().getNeedPeopleNum()-result.getParticipates().size();
            surfaceSize = surfaceSize+1;
            GroupDetailBean.ParticipatesBean bean = new GroupDetailBean.ParticipatesBean();
            bean.isQuestionMark=true;
            bean.needPersonNum=needSize;
            realData.add(bean);
            tvGroupInfo.setText("等待成团");
            tvPerson.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            if(result.getGroupSponsor().getEndTime() != null){
                endTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",result.getGroupSponsor().getEndTime());
            }
            if (endTime !=null && endTime>timestamps) {
                tvTime.setVisibility(View.VISIBLE);
                checkEndTime();
            } else {
                tvTime.setVisibility(View.GONE);
            }

            tvPerson.setText("还差"+needSize+"人，邀请好友成团");
            tvOk.setText("邀请好友参团");
            // Only this state wires the button to the share dialog.
            tvOk.setOnClickListener(view -> toShare());
        }else if(result.getGroupSponsor().getStatus()== 3){//已成团
            tvGroupInfo.setText("拼团成功");
            tvPerson.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvOk.setText("去参加更多活动");
            // Both finished states, success and failure, send the user on to MallGroupActivity.
            tvOk.setOnClickListener(view -> {
                Intent intent = new Intent(MallGroupOrderActivity.this, MallGroupActivity.class);
                startActivity(intent);
            });
        }else if(result.getGroupSponsor().getStatus()== 8){
            //拼团失败
            tvGroupInfo.setText("拼团失败");
            tvPerson.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvOk.setText("去参加更多活动");
            tvOk.setOnClickListener(view -> {
                Intent intent = new Intent(MallGroupOrderActivity.this, MallGroupActivity.class);
                startActivity(intent);
            });
        }



        // With the placeholder counted, up to four cells share one row as grid columns; 3 members
        // plus the placeholder give a 4-column grid, while 4 members plus the placeholder switch
        // to a horizontal scrolling list.
        if(result.getParticipates().size()>4){
            rvGroupPerson.setLayoutManager(new LinearLayoutManager(MallGroupOrderActivity.this,LinearLayoutManager.HORIZONTAL,false));
        }else{
            rvGroupPerson.setLayoutManager(new GridLayoutManager(MallGroupOrderActivity.this,surfaceSize));
        }
        // Copies into the adapter's list and then notifies it, so the adapter sees the new members
        // and the placeholder together.
        personData.clear();
        personData.addAll(realData);
        adapter.notifyDataSetChanged();
    }


    private void toShare(){
        // Created once and reused; the listener reads orderNo, data and result at the moment a
        // share is chosen, so values from later binds are picked up.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(MallGroupOrderActivity.this,false, true);
            shareDialog.setOnShareClickListener(shareType -> {
                String imgUrl = "";
                // The two branches differ only in the WeChat scene: a chat session here, the
                // Moments timeline below.
                if (shareType == ShareDialog.SHARE_WECHAT) {
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                    } else {
                        if (data != null) {
                            if(data.getServerItemVos().get(0).getPictureUrl()!=null) {
                                imgUrl = data.getServerItemVos().get(0).getPictureUrl();
                            }
                            // The link carries the order number and the sku of the first remaining
                            // member, so at least one member must have survived the status filter.
                            String url = Constant.CJJ_SHARE_GROUP+"?orderNo="+orderNo+"&skuId="+result.getParticipates().get(0).getSkuId();
                            shareDialog.shareWechat(url, data.getServerItemVos().get(0).getName(), "宠家家拼团进行时，点击参与", SendMessageToWX.Req.WXSceneSession, imgUrl);
                            // Recorded right after the message is handed to the dialog, without
                            // waiting for any share result.
                            addShareCount();
                        }
                    }
                } else if (shareType == ShareDialog.SHARE_FRIEND) {
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                    } else {
                        if (data != null) {
                            if(data.getServerItemVos().get(0).getPictureUrl()!=null) {
                                imgUrl = data.getServerItemVos().get(0).getPictureUrl();
                            }
                            String url = Constant.CJJ_SHARE_GROUP+"?orderNo="+orderNo+"&skuId="+result.getParticipates().get(0).getSkuId();
                            shareDialog.shareWechat(url, data.getServerItemVos().get(0).getName(), "宠家家拼团进行时，点击参与", SendMessageToWX.Req.WXSceneTimeline, imgUrl);
                            addShareCount();
                        }
                    }
                }
            });
        }
        shareDialog.show();
    }

    /*分享数据埋点*/
    private void addShareCount() {
        MallModel mallModel = new MallModel();
        // The response is ignored; only the request itself matters here.
        mallModel.addShareCount("0", 6, result.getParticipates().get(0).getSkuId(), result -> {

                });

    }
    private void checkEndTime() {
        // Whole seconds left, truncated: an end 90,500 ms after server time gives 90.
        long totalMills = (DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",result.getGroupSponsor().getEndTime())-timestamps)/1000;
        // A gap under one second truncates to 0, so the page reloads at once instead of counting
        // down.
        if(totalMills>0){
            tvTime.setVisibility(View.VISIBLE);
            // Emits 0 up to totalMills one second apart, starting immediately, so the text runs
            // from totalMills down to 0; for 90 that is 91 ticks showing 90 down to 0.
            countdownDisposable = Flowable.intervalRange(0, totalMills + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .doOnNext(x -> {
                        long time = totalMills - x;
                        tvTime.setText(String.format("%s:%s:%s", getHour(time), getMinute(time), getSeconds(time)));
                    }).doOnComplete(() -> {
                        // After the last tick it waits a second and reloads, so the page shows
                        // whatever state the server reports once the group time has passed.
                        ViewUtils.runOnUiThreadDelayed(() -> request(), 1000);
                    }).subscribe();
        }else{
            request();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so that they no longer write to tvTime after the activity is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
