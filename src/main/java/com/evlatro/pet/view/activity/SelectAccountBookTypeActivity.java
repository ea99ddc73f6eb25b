/*
 * Shows a fixed set of record types in a four-column grid and returns the tapped one to the
 * calling activity. initView fills the list through getTypes before handing it to
 * ReminderSelectAdapter. It then sets a click listener that puts the chosen RecordTypeBean into
 * the result and closes the screen. The back arrow closes without setting a result.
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

public class SelectAccountBookTypeActivity extends BaseActivity {
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvReminderSelect)
    RecyclerView rvReminderSelect;

    private ReminderSelectAdapter reminderSelectAdapter;
    /**
     * getTypes fills this list once and it is then passed to the adapter, so it must hold the
     * entries before the adapter is created.
     */
    private List<RecordTypeBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_account_book_type;
    }

    protected void initView() {
        // Pushes the top bar below the status bar by the status bar's height.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTypes();
        rvReminderSelect.setLayoutManager(new GridLayoutManager(this, 4));
        reminderSelectAdapter = new ReminderSelectAdapter(datas);
        rvReminderSelect.setAdapter(reminderSelectAdapter);
        reminderSelectAdapter.setItemListener(new ItemListener<RecordTypeBean>() {
            @Override
            public void onItemClick(View view, RecordTypeBean data, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecordTypeBean data, int position) {
                return false;
            }
        });

    }

    /**
     * 获取类型
     */
    private void getTypes() {
        datas.add(new RecordTypeBean(R.mipmap.weishi, "宠物食品", "weishi", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.chanshi, "宠物用品", "chanshi", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.xizao, "日常清理", "xizao", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.wanju, "宠物玩具", "wanju", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.meironghuli, "美容护理", "meironghuli", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.guantoulingshi, "罐头零食", "guantoulingshi", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.chongwufusi, "宠物服饰", "chongwufusi", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.jiyang, "外出寄养", "jiyang", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.xunlian, "宠物训练", "xunlian", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.baoxian, "宠物保险", "baoxian", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.yiliao, "宠物医疗", "yiliao", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.tijian, "宠物体检", "tijian", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.zhidingyi, "其它", "zidingyi", RecordTypeBean.CONTENT));

    }
}
