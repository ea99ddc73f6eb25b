/*
 * Connects an add-entry activity to its layout. The constructor finds nine views by id, casts each
 * to its declared type and stores it in the activity's fields. It then attaches debouncing click
 * listeners to five more views and routes every click to the activity's single onClick, which
 * switches on the view id. References to those five views are kept so unbind can detach their
 * listeners and clear every field.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class AddAccountBookActivity_ViewBinding implements Unbinder
{
	private AddAccountBookActivity target;
	private View reSelectBookView;
	private View rePayTypeView;
	private View rePayTimeView;
	private View reJzTypeView;
	private View btOkView;
	
	public AddAccountBookActivity_ViewBinding(AddAccountBookActivity target)
	{
		// Without an explicit root, the whole window's decor view is searched.
		this(target,target.getWindow().getDecorView());
	}
	
	public AddAccountBookActivity_ViewBinding(AddAccountBookActivity target,View source)
	{
		this.target=target;
		target.llTop= Utils.findRequiredViewAsType(source,R.id.llTop,"field 'llTop'",LinearLayout.class);
		target.ivBack= Utils.findRequiredViewAsType(source,R.id.ivBack,"field 'ivBack'",ImageView.class);
		target.tvTypeName= Utils.findRequiredViewAsType(source,R.id.tvTypeName,"field 'tvTypeName'",TextView.class);
		target.tvPayType= Utils.findRequiredViewAsType(source,R.id.tvPayType,"field 'tvPayType'",TextView.class);
		target.tvPayTime= Utils.findRequiredViewAsType(source,R.id.tvPayTime,"field 'tvPayTime'",TextView.class);
		target.ivIcon= Utils.findRequiredViewAsType(source,R.id.ivIcon,"field 'ivIcon'",ImageView.class);
		target.tvJzType= Utils.findRequiredViewAsType(source,R.id.tvJzType,"field 'tvJzType'",TextView.class);
		target.etMoney= Utils.findRequiredViewAsType(source,R.id.etMoney,"field 'etMoney'",EditText.class);
		target.etNote= Utils.findRequiredViewAsType(source,R.id.etNote,"field 'etNote'",EditText.class);
		// One local variable is reused for each clickable view; the field copies are what unbind
		// later relies on.
		View view;
		view=Utils.findRequiredView(source,R.id.reSelectBook,"method 'onClick'");
		reSelectBookView=view;
		// The listener passes the clicked view itself, so the activity tells buttons apart by id
		// and no per-button method is needed.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked){target.onClick(clicked);}
		});
		view=Utils.findRequiredView(source,R.id.rePayType,"method 'onClick'");
		rePayTypeView=view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked){target.onClick(clicked);}
		});
		view=Utils.findRequiredView(source,R.id.rePayTime,"method 'onClick'");
		rePayTimeView=view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked){target.onClick(clicked);}
		});
		view=Utils.findRequiredView(source,R.id.reJzType,"method 'onClick'");
		reJzTypeView=view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked){target.onClick(clicked);}
		});
		view=Utils.findRequiredView(source,R.id.btOk,"method 'onClick'");
		btOkView=view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked){target.onClick(clicked);}
		});
	}
	
	@Override
	public void unbind()
	{
		AddAccountBookActivity target=this.target;
		// A second unbind throws, because the target was set to null on the first.
		if (target==null)throw new IllegalStateException("Bindings already cleared.");
		this.target=null;
		target.llTop=null;
		target.ivBack=null;
		target.tvTypeName=null;
		target.tvPayType=null;
		target.tvPayTime=null;
		target.ivIcon=null;
		target.tvJzType=null;
		target.etMoney=null;
		target.etNote=null;
		// Listeners are removed before the references are dropped, so the views no longer call
		// back into the activity.
		reSelectBookView.setOnClickListener(null);
		reSelectBookView=null;
		rePayTypeView.setOnClickListener(null);
		rePayTypeView=null;
		rePayTimeView.setOnClickListener(null);
		rePayTimeView=null;
		reJzTypeView.setOnClickListener(null);
		reJzTypeView=null;
		btOkView.setOnClickListener(null);
		btOkView=null;
	}
}
