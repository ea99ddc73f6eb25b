/*
 * Binds two views of an activity's window, a pull-to-refresh layout and a goods list, into the
 * activity's fields by resource id, and clears them again on unbind. The target is kept only so
 * unbind can find those fields.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActionGoodsListActivity_ViewBinding implements Unbinder
{
	private ActionGoodsListActivity target;
	
	public ActionGoodsListActivity_ViewBinding(ActionGoodsListActivity target)
	{
		// Uses the window's decor view as the root, so both ids are looked up across the whole
		// window.
		this(target,target.getWindow().getDecorView());
	}
	
	public ActionGoodsListActivity_ViewBinding(ActionGoodsListActivity target,View source)
	{
		this.target=target;
		target.refreshLayout= Utils.findRequiredViewAsType(source,R.id.refreshLayout,"field 'refreshLayout'",SmartRefreshLayout.class);
		target.rvGoods= Utils.findRequiredViewAsType(source,R.id.rvGoods,"field 'rvGoods'",RecyclerView.class);
	}
	
	@Override
	public void unbind()
	{
		ActionGoodsListActivity target=this.target;
		// Unbinding twice throws rather than failing silently; after the first call the target
		// reference is already null.
		if (target==null)throw new IllegalStateException("Bindings already cleared.");
		this.target=null;
		target.refreshLayout=null;
		target.rvGoods=null;
	}
}
