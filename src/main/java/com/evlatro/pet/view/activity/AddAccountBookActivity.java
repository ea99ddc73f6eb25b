/*
 * Screen for adding one income or expense entry to a pet's account book. The pet comes from the
 * launching intent or from SelectPetActivity, the entry category from
 * SelectAccountBookTypeActivity, the direction from a bottom dialog and the date from a picker;
 * each choice is stored in fields. On the OK button, saveData checks those fields in order, builds
 * a request map and hands it to the presenter. The presenter answers through onFail or
 * addAccountBook; on success an AccountBookEvent.REFRESH is posted on the default EventBus and the
 * screen closes.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bumptech.glide.Glide;
import com.evlatro.pet.R;
import com.evlatro.pet.model.AccountBook01Bean;
import com.evlatro.pet.model.AccountBookContract;
import com.evlatro.pet.model.entity.AccountBookBean;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.RecordTypeBean;
import com.evlatro.pet.model.event.AccountBookEvent;
import com.evlatro.pet.presenter.AccountBookPresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddAccountBookActivity extends BaseMVPActivity<AccountBookPresenter>implements AccountBookContract.IAccountBookView
{
	@BindView(R.id.llTop)LinearLayout llTop;
	@BindView(R.id.ivBack)ImageView ivBack;
	@BindView(R.id.tvTypeName)TextView tvTypeName;
	@BindView(R.id.tvPayType)TextView tvPayType;
	@BindView(R.id.tvPayTime)TextView tvPayTime;
	@BindView(R.id.ivIcon)ImageView ivIcon;
	@BindView(R.id.tvJzType)TextView tvJzType;
	@BindView(R.id.etMoney)EditText etMoney;
	@BindView(R.id.etNote)EditText etNote;
	private MePetBean mePetBean;
	/**
	 * payTime, year, month and day are all set together by the date picker and stay null until a
	 * date is chosen; money and note are re-read from the inputs on every save.
	 */
	private String payTime,money,note,year,month,day;
	/**
	 * Created on first use and reused, so later openings show the same dialog instance.
	 */
	private CustomDialog payTypeDialog;
	/**
	 * Null until a category comes back from SelectAccountBookTypeActivity; saveData refuses to
	 * submit while it is null.
	 */
	private RecordTypeBean recordTypeBean;
	private int payType=-1;//  1：支出   2：收入
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_add_account_book;
	}
	
	@Override
	protected void initView()
	{
		// Top padding equal to the status bar height keeps the header below the status bar.
		llTop.setPadding(0,getStatusBarHeight(),0,0);
		ivBack.setOnClickListener(v->finish());
		String petId=getIntent().getStringExtra("petId");
		String petNickName=getIntent().getStringExtra("petNickName");
		// The book starts as the pet passed in the intent; only id and name are filled, which is
		// all saveData and the title use.
		mePetBean=new MePetBean();
		mePetBean.setId(petId);
		mePetBean.setPetName(petNickName);
		tvTypeName.setText(mePetBean.getPetName());
		tvPayType.setText("支出");
		// Defaults to expense, so a user who never opens the type dialog still submits type 1.
		payType=1;
	}
	
	@OnClick({R.id.reSelectBook,R.id.rePayType,R.id.rePayTime,R.id.reJzType,R.id.btOk}) public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.reSelectBook:
				// Request codes 1004 (pet) and 1003 (category) are matched again in
				// onActivityResult; changing one here needs the same change there.
				startActivityForResult(new Intent(this,SelectPetActivity.class),1004);
				break;
			case R.id.rePayType:
				showPayTypeDialog();
				break;
			case R.id.rePayTime:
				// Hides the keyboard first so it does not cover the picker.
				hideSoftInputFromWindow(null);
				showTimeDialog();
				break;
			case R.id.reJzType:
				startActivityForResult(new Intent(this,SelectAccountBookTypeActivity.class),1003);
				break;
			case R.id.btOk:
				// Returns early without saving when ClickUtils.isFastClick reports false.
				if (!ClickUtils.isFastClick()) return;
				saveData();
				break;
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure with a toast, so only one missing
	 * field is reported per tap. The progress dialog is shown only after every check has passed.
	 */
	private void saveData()
	{
		money=etMoney.getText().toString();
		note=etNote.getText().toString();
		if (mePetBean==null)
		{
			ToastUtils.showToast("请选择账本类型");
			return;
		}
		if (payType==-1)
		{
			ToastUtils.showToast("请选择收支类型");
			return;
		}
		if (TextUtils.isEmpty(payTime))
		{
			ToastUtils.showToast("请选择收支时间");
			return;
		}
		if (recordTypeBean==null)
		{
			ToastUtils.showToast("请选择记账类型");
			return;
		}
		if (TextUtils.isEmpty(money))
		{
			ToastUtils.showToast("请输入金额");
			return;
		}
		// A non-number such as "12a" makes parseDouble throw, and the same amount prompt is shown;
		// "12.5" becomes 12.5 and goes on to MoneyUtils.enMoney.
		double amount;
		try
		{
			amount=Double.parseDouble(money);
		}
		catch (NumberFormatException e)
		{
			ToastUtils.showToast("请输入金额");
			return;
		}
		showProgressDialog();
		Map<String,Object>map=new HashMap<>();
		map.put("balanceType",payType);
		map.put("billTime",payTime);
		map.put("dayStr",day);
		map.put("monthStr",month);
		map.put("yearStr",year);
		map.put("iconType",recordTypeBean.getTag());
		map.put("num",MoneyUtils.enMoney(amount));
		map.put("petId",mePetBean.getId());
		// An empty note leaves out the remark key entirely instead of sending an empty value.
		if (!TextUtils.isEmpty(note)) map.put("remark",note);
		mPresenter.addAccountBook(map);
	}
	
	@Override
	protected AccountBookPresenter createPresenter()
	{
		return new AccountBookPresenter();
	}
	
	@Override
	public void onFail(String msg)
	{
		hideProgressDialog();
		ToastUtils.showToast(msg);
	}
	
	private void showTimeDialog()
	{
		// The picker opens on the current moment, and only year, month and day columns are shown.
		Calendar selectDate=Calendar.getInstance(Locale.CHINA);
		selectDate.setTime(new Date());
		new TimePickerBuilder(this,(date,view)->
		{
			// The full timestamp is sent as billTime, the three parts as separate keys, and only
			// the date is shown on screen.
			payTime=DateUtils.getTime("yyyy-MM-dd HH:mm:ss",date);
			year=DateUtils.getTime("yyyy",date);
			month=DateUtils.getTime("MM",date);
			day=DateUtils.getTime("dd",date);
			tvPayTime.setText(DateUtils.getTime("yyyy-MM-dd",date));
		}).setType(new boolean[]{true,true,true,false,false,false}).setCancelText("取消").setSubmitText("确定").setContentTextSize(16)
				.setTitleSize(16).setTitleText("收支时间").setOutSideCancelable(false).isCyclic(true)
				.setTitleColor(ContextCompat.getColor(this,R.color.color_020304)).setSubmitColor(ContextCompat.getColor(this,R.color.colorAccent))
				.setCancelColor(ContextCompat.getColor(this,R.color.color_7B7A8B)).setDate(selectDate).setLabel("年","月","日","时","分","秒").build().show();
	}
	
	private void showPayTypeDialog()
	{
		// Reuses the two-option layout dialog_select_sex and relabels its views: tvMan becomes
		// expense (type 1) and tvWeMan becomes income (type 2). Cancel closes it and leaves
		// payType as it was.
		if (payTypeDialog==null) payTypeDialog=new CustomDialog(this,1.0F,0.0F,Gravity.BOTTOM)
		{
			@Override
			protected int getLayoutId()
			{
				return R.layout.dialog_select_sex;
			}
			
			@Override
			protected void onBindView()
			{
				TextView manView=(TextView)getView(R.id.tvMan);
				TextView weManView=(TextView)getView(R.id.tvWeMan);
				weManView.setText("收入");
				manView.setText("支出");
				TextView cancelView=(TextView)getView(R.id.tvCancel);
				weManView.setOnClickListener(v->
				{
					tvPayType.setText("收入");
					payType=2;
					dismiss();
				});
				manView.setOnClickListener(v->
				{
					tvPayType.setText("支出");
					payType=1;
					dismiss();
				});
				cancelView.setOnClickListener(v->dismiss());
			}
		};
		payTypeDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Cancelled results are ignored, so earlier choices stay in place; on RESULT_OK the chosen
		// object is read from the "data" extra.
		if (requestCode==1004&&resultCode==RESULT_OK)
		{
			mePetBean=(MePetBean)data.getSerializableExtra("data");
			// A pet picked here gets the "账本" suffix, while the name from the intent in initView
			// is shown without it.
			tvTypeName.setText(mePetBean.getPetName()+"账本");
		}
		else if (requestCode==1003&&resultCode==RESULT_OK)
		{
			recordTypeBean=(RecordTypeBean)data.getSerializableExtra("data");
			tvJzType.setText(recordTypeBean.getName());
			Glide.with(this).load(recordTypeBean.getIcon()).into(ivIcon);
		}
	}
	
	@Override
	public void addAccountBook(String result)
	{
		// Called by the presenter on success; the posted refresh event lets other screens reload
		// before this one finishes.
		hideProgressDialog();
		ToastUtils.showToast("添加成功");
		EventBus.getDefault().post(new AccountBookEvent(AccountBookEvent.REFRESH));
		finish();
	}
	
	/**
	 * This screen only adds entries, so the contract's list, chart and delete callbacks do nothing
	 * here.
	 */
	@Override
	public void getAccountBookList(AccountBook01Bean bean)
	{
		
	}
	
	@Override
	public void getAccountBookTb(AccountBookBean bean)
	{
		
	}
	
	@Override
	public void deleteAccountBook(String result)
	{
		
	}
}
