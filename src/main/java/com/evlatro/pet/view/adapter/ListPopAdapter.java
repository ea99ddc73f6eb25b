/*
 * Feeds a plain ListView-style popup with one row per pet, showing a circle-cropped avatar and the
 * nickname. getView inflates a new row on every call and builds the avatar URL by prefixing the
 * stored path with AppRetrofitServiceManager.qiniuUrl.
 */
package com.evlatro.pet.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MePetBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;

import java.util.List;

public class ListPopAdapter extends BaseAdapter {
    private List<MePetBean.DataBean> data;
    private Context context;

    public ListPopAdapter(List<MePetBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing on size().
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int which) {
        return data.get(which);
    }

    @Override
    public long getItemId(int which) {
        // The position itself is used as the id, so ids change if the list is reordered.
        return which;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every call without attaching it to parent; the passed
        // convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_pop, null);
        ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
        TextView tvName = convertView.findViewById(R.id.tvName);
        // The avatar path is appended to qiniuUrl as is, so a stored path must not repeat the
        // prefix; results are disk-cached with DiskCacheStrategy.ALL.
        Glide.with(context).load(AppRetrofitServiceManager.qiniuUrl + data.get(position).getAvatar()).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);
        tvName.setText(data.get(position).getNickName());

        return convertView;
    }
}
