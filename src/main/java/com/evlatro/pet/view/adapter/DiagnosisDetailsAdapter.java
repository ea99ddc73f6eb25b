/*
 * Builds the online-diagnosis form as a RecyclerView of three row styles, chosen by
 * DiagnosisDetailsBean view type: a static header, a pet summary card, and a bottom section with
 * three text fields, an image grid and a submit button. The bottom row nests an AddImgAdapter over
 * the bean's image list and forwards its add and delete taps to the adapter's
 * OnDiagnosisClickListener. Submitting reads the three fields at tap time and hands their text to
 * that same listener. The listener is expected to change the image list and refresh the adapter.
 */
package com.evlatro.pet.view.adapter;

import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.DiagnosisDetailsBean;
import com.evlatro.pet.view.weiget.SolveEditTextScrollClash;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class DiagnosisDetailsAdapter extends RViewAdapter<DiagnosisDetailsBean> {
    public DiagnosisDetailsAdapter(List<DiagnosisDetailsBean> datas) {
        super(datas);
        addItemStyles(new DiagnosisHeadViewHolder());
        addItemStyles(new DiagnosisContentHolder());
        addItemStyles(new DiagnosisBottomHolder());
    }


    /**
     * Null until setOnDiagnosisClickListener is called; every forwarding site checks for null, so
     * image and submit taps are dropped until then.
     */
    private OnDiagnosisClickListener onDiagnosisClickListener;

    public void setOnDiagnosisClickListener(OnDiagnosisClickListener onDiagnosisClickListener) {
        this.onDiagnosisClickListener = onDiagnosisClickListener;
    }

    /**
     * addImgClick and deleteImgClick relay the nested image grid's taps, with the tapped image's
     * position for deletes; onDiagnosisCommit gets the pet-info, problem and problem-description
     * texts in that order.
     */
    public interface OnDiagnosisClickListener {
        void addImgClick();

        void deleteImgClick(int position);

        void onDiagnosisCommit(String tvPerInfoText, String tvYaNoText, String etYaNoText);
    }

    class DiagnosisHeadViewHolder implements RViewItem<DiagnosisDetailsBean> {

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_online_head;
        }

        @Override
        public boolean isItemView(DiagnosisDetailsBean item, int position) {
            return item.getViewType() == DiagnosisDetailsBean.DIAGNOSIS_HEAD;
        }

        /**
         * The header layout is static, so nothing is bound.
         */
        @Override
        public void convert(RViewHolder holder, DiagnosisDetailsBean diagnosisDetailsBean, int position) {

        }

    }

    class DiagnosisContentHolder implements RViewItem<DiagnosisDetailsBean> {

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_online_content;
        }

        @Override
        public boolean isItemView(DiagnosisDetailsBean item, int position) {
            return item.getViewType() == DiagnosisDetailsBean.DIAGNOSIS_CONTENT;
        }

        @Override
        public void convert(RViewHolder holder, DiagnosisDetailsBean diagnosisDetailsBean, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            BoldTextView btName = holder.getView(R.id.btName);
            BoldTextView btDes = holder.getView(R.id.btDes);
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(diagnosisDetailsBean.getOnlineDiagnosisBean().getPetUrl()))
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);

            btName.setText(diagnosisDetailsBean.getOnlineDiagnosisBean().getPetName());

            // Age label: a positive getPetAge gives years (岁); otherwise a month count of "0"
            // gives days (天) and any other month count gives months (个月). Example: age 0, months
            // "0", days 12 gives "12天"; age 0, months "5" gives "5个月". getBirthMonthNum must be
            // non-null because equals is called on it.
            String age = "";

            if (diagnosisDetailsBean.getOnlineDiagnosisBean().getPetAge() > 0) {
                age = diagnosisDetailsBean.getOnlineDiagnosisBean().getPetAge() + "岁";
            } else {
                if (diagnosisDetailsBean.getOnlineDiagnosisBean().getBirthMonthNum().equals("0")) {
                    age = diagnosisDetailsBean.getOnlineDiagnosisBean().getBirthDayNum() + "天";
                } else {
                    age = diagnosisDetailsBean.getOnlineDiagnosisBean().getBirthMonthNum() + "个月";
                }
            }

            String weight = "";
            // Weight must parse as a number, since Double.parseDouble throws on null or
            // non-numeric text; zero or negative weights are left out, and others get a "KG"
            // suffix.
            if (Double.parseDouble(diagnosisDetailsBean.getOnlineDiagnosisBean().getPetWeight()) <= 0) {
                weight = "";
            } else {
                weight = diagnosisDetailsBean.getOnlineDiagnosisBean().getPetWeight() + "KG";
            }

            // Fields are joined with three spaces, so an empty weight still leaves trailing
            // separator spaces.
            btDes.setText(diagnosisDetailsBean.getOnlineDiagnosisBean().getPetType() + "   " +
                    diagnosisDetailsBean.getOnlineDiagnosisBean().getPetSex() + "   " +
                    age + "   " +
                    diagnosisDetailsBean.getOnlineDiagnosisBean().getPetFertility() + "   " +
                    weight);

        }

    }

    class DiagnosisBottomHolder implements RViewItem<DiagnosisDetailsBean> {

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_diagnosis_bottom;
        }

        @Override
        public boolean isItemView(DiagnosisDetailsBean item, int position) {
            return item.getViewType() == DiagnosisDetailsBean.DIAGNOSIS_BOTTOM;
        }

        @Override
        public void convert(RViewHolder holder, DiagnosisDetailsBean diagnosisDetailsBean, int position) {
            EditText etPetInfo = holder.getView(R.id.etPetInfo);
            EditText etProblem = holder.getView(R.id.etProblem);
            EditText etProblemDes = holder.getView(R.id.etProblemDes);

            //对scrollview中Edittext多行滑动的处理
            etProblem.setOnTouchListener(new SolveEditTextScrollClash(etProblem));
            etProblemDes.setOnTouchListener(new SolveEditTextScrollClash(etProblemDes));

            BoldTextView btOk = holder.getView(R.id.btOk);
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            // A three-column grid whose cell size is (screen width in px minus the dp_80 dimension
            // in px) / 3. The cast applies to the difference before the integer division: 1080 -
            // 240.0 = 840, giving 280; 1000 - 241.5 gives 758, then 252.
            rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 3));
            DisplayMetrics displayMetrics = rvImg.getContext().getResources().getDisplayMetrics();
            float width = rvImg.getContext().getResources().getDimension(R.dimen.dp_80);
            // A new AddImgAdapter is built on every bind over the bean's live image list, so
            // changes the listener makes to that list show up after the row is bound again.
            AddImgAdapter addImgAdapter = new AddImgAdapter(diagnosisDetailsBean.getPetDesBean().getImgs(), (int) (displayMetrics.widthPixels - width) / 3);
            addImgAdapter.setOnImgClickListener(new AddImgAdapter.OnImgClickListener() {
                @Override
                public void onAddImgClick() {
                    if (onDiagnosisClickListener != null) {
                        onDiagnosisClickListener.addImgClick();
                    }
                }

                @Override
                public void onDeleteClick(int position) {
                    if (onDiagnosisClickListener != null) {
                        onDiagnosisClickListener.deleteImgClick(position);
                    }
                }
            });
            rvImg.setAdapter(addImgAdapter);

            // Submission proceeds only when ClickUtils.isFastClick() returns true. The three
            // EditTexts are read at tap time, so the listener gets what is currently typed, not
            // the text at bind time.
            btOk.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) {
                    if (onDiagnosisClickListener != null) {
                        //诊断重复点击
                        String tvPerInfoText = etPetInfo.getText().toString();
                        String tvYaNoText = etProblem.getText().toString();
                        String etYaNoText = etProblemDes.getText().toString();
                        onDiagnosisClickListener.onDiagnosisCommit(tvPerInfoText, tvYaNoText, etYaNoText);
                    }
                }
            });
        }

    }
}
