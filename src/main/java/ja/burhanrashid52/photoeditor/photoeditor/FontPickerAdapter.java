/*
 * Binds font choices into a RecyclerView, showing per row a selection background, a download
 * marker and a progress bar, and reports the chosen font path through OnFontPickerClickListener. A
 * row's font file lives on external storage at a path built from its url field; binding compares
 * that file's size with the row's expected size and deletes a mismatch. Tapping either selects and
 * reports a usable row or starts a download through DownloadUtil, tracking the bean in downloading
 * until it succeeds or fails and then rebinding. The list passed in is used directly and its
 * selected flags are changed in place.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.utils.DownloadUtil;
import com.cjj.commonlibrary.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Font choices. Row 0 is the built-in default. Other rows show a remote icon and need their file
 * under "/EvlaTro/" on external storage before they can be selected.
 */
public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private OnFontPickerClickListener onFontPickerClickListener;
    private List<FontBean> fontPicker;
    /**
     * Beans whose download is running; FontBean defines no equals or hashCode, so membership is by
     * object identity.
     */
    private final Set<FontBean> downloading = new HashSet<>();

    FontPickerAdapter(Context context, List<FontBean> fontPicker) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fontPicker = fontPicker;
    }

    /**
     * getDefaultFont returns a new empty list, so with this constructor getItemCount reports zero
     * rows.
     */
    FontPickerAdapter(Context context) {
        this(context, getDefaultFont());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View photoView = inflater.inflate(R.layout.font_picker_item_list, parent, false);
        return new ViewHolder(photoView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Row 0 shows its text label instead of a remote icon; other rows load the icon URL,
        // formatted by AppRetrofitServiceManager, with Glide.
        if (position == 0) {
            holder.tv.setVisibility(View.VISIBLE);
        } else {
            holder.tv.setVisibility(View.GONE);
            Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(fontPicker.get(position).icon)).into(holder.iv);
        }
        if (fontPicker.get(position).selected) {
            holder.item.setBackground(ResourcesCompat.getDrawable(BaseApp.getContext().getResources(), R.drawable.font_check, null));
        } else {
            holder.item.setBackground(ResourcesCompat.getDrawable(BaseApp.getContext().getResources(), R.drawable.font_check_no, null));

        }
        // Local path of this row's font, e.g. a url of "a.ttf" gives <external
        // storage>/EvlaTro/a.ttf; the same relative url is what gets downloaded.
        final String url = Environment.getExternalStorageDirectory() + "/EvlaTro/" + fontPicker.get(position).url;
        boolean isDefault = position == 0;
        final boolean isDownloading = downloading.contains(fontPicker.get(position));
        // A row in downloading shows the progress bar in place of its icon, so a rebind after
        // notifyDataSetChanged keeps the bar for downloads still running.
        holder.progressbar.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        holder.iv.setVisibility(isDownloading ? View.GONE : View.VISIBLE);
        // A font file whose size doesn't match is treated as incomplete and removed, unless the
        // row's download is still running (tracked in downloading)
        if (isDefault || isDownloading || FileUtils.isFileExists(url) && com.cjj.commonlibrary.utils.FileUtils.getSize(url, com.cjj.commonlibrary.utils.FileUtils.SIZETYPE_B) == fontPicker.get(position).size) {
            holder.ivDownload.setVisibility(View.GONE);
        } else {
            if (FileUtils.isFileExists(url)) {
                FileUtils.delete(url);
            }
            holder.ivDownload.setVisibility(View.VISIBLE);
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While this row's download is running, further taps are
                // ignored.
                if (downloading.contains(fontPicker.get(position))) {
                    return;
                }
                // Selection moves only to the default row or to a row whose file already exists;
                // tapping a missing font leaves the current selection as it was.
                if (isDefault || FileUtils.isFileExists(url)) {
                    for (int i=0; i<fontPicker.size(); i++) {
                        if (position != i) {
                            fontPicker.get(i).selected = false;
                        }

                    }
                    fontPicker.get(position).selected = true;
                }
                notifyDataSetChanged();
                if (onFontPickerClickListener != null) {
                    // Row 0 reports an empty string, an existing file reports its full path, and
                    // otherwise a download starts; all three branches run only when a listener has
                    // been set.
                    if (position == 0) {
                        onFontPickerClickListener.onFontPickerClickListener("");
                    } else if (FileUtils.isFileExists(url)) {
                        onFontPickerClickListener.onFontPickerClickListener(url);
                    } else {
                        final FontBean bean = fontPicker.get(position);
                        // The bean is marked before the download starts, so taps during the
                        // download return early and rebinds keep the progress bar visible.
                        downloading.add(bean);
                        holder.progressbar.setVisibility(View.VISIBLE);
                        final String downloadUrl = AppRetrofitServiceManager.formatUrl(fontPicker.get(position).url);
                        // This local shadows the full file path above and holds only the target
                        // directory; DownloadUtil gets the directory and the file name separately.
                        final String url = Environment.getExternalStorageDirectory() + "/EvlaTro/";
                        final String fileName = fontPicker.get(position).url;
                        holder.progressbar.setVisibility(View.VISIBLE);
                        holder.iv.setVisibility(View.GONE);
                        holder.ivDownload.setVisibility(View.GONE);
                        DownloadUtil.get().download(downloadUrl, url, fileName, new DownloadUtil.OnDownloadListener() {

                            @Override
                            public void onDownloadSuccess(File file) {
                                // The row is not selected or reported on success; the rebind hides
                                // the progress bar and, if the size matches, the download marker,
                                // and a second tap then selects it.
                                downloading.remove(bean);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onDownloading(int progress) {
                                // The holder may be rebound to another row while downloading, so
                                // the marker is hidden only if it still shows this position.
                                if (holder.getAdapterPosition() == position) {
                                    holder.ivDownload.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onDownloadFailed(Exception e) {
                                ToastUtils.showToast("下载失败");
                                // Removing the bean lets the rebind show the download marker again
                                // and delete any partial file whose size does not match.
                                downloading.remove(bean);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return fontPicker.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item;
        ImageView iv;
        TextView tv;
        ImageView ivDownload;
        ProgressBar progressbar;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            iv = itemView.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            progressbar = itemView.findViewById(R.id.progressbar);
            // The row view gets an empty click listener; selection is handled by the one set on
            // item in onBindViewHolder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public void setOnFontPickerClickListener(OnFontPickerClickListener onFontPickerClickListener) {
        this.onFontPickerClickListener = onFontPickerClickListener;
    }

    public interface OnFontPickerClickListener {
        void onFontPickerClickListener(String data);
    }

    public static List<FontBean> getDefaultFont() {
        List<FontBean> fontPicker = new ArrayList<>();
        return fontPicker;
    }

    /**
     * The private fields are read and written directly by the enclosing adapter, which Java allows
     * for nested classes; size is compared with the file size measured in onBindViewHolder.
     */
    public static class FontBean {
        private String name;
        private String url;
        private boolean selected;
        private String icon;
        private int size;

        public FontBean(String name, String url, String icon, int size, boolean selected) {
            this.name = name;
            this.url = url;
            this.selected = selected;
            this.icon = icon;
            this.size = size;
        }
    }
}
