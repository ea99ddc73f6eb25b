/*
 * Wraps an inflated item view and caches child views by id, so repeated binds skip findViewById.
 */
package com.cjj.commonlibrary.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RViewHolder extends RecyclerView.ViewHolder {

    private View mConvertView;
    private SparseArray<View> mViews;


    /**
     * Private, so instances come only from createViewHolder.
     */
    private RViewHolder(View itemView) {
        super(itemView);
        mConvertView =itemView;
        mViews=new SparseArray<>();

    }

    /**
     * 获取静态ViewHolder，将具体的ViewHOlder生成放置到外部，避免内部逻辑影响到本身扩展性
     */
    public static RViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId){
        // Passing false for attachToRoot lets the RecyclerView add the view itself; parent only
        // supplies layout params.
        View itemView=LayoutInflater.from(context).inflate(layoutId,parent,false);
        return new RViewHolder(itemView);
    }

    /**
     * 通过viewId获取控件,,,此为核心方法
     * 通过键值对缓存，提升Item复用机制时的加载速度
     */
    public <V extends View> V getView(int viewId){
        View view=mViews.get(viewId);
        if (view==null){
            // A miss looks the id up once and caches the result, including null when the id is
            // absent.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId,view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller.
        return (V) view;
    }

   public View getConvertView(){
        return mConvertView;
   }


}
