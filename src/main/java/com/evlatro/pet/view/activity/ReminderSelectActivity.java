/*
 * Shows a four-column grid of fixed reminder types and hands the tapped one back to the calling
 * screen. initView pads the top bar and fills datas through getTypes. It then builds the adapter
 * on that list and attaches a click listener. A tap puts the chosen RecordTypeBean into a result
 * Intent under the key "data", sets RESULT_OK and closes the screen. Leaving by the back icon
 * closes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.RecordTypeBean;
import com.evlatro.pet.view.adapter.ReminderSelectAdapter;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.adapter.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class ReminderSelectActivity extends BaseActivity {

    /**
     * ReminderSelectActivity_ViewBinding assigns these view fields directly from the same layout
     * ids, so they must stay package-visible.
     */
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvReminderSelect)
    RecyclerView rvReminderSelect;

    private ReminderSelectAdapter reminderSelectAdapter;
    private List<RecordTypeBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder_select;
    }

    @Override
    protected void initView() {
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(view -> finish());

        // Runs before the adapter is created, so the list is complete when passed in; no change
        // notification follows.
        getTypes();

        // Four columns: the seventeen entries from getTypes fill four rows and put one entry on a
        // fifth row.
        rvReminderSelect.setLayoutManager(new GridLayoutManager(this,4));
        reminderSelectAdapter = new ReminderSelectAdapter(datas);
        rvReminderSelect.setAdapter(reminderSelectAdapter);
        reminderSelectAdapter.setItemListener(new ItemListener<RecordTypeBean>() {
            @Override
            public void onItemClick(View v, RecordTypeBean data, int i) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller must read the choice back under the key "data".
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                // The result has to be set before finish so that it reaches the caller.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View v, RecordTypeBean data, int i) {
                return false;
            }
        });
    }

    /**
     * Appends the seventeen types in display order. Each has its icon, a shown label, a key equal
     * to the icon's resource name, and the CONTENT kind. It only appends, so a second call would
     * list every type twice.
     */
    private void getTypes() {
        datas.add(new RecordTypeBean(R.mipmap.weishi, "喂食", "weishi", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.chanshi, "铲屎", "chanshi", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.xizao, "洗澡", "xizao", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.jieya, "洁牙", "jieya", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.meironghuli, "美容护理", "meironghuli", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.guantoulingshi, "罐头零食", "guantoulingshi", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.waiqu, "外驱", "waiqu", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.neiqu, "内驱", "neiqu", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.kuangquanyimiao, "狂犬疫苗", "kuangquanyimiao", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.maosanlianyimiao, "猫三联疫苗", "maosanlianyimiao", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.yiliao, "医疗", "yiliao", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.tijian, "体检", "tijian", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.xunlian, "训练", "xunlian", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.baoxian, "保险", "baoxian", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.jiyang, "寄养", "jiyang", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.wanju, "玩具", "wanju", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.chongwufusi, "宠物服饰", "chongwufusi", RecordTypeBean.CONTENT));


    }
}
