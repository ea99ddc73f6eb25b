/*
 * Binds order rows that a receiver can pick from. Each row shows the publisher's avatar and name,
 * publish and start times, distance, price and addresses. It also shows one description line built
 * from the order's numeric codes and a strip of extra-service labels. The select and JD buttons
 * pass the row's order to an optional listener. Rows whose userId matches the signed-in user's id,
 * read once at construction, show a tip instead of the buttons. getGoTime formats a departure time
 * relative to today or tomorrow.
 */
package com.evlatro.petbus.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.FlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PetBusReceiverOrderAdapter extends RViewAdapter<PetBusReceiverOrderBean.DataBean> {
    private OnReceiveOrderClickListener onReceiveOrderClickListener;
    /**
     * Read once in the constructor and stays empty when there is no user info, so userId.equals in
     * convert always has a non-null receiver and then matches no order.
     */
    private String userId = "";

    public PetBusReceiverOrderAdapter(List<PetBusReceiverOrderBean.DataBean> dataList) {
        super(dataList);
        UserInfoBean info = UserInfoManager.getInstance().getUserInfo();
        if (info != null){
            userId = info.getId();
        }
        // Only one row style is registered, and its isItemView accepts every item, so all rows use
        // the same layout.
        addItemStyles(new PetBusReceiverOrderViewHolder());
    }

    public void setOnReceiveOrderClickListener(OnReceiveOrderClickListener onReceiveOrderClickListener) {
        this.onReceiveOrderClickListener = onReceiveOrderClickListener;
    }

    /**
     * Both callbacks receive the item bound to the clicked row. The adapter does nothing else with
     * these clicks.
     */
    public interface OnReceiveOrderClickListener{
        void onReceiveOrderSelectClick(PetBusReceiverOrderBean.DataBean data);

        void onReceiveOrderJDClick(PetBusReceiverOrderBean.DataBean data);
    }

    /**
     * Fetched once per adapter. Its keys are the comma-separated codes found in each order's
     * special-service field.
     */
    private Map<String, LabelBean> flowItems = PetBusDictionary.getZZFWMap();

    class PetBusReceiverOrderViewHolder implements RViewItem<PetBusReceiverOrderBean.DataBean>{

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_receiver_order;
        }

        @Override
        public boolean isItemView(PetBusReceiverOrderBean.DataBean data, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, PetBusReceiverOrderBean.DataBean data, int position) {
            ImageView headIv = holder.getView(R.id.ivHead);
            TextView nameTv = holder.getView(R.id.tvName);
            TextView tipTv = holder.getView(R.id.tvTip);
            TextView publishTv = holder.getView(R.id.tvPublishTime);
            TextView startTv = holder.getView(R.id.tvStartTime);
            TextView distanceTv = holder.getView(R.id.tvDistance);
            TextView priceTv = holder.getView(R.id.tvPrice);
            TextView adTv = holder.getView(R.id.tvFromAddress);
            TextView bdTv = holder.getView(R.id.tvToAddress);
            TextView tdTv = holder.getView(R.id.tvTotalDistance);
            TextView renTv = holder.getView(R.id.tvNumber);
            TextView typeTv = holder.getView(R.id.tvPetType);
            TextView bodyTv = holder.getView(R.id.tvPetTx);
            TextView weightTv = holder.getView(R.id.tvPetTz);
            TextView jkTv = holder.getView(R.id.tvPetMy);
            FlowLayout flowLayout = holder.getView(R.id.flowLayout);
            TextView selectTv = holder.getView(R.id.tvSelect);
            TextView jdTv = holder.getView(R.id.tvJD);
            TextView desTv = holder.getView(R.id.tvDes);

            // The avatar URL goes through formatUrl, is cropped to a circle, and shows the default
            // head while loading. DiskCacheStrategy.ALL caches both the source and the transformed
            // image.
            Glide.with(headIv.getContext())
                    .load(PetBusRetrofitServiceManager.formatUrl(data.getAvatar()))
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.mipmap.icon_pet_bus_user_default_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(headIv);
            nameTv.setText(data.getName());
            // Server times are parsed with the seconds pattern and printed again. The publish time
            // drops the seconds, and the start time on the next line also drops the year.
            publishTv.setText("发布时间：" + DateUtils.getTime("yyyy-MM-dd HH:mm",DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",data.getCreateTime())));
            startTv.setText(DateUtils.getTime("MM-dd HH:mm",DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",data.getGoTime())));
            distanceTv.setText(MoneyUtils.formatMoneyTo2(data.getDistance()));
            // Divides by 100 as a float, so an orderPrice of 2550 shows as 25.5.
            priceTv.setText(data.getOrderPrice() / 100f + "");
            adTv.setText(data.getGoAddress());
            bdTv.setText(data.getDestination());
            tdTv.setText(" | 全程" + MoneyUtils.formatMoneyTo2(data.getJourney()) + "km");

            // info gathers the same segments written to the separate views, each ending in a
            // separator, so desTv shows them as one combined line.
            String info = "";
            String renInfo = "";
            String petType = "";
            String petBody = "";
            String petWeight = "";
            String petDes = "";
            // A seat count of zero gives the pet-only label. Any other count is printed before the
            // escort label.
            if (data.getSiteNum() == 0){
                renTv.setText("仅宠物  |  ");
                renInfo = "仅宠物  |  ";
            }else{
                renTv.setText(data.getSiteNum() + "人护送  |  ");
                renInfo = data.getSiteNum() + "人护送  |  ";
            }

            info = info + renInfo;

            // Codes other than 1 and 2 fall to the third label instead of leaving the view empty.
            if (data.getPetTypeCode() == 1){
                typeTv.setText("狗  |  ");
                petType = "狗  |  ";
            }else if (data.getPetTypeCode() == 2){
                typeTv.setText("猫  |  ");
                petType = "猫  |  ";
            }else{
                typeTv.setText("其它  |  ");
                petType = "其它  |  ";
            }

            info = info + petType;

            // As with type, any body code other than 1 or 2 shows the third size label.
            if (data.getPetBodyCode() == 1){
                bodyTv.setText("小型  |  ");
                petBody = "小型  |  ";
            }else if (data.getPetBodyCode() == 2){
                bodyTv.setText("中型  |  ");
                petBody = "中型  |  ";
            }else {
                bodyTv.setText("大型  |  ");
                petBody = "大型  |  ";
            }

            info = info + petBody;

            // Weight codes 1 to 5 map to ranges. Any other code clears the view and leaves
            // petWeight empty, so the combined line skips that segment.
            if (data.getPetWeightCode() == 1){
                weightTv.setText("0-5kg  |  ");
                petWeight = "0-5kg  |  ";
            }else if (data.getPetWeightCode() == 2){
                weightTv.setText("5-10kg  |  ");
                petWeight = "5-10kg  |  ";
            }else if (data.getPetWeightCode() == 3){
                weightTv.setText("10-20kg  |  ");
                petWeight = "10-20kg  |  ";
            }else if (data.getPetWeightCode() == 4){
                weightTv.setText("20-30kg  |  ");
                petWeight = "20-30kg  |  ";
            }else if (data.getPetWeightCode() == 5){
                weightTv.setText("30kg以上  |  ");
                petWeight = "30kg以上  |  ";
            }else{
                weightTv.setText("");
            }

            info = info + petWeight;

            // Only the value 1 selects the first label. Every other value, including 0, selects
            // the second.
            if (data.getIsImmuno() == 1){
                jkTv.setText("有笼具");
                petDes = "有笼具";
            }else{
                jkTv.setText("无笼具");
                petDes = "无笼具";
            }

            info = info + petDes;

            // The remark segment and its separator are appended only when the remark is non-empty.
            // Otherwise the line ends with the last code segment.
            if (!TextUtils.isEmpty(data.getRemark())){
                desTv.setText(info + "  |  备注：" + data.getRemark());
            }else{
                desTv.setText(info);
            }

            // Listeners are replaced on each bind and capture this row's item, so a recycled view
            // reports the order it now shows. A null listener turns the clicks into no-ops.
            selectTv.setOnClickListener(v->{
                if (onReceiveOrderClickListener != null){
                    onReceiveOrderClickListener.onReceiveOrderSelectClick(data);
                }
            });

            jdTv.setOnClickListener(v->{
                if (onReceiveOrderClickListener != null){
                    onReceiveOrderClickListener.onReceiveOrderJDClick(data);
                }
            });

            // Orders published by the signed-in user show the tip and hide both buttons.
            // INVISIBLE, not GONE, keeps the hidden views' layout space.
            if (userId.equals(data.getUserId())){
                tipTv.setVisibility(View.VISIBLE);
                selectTv.setVisibility(View.INVISIBLE);
                jdTv.setVisibility(View.INVISIBLE);
            }else{
                tipTv.setVisibility(View.INVISIBLE);
                selectTv.setVisibility(View.VISIBLE);
                jdTv.setVisibility(View.VISIBLE);
            }

            // Old labels are removed first, so a recycled row view shows only this order's
            // labels. Each comma-separated code is looked up in flowItems.
            flowLayout.removeAllViews();
            if (!TextUtils.isEmpty(data.getSpacialService())){
                // Labels are display-only, with clicks off and a text size of 12.
                flowLayout.setClick(false);
                flowLayout.setTextSize(12);
                if (flowLayout.getChildCount() == 0){
                    List<LabelBean> flowList = new ArrayList<>();
                    // For example, a value of "1,3" yields two labels, looked up under keys "1"
                    // and "3" in that order.
                    String[] s = data.getSpacialService().split(",");
                    for (int i = 0;i < s.length;i++){
                        flowList.add(flowItems.get(s[i]));
                    }
                    // The item click callback is empty, which fits setClick(false) above.
                    flowLayout.setViews(flowList, itemText -> { });
                }
            }
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Returns "今天" or "明天" plus HH:mm when the date matches today or tomorrow, else month,
     * day and time. The full year, month and day are compared.
     */
    public String getGoTime(String data){
        // Parsed once. The same timestamp feeds both the day comparison and the HH:mm output.
        long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", data);
        String day = DateUtils.getTime("yyyy-MM-dd", time);
        String curDay = DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar is lenient by default, so on 31 January day 32 rolls over to 1 February and
        // nextDay is that date.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) + 1);
        String nextDay = DateUtils.getTime("yyyy-MM-dd", calendar.getTime());
        // A time of 09:30 on tomorrow's date returns 明天09:30, with no space. A date two days out
        // returns the MM月dd日 HH:mm form.
        if (day.equals(curDay)){
            return "今天" + DateUtils.getTime("HH:mm", time);
        }else if (day.equals(nextDay)){
            return "明天" + DateUtils.getTime("HH:mm", time);
        }else{
            return DateUtils.getTime("MM月dd日 HH:mm", time);
        }
    }
}
