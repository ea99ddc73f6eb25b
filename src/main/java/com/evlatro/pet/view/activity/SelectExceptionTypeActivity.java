/*
 * Shows a four-column grid of fixed record types and returns the tapped one to the caller.
 * initView fills datas through getTypes, then builds ReminderSelectAdapter on that list. A tap
 * puts the chosen RecordTypeBean under the "data" key as a Serializable, sets RESULT_OK and
 * finishes. The back button finishes without setting a result.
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

public class SelectExceptionTypeActivity extends BaseActivity {
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvReminderSelect)
    RecyclerView rvReminderSelect;
    private ReminderSelectAdapter reminderSelectAdapter;
    private List<RecordTypeBean> datas = new ArrayList<>();

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the header clear of the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);

        ivBack.setOnClickListener(view -> finish());

        // Runs before the adapter is built, so the list the adapter receives is already full;
        // entries added later would need a notify call to appear.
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
                // Returning false leaves long presses unhandled, so only a normal tap picks a
                // type.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_exception_type;
    }

    /**
     * Appends nine fixed entries, each an icon, a display label and a key string, all of type
     * RecordTypeBean.CONTENT; datas is never cleared, so a second call would duplicate them.
     */
    private void getTypes() {
        datas.add(new RecordTypeBean(R.mipmap.liubiti, "流鼻涕", "liubiti", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.meijingshen, "没精神", "meijingshen", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.outu, "呕吐", "outu", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.dapengti, "打喷嚏", "dapengti", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.gongji, "攻击", "gongji", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.bianbianyichang, "便便异常", "bianbianyichang", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.pifuyichang, "皮肤异常", "pifuyichang", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.wushi, "误食", "wushi", RecordTypeBean.CONTENT));
        datas.add(new RecordTypeBean(R.mipmap.faqing, "发情", "faqing", RecordTypeBean.CONTENT));
    }
}
