/*
 * Feeds a RecyclerView with a fixed list of seven photo filters, each shown as a preview image
 * loaded from app assets plus a label. The list is built once in the constructor with the first
 * entry checked. Tapping a row reports its PhotoFilter to the FilterListener given at
 * construction, moves the single checked flag to that row and rebinds every row so only that row's
 * label is drawn in white.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.R;

import ja.burhanrashid52.photoeditor.PhotoFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    /**
     * Receives the filter of each tapped row.
     */
    private FilterListener mFilterListener;
    /**
     * Row order is the order of setupFilters; exactly one entry has checked set after construction
     * and after any tap.
     */
    private List<Filter> mPairList = new ArrayList<>();

    public FilterViewAdapter(FilterListener filterListener) {
        mFilterListener = filterListener;
        setupFilters();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Filter item = mPairList.get(position);
        // The preview is decoded from assets on every bind; when decoding yields null the image
        // view is not touched.
        Bitmap bitmapFromAsset = getBitmapFromAsset(holder.itemView.getContext(), item.img);
        if (bitmapFromAsset != null)
            holder.mImageFilterView.setImageBitmap(bitmapFromAsset);
        holder.mTxtFilterName.setText(item.name.replace("_", " "));
        // The checked row's text is white and all others use color_666666; because the click
        // handler calls notifyDataSetChanged, both the old and the new checked rows get repainted.
        if (mPairList.get(position).checked) {
            holder.mTxtFilterName.setTextColor(BaseApp.getContext().getResources().getColor(R.color.white));
        } else {
            holder.mTxtFilterName.setTextColor(BaseApp.getContext().getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    public int getItemCount() {
        return mPairList.size();
    }

    /**
     * Helper method to extract bitmap from the asset
     *
     * @return - bitmap extracted from Asset Manager
     */
    private Bitmap getBitmapFromAsset(Context context, String img) {
        AssetManager assetManager = context.getAssets();
        try {
            // try-with-resources closes the stream; an IOException from opening, reading or
            // closing is printed and turned into null, and BitmapFactory may also return null for
            // data it cannot decode.
            try (InputStream inputStream = assetManager.open(img)) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method will create filter pair list which is used to display
     * the filters with its name
     */
    private void setupFilters() {
        // Each entry pairs an asset path under filters/ with the PhotoFilter it applies and a
        // display name; only the first, PhotoFilter.NONE, starts checked.
        mPairList.add(new Filter("filters/original.jpg", PhotoFilter.NONE, "原图", true));
        mPairList.add(new Filter("filters/auto_fix.jpg", PhotoFilter.AUTO_FIX, "自然", false));
        mPairList.add(new Filter("filters/temprature.jpg", PhotoFilter.SATURATE, "温暖", false));
        mPairList.add(new Filter("filters/contrast.jpg", PhotoFilter.CONTRAST, "典雅", false));
        mPairList.add(new Filter("filters/vignette.jpg", PhotoFilter.VIGNETTE, "晕影", false));
        mPairList.add(new Filter("filters/gray_scale.jpg", PhotoFilter.GRAY_SCALE, "黑白", false));
        mPairList.add(new Filter("filters/flip_horizental.jpg", PhotoFilter.FLIP_HORIZONTAL, "镜像", false));
    }

    /**
     * ViewHolder for the filter view item
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageFilterView;
        TextView mTxtFilterName;

        ViewHolder(View itemView) {
            super(itemView);
            mImageFilterView = itemView.findViewById(R.id.imgFilterView);
            mTxtFilterName = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current adapter position picks both the filter to report and
                    // the row to check: tapping the fourth row reports CONTRAST, then clears
                    // checked on the other six rows, including the original.
                    int itemPosition = getAdapterPosition();
                    mFilterListener.onFilterSelected(mPairList.get(itemPosition).filter);
                    for (int i = 0; i < mPairList.size(); i++) {
                        if (i == getAdapterPosition()) {
                            mPairList.get(i).checked = true;
                        } else {
                            mPairList.get(i).checked = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Helper class for holding the single filter detail which includes
     * the preview asset path, the filter, its name and whether it is checked
     */
    private static class Filter {
        String img;
        PhotoFilter filter;
        String name;
        boolean checked;

        public Filter(String img, PhotoFilter filter, String name, boolean checked) {
            this.img = img;
            this.filter = filter;
            this.name = name;
            this.checked = checked;
        }
    }
}
