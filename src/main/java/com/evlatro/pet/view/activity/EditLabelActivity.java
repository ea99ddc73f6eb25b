/*
 * Lists the user's titles from the "data" extra, each with a checkbox, and sends every checkbox
 * change to the server through PersonalHomePageModel.setLabelShow. A success posts
 * LabelChangeEvent on EventBus so other screens can refresh. A refused or failed request shows the
 * message and flips the box back, keeping it in step with the server. A progress dialog covers
 * each request and is hidden on both outcomes.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.PersonalHomePageModel;
import com.evlatro.pet.model.entity.LabelHomeBean;
import com.evlatro.pet.view.adapter.LabelDialogAdapter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.LabelChangeEvent;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>描述：头衔展示编辑页</p>
 */
public class EditLabelActivity extends BaseActivity {

    private RecyclerView rvLabel;

    /**
     * Adapter positions index straight into this list, so it must be the same list the adapter was
     * built with.
     */
    private List<LabelHomeBean> labelList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_label;
    }


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, v -> finish());
        ActionBar.setTitle(this, "最多展示2个头衔");

        // The caller must pass a serializable List of LabelHomeBean under "data"; the cast is
        // unchecked.
        labelList = (List<LabelHomeBean>) getIntent().getSerializableExtra("data");

        rvLabel = findViewById(R.id.rvLabel);
        rvLabel.setLayoutManager(new LinearLayoutManager(this));
        LabelDialogAdapter labelDialogAdapter = new LabelDialogAdapter(R.layout.adapter_label_dialog, labelList);
        rvLabel.setAdapter(labelDialogAdapter);
        // The empty layout is shown when the list has no items.
        labelDialogAdapter.setEmptyView(View.inflate(this, R.layout.layout_empty, null));

        // Child clicks are treated as coming from the row's CheckBox, since the clicked view is
        // cast to it.
        labelDialogAdapter.setOnItemChildClickListener((adapter, view, position) -> toEditLabel((CheckBox) view, position));
    }


    /**
     * 设置头衔显示
     *
     * @param position 位置
     */
    private void toEditLabel(CheckBox radio, int position) {
        showProgressDialog();
        PersonalHomePageModel personalHomePageModel = new PersonalHomePageModel();
        // The box's state when the request is built decides the flag: checked sends "1", unchecked
        // sends "0".
        personalHomePageModel.setLabelShow(labelList.get(position).getApplyId(), radio.isChecked() ? "1" : "0", new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new LabelChangeEvent());
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                    // Inverting the current state undoes the user's toggle.
                    radio.setChecked(!radio.isChecked());
                }
            }

            @Override
            public void onFail(String info) {
                hideProgressDialog();
                ToastUtils.showToast(info);
                radio.setChecked(!radio.isChecked());
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

}
