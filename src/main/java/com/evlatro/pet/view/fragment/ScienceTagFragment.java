/*
 * Shows the user's progress toward the requirements for one tag application and submits the
 * application once every requirement is met. initData calls request, which shows a progress dialog
 * and asks the TagPresenter for the user's counts. getApplyNum then colours each met requirement,
 * writes the current/required figures into the labels, and raises an error flag for each unmet
 * one. The confirm button runs checkParam. Only when it passes does the button send paramsMap
 * through applyOther, whose success callback refreshes the hosting MyTagActivity. onFail hides the
 * dialog and shows the message.
 */
package com.evlatro.pet.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.TagContract;
import com.evlatro.pet.model.entity.ApplyNumBean;
import com.evlatro.pet.presenter.TagPresenter;
import com.evlatro.pet.view.activity.MyTagActivity;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.HashMap;
import java.util.Map;

public class ScienceTagFragment extends BaseMVPFragment<MultiplePresenter<ScienceTagFragment>> implements TagContract.ITagView{

    /**
     * Each flag is set by getApplyNum when its requirement is unmet, and checkParam tests them in
     * this order: avatar, phone, likes, follows, posts.
     */
    private boolean iconError=false;
    private boolean phoneError=false;
    private boolean goodError=false;
    private boolean careError=false;
    private boolean writeError=false;
    /**
     * Becomes true on the first getApplyNum response; until then a confirm click reloads the
     * counts instead of submitting.
     */
    private boolean numLoaded=false;
    private ImageView ivIconCheck ;
    private TextView  btIcon;
    private ImageView ivPhoneCheck ;
    private TextView  btPhone;
    private ImageView ivGoodCheck ;
    private TextView  btGood;
    private ImageView ivCareCheck ;
    private TextView  btCare;
    private ImageView ivWriteCheck ;
    private TextView btWrite ;
    /**
     * Assigned inside createPresenter, which must have run before request or the confirm handler
     * uses it.
     */
    private TagPresenter tagPresenter;
    /**
     * Reused on every confirm click; only the lableValue key is put, so repeated clicks overwrite
     * the same entry.
     */
    private final Map<String, Object> paramsMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_science_tag;
    }

    /**
     * The attached Bundle is empty, and this fragment reads no arguments from it.
     */
    public static ScienceTagFragment newInstance() {
        ScienceTagFragment fragment = new ScienceTagFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        ivIconCheck = view.findViewById(R.id.ivIconCheck);
        btIcon = view.findViewById(R.id.btIcon);
        ivPhoneCheck = view.findViewById(R.id.ivPhoneCheck);
        btPhone = view.findViewById(R.id.btPhone);
        ivGoodCheck = view.findViewById(R.id.ivGoodCheck);
        btGood = view.findViewById(R.id.btGood);
        ivCareCheck = view.findViewById(R.id.ivCareCheck);
        btCare = view.findViewById(R.id.btCare);
        ivWriteCheck = view.findViewById(R.id.ivWriteCheck);
        btWrite = view.findViewById(R.id.btWrite);
        ((BoldTextView) view.findViewById(R.id.btOk)).setOnClickListener(v -> {
            // A failed check shows its own toast or starts a reload, so nothing is sent here.
            if (checkParam()){
                showProgressDialog();
                paramsMap.put("lableValue","yellow_copda");
                tagPresenter.applyOther(paramsMap);
            }
        });
    }


    /**
     * Returns false and triggers request when the counts have not arrived. Otherwise it checks the
     * flags in a fixed order and toasts only the first failure. For example, with no avatar and
     * too few likes, only the avatar message appears.
     */
    private boolean checkParam(){
        if (!numLoaded) {
            request();
            return false;
        }
        if (iconError) {
            ToastUtils.showToast("您还未上传头像");
            return false;
        }
        if (phoneError){
            ToastUtils.showToast("您还未绑定手机");
            return false;
        }
        if (goodError){
            ToastUtils.showToast("您的获赞数不足");
            return false;
        }
        if (careError){
            ToastUtils.showToast("您的关注数不足");
            return false;
        }
        if (writeError){
            ToastUtils.showToast("您的发布数不足");
            return false;
        }
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    /**
     * The dialog stays up until getApplyNum or onFail hides it.
     */
    private void request(){
        showProgressDialog();
        tagPresenter.getApplyNum();
    }

    @Override
    public void applyDoctor(String response) {

    }

    @Override
    public void applyOfficial(String response) {

    }

    /**
     * Casts mContext to MyTagActivity, so the fragment must be hosted by that activity.
     */
    @Override
    public void applyOther(String response) {
        hideProgressDialog();
        ToastUtils.showToast("申请成功");
        ((MyTagActivity)mContext).refresh();
    }

    @Override
    public void getApplyNum(ApplyNumBean response) {
        hideProgressDialog();
        numLoaded=true;
        if (response.isUploadAvatarFlag()){
            ivIconCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btIcon.setTextColor(getResources().getColor(R.color.color_020304));
        }else iconError=true;
        if (response.isBindMobileFlag()){
            ivPhoneCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btPhone.setTextColor(getResources().getColor(R.color.color_020304));
        }else phoneError=true;
        btGood.setText("获赞不低于300（当前"+response.getLikesNum()+"/300）");
        if (response.getLikesNum()>=300){
            ivGoodCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btGood.setTextColor(getResources().getColor(R.color.color_020304));
        }else goodError=true;

        btCare.setText("关注数不低于3人（当前"+response.getFollowNum()+"/3）");
        if (response.getFollowNum()>=3){
            ivCareCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btCare.setTextColor(getResources().getColor(R.color.color_020304));
        }else careError=true;

        btWrite.setText("投稿新手养宠、护理、医疗、测评等板块原创养宠经验10篇（当前"+response.getPublishCopdaNum()+"/10）");
        if (response.getPublishCopdaNum()>=10){
            ivWriteCheck.setColorFilter(getResources().getColor(R.color.color_FFD345));
            btWrite.setTextColor(getResources().getColor(R.color.color_020304));
        }else writeError=true;
    }

    @Override
    protected MultiplePresenter<ScienceTagFragment> createPresenter() {
        // Wraps a single TagPresenter and stores it in tagPresenter as a side effect of building
        // the array.
        MultiplePresenter<ScienceTagFragment> multiplePresenter = new MultiplePresenter<>(this);
        TagPresenter[] presenters = {tagPresenter=new TagPresenter()};
        multiplePresenter.addPresenter(presenters);
        return multiplePresenter;
    }

    @Override
    public void onFail(String tip) {
        hideProgressDialog();
        ToastUtils.showToast(tip);
    }
}
