/*
 * Shows each image to edit as one page of a horizontal, snapping RecyclerView and attaches a
 * PhotoEditor to a page only when a tool is first used there. Editors and chosen filters live in
 * SparseArrays keyed by page position, while textColor and fontPath are shared by every text
 * dialog. Fonts and sticker tabs arrive through StickerFontModel callbacks and only extend the
 * pickers. Next runs saveFrom as a chain of save callbacks, rewrites paths through replacePath,
 * then toPublish opens the next screen and closes this one.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.evlatro.pet.view.activity.PhotoPublishEditActivity;
import com.evlatro.pet.view.activity.PublishDraftBoxActivity;
import com.evlatro.pet.view.activity.PublishQyEditActivity;
import com.evlatro.pet.view.activity.PublishXcEditActivity;
import com.evlatro.pet.view.activity.PublishZrEditActivity;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.Disposable;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布前的图片编辑：逐张加滤镜、文字（颜色、字体）、贴纸、旋转。
 * 入参 "imgs"（全部已选）、"needEdit"（要编辑的几张，缺省为全部）、"type"、"requestCode"、"draftBox"；
 * "下一步"把编辑过的图片存成新文件、替换 imgs 中对应项，再交给发布页（草稿箱或按 type 选的发布页）
 */
public class EditImageActivity extends BaseActivity {
    /**
     * Dictionary type keys passed to StickerFontModel: FONT_TYPE for getFont and STICKER_TAB_TYPE
     * for getDictionaryList.
     */
    private static final String FONT_TYPE = "base_data_storage_type_font";
    private static final String STICKER_TAB_TYPE = "base_data_storage_type_stickers";

    /**
     * Starts empty and is replaced by the intent's imgs list when one is given. toPublish forwards
     * it unless it is still empty.
     */
    private ArrayList<MediaFile> imgs = new ArrayList<>();
    /**
     * Pages shown, one per image to edit. Every position used with editors and filters is an index
     * into this list, not into imgs.
     */
    private final ArrayList<MediaFile> editList = new ArrayList<>();
    /**
     * Filled lazily by currentEditor. A missing entry means no tool was used on that page, which
     * saveFrom treats as keeping the original file.
     */
    private final SparseArray<PhotoEditor> editors = new SparseArray<>();
    private final SparseArray<PhotoFilter> filters = new SparseArray<>();
    private final List<FontPickerAdapter.FontBean> fonts = FontPickerAdapter.getDefaultFont();
    private RecyclerView rvPhoto;
    private LinearLayoutManager layoutManager;
    private View llSticker;
    private int type;
    private int requestCode;
    private boolean draftBox;
    /**
     * Shared by all text dialogs: the next dialog opens with the last color, and new text uses the
     * last font. An empty fontPath means no custom typeface.
     */
    private int textColor = Color.WHITE;
    private String fontPath = "";
    private StickerFontModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_image;
    }

    /**
     * Reads the extras, builds the page list and tool buttons, then starts the font and sticker
     * requests, whose results only fill the pickers.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        Intent intent = getIntent();
        ArrayList<MediaFile> all = intent.getParcelableArrayListExtra("imgs");
        if (all != null) {
            imgs = all;
        }
        // getSerializableExtra returns Serializable, so this cast is unchecked, which is why the
        // method suppresses that warning.
        ArrayList<MediaFile> needEdit = (ArrayList<MediaFile>) intent.getSerializableExtra("needEdit");
        // Example: imgs of 5 and needEdit of 2 gives two pages. With needEdit absent, all 5 become
        // pages, and each page is then the very MediaFile object held in imgs.
        editList.addAll(needEdit != null && !needEdit.isEmpty() ? needEdit : imgs);
        // -1 stands for no type given; toPublish swaps it for TYPE_PHOTO when forwarding.
        type = intent.getIntExtra("type", -1);
        requestCode = intent.getIntExtra("requestCode", 0);
        draftBox = intent.getBooleanExtra("draftBox", false);
        model = new StickerFontModel();

        rvPhoto = findViewById(R.id.rvPhoto);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPhoto.setLayoutManager(layoutManager);
        // 每页一个编辑器，页面不回收，编辑内容才留得住
        rvPhoto.setItemViewCacheSize(editList.size());
        new PagerSnapHelper().attachToRecyclerView(rvPhoto);
        PhotoEditorAdapter adapter = new PhotoEditorAdapter(R.layout.item_photo_editor, editList);
        // After a rotation, the current page's stored filter is applied again. Pages with no
        // stored filter or no editor are left as they are.
        adapter.setRotateListener(() -> {
            PhotoFilter filter = filters.get(currentPosition());
            PhotoEditor editor = currentEditor();
            if (filter != null && editor != null) {
                editor.setFilterEffect(filter);
            }
        });
        rvPhoto.setAdapter(adapter);

        llSticker = findViewById(R.id.llSticker);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvNext).setOnClickListener(v -> saveAll());
        findViewById(R.id.tvFilter).setOnClickListener(v -> showFilter());
        findViewById(R.id.tvText).setOnClickListener(v -> showTextDialog());
        findViewById(R.id.tvSticker).setOnClickListener(v ->
                llSticker.setVisibility(llSticker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        // Appended after FontPickerAdapter's defaults and before any server font, since loadFonts
        // only adds in its callback. Its empty path makes typeface() return null.
        fonts.add(new FontPickerAdapter.FontBean("默认", "", "", 0, true));
        loadFonts();
        loadStickerTabs();
    }

    /**
     * Prefers the fully visible page. Mid-swipe no page may be fully visible, so it falls back to
     * the first partly visible one, which is still NO_POSITION when nothing is shown.
     */
    private int currentPosition() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? layoutManager.findFirstVisibleItemPosition() : position;
    }

    /**
     * Returns the cached editor for the current page or builds one from that page's
     * PhotoEditorView. Returns null when there is no position or the page view is not laid out.
     * Building only here is what limits editors to pages a tool touched.
     */
    @Nullable
    private PhotoEditor currentEditor() {
        int position = currentPosition();
        if (position < 0) {
            return null;
        }
        PhotoEditor editor = editors.get(position);
        if (editor == null) {
            View page = layoutManager.findViewByPosition(position);
            if (page == null) {
                return null;
            }
            PhotoEditorView editorView = page.findViewById(R.id.photoEditorView);
            editor = new PhotoEditor.Builder(this, editorView).setPinchTextScalable(true).build();
            editors.put(position, editor);
        }
        return editor;
    }

    private void showFilter() {
        FilterBSFragment fragment = new FilterBSFragment();
        // The filter is stored only when an editor exists, so every stored filter has an editor at
        // the same position.
        fragment.setFilterListener(filter -> {
            PhotoEditor editor = currentEditor();
            if (editor != null) {
                editor.setFilterEffect(filter);
                filters.put(currentPosition(), filter);
            }
        });
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    private void showTextDialog() {
        new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_edit_text;
            }

            @Override
            protected void onBindView() {
                EditText etText = (EditText) getView(R.id.etText);
                etText.setTextColor(textColor);
                RecyclerView rvColor = (RecyclerView) getView(R.id.rvColor);
                rvColor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                ColorPickerAdapter colorAdapter = new ColorPickerAdapter(getContext());
                colorAdapter.setOnColorPickerClickListener(color -> {
                    textColor = color;
                    etText.setTextColor(color);
                });
                rvColor.setAdapter(colorAdapter);
                RecyclerView rvFont = (RecyclerView) getView(R.id.rvFont);
                rvFont.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                FontPickerAdapter fontAdapter = new FontPickerAdapter(getContext(), fonts);
                fontAdapter.setOnFontPickerClickListener(path -> {
                    // The path is stored before it is tried. If the font cannot be loaded, each
                    // typeface() call shows a toast and returns null until another font is picked.
                    fontPath = path;
                    etText.setTypeface(typeface());
                });
                rvFont.setAdapter(fontAdapter);
                // Adds the text to whichever page is current at tap time. Empty text adds nothing,
                // but the dialog still closes.
                getView(R.id.tvDone).setOnClickListener(v -> {
                    String text = etText.getText().toString();
                    PhotoEditor editor = currentEditor();
                    if (!TextUtils.isEmpty(text) && editor != null) {
                        editor.addText(typeface(), text, textColor);
                    }
                    dismiss();
                });
            }
        }.show();
    }

    /**
     * Loads the file on every call. A RuntimeException from a missing or unreadable font becomes a
     * toast and a null result.
     */
    @Nullable
    private Typeface typeface() {
        if (TextUtils.isEmpty(fontPath)) {
            return null;
        }
        try {
            return Typeface.createFromFile(fontPath);
        } catch (RuntimeException e) {
            ToastUtils.showToast("字体文件无法使用");
            return null;
        }
    }

    /**
     * Hides the panel at once, before loading. The bitmap goes to the page that is current when it
     * arrives, and a failed load adds nothing.
     */
    private void addSticker(String url) {
        llSticker.setVisibility(View.GONE);
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                PhotoEditor editor = currentEditor();
                if (editor != null) {
                    editor.addImage(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void loadFonts() {
        // A single request. On failure the list keeps only the default fonts, and nothing is shown
        // to the user.
        model.getFont(1, 50, FONT_TYPE, new ResultCallback<HttpResult<StickerBean>>() {
            @Override
            public void onSuccess(HttpResult<StickerBean> result) {
                if (result.isSuccess() && result.resultObject != null && result.resultObject.getList() != null) {
                    for (StickerBean.ListBean bean : result.resultObject.getList()) {
                        fonts.add(new FontPickerAdapter.FontBean(bean.getDataName(), bean.getDataUrl(), bean.getIconUrl(), bean.getDataSize(), false));
                    }
                }
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
    }

    private void loadStickerTabs() {
        // Makes one StickTabFragment per dictionary entry from its dictValue and titles the tab
        // with its dictLabel. Tabs and pages share indexes, so title i always matches page i.
        model.getDictionaryList(STICKER_TAB_TYPE, new ResultCallback<HttpResult<List<DictionaryBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<DictionaryBean>> result) {
                // Stops if the screen is closing, so the pager and fragment manager are not
                // touched after it goes.
                if (isFinishing() || !result.isSuccess() || result.resultObject == null) {
                    return;
                }
                List<DictionaryBean> tabs = result.resultObject;
                List<StickTabFragment> pages = new ArrayList<>();
                for (DictionaryBean tab : tabs) {
                    StickTabFragment fragment = StickTabFragment.newInstance(tab.getDictValue());
                    fragment.setOnStickListener(EditImageActivity.this::addSticker);
                    pages.add(fragment);
                }
                ViewPager vpSticker = findViewById(R.id.vpSticker);
                vpSticker.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        return pages.get(position);
                    }

                    @Override
                    public int getCount() {
                        return pages.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return tabs.get(position).getDictLabel();
                    }
                });
                TabLayout tabSticker = findViewById(R.id.tabSticker);
                tabSticker.setupWithViewPager(vpSticker);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
    }

    private void saveAll() {
        // The dialog stays up until the chain reaches the end or a save fails.
        showProgressDialog();
        saveFrom(0);
    }

    /**
     * 按顺序保存第 index 张起的编辑结果；没打开过编辑器的图片保持原文件
     */
    private void saveFrom(int index) {
        // Every page has been saved or skipped, so the dialog closes and the result is forwarded.
        if (index >= editList.size()) {
            hideProgressDialog();
            toPublish();
            return;
        }
        PhotoEditor editor = editors.get(index);
        // No editor means no tool was used, so this page's MediaFile keeps its original path.
        if (editor == null) {
            saveFrom(index + 1);
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // Uses the external cache when available, otherwise the internal cache. The name carries
        // the time and the index, for example edit_<millis>_2.jpg for page 2, so pages saved in
        // the same millisecond still get different names.
        String path = new File(dir, "edit_" + System.currentTimeMillis() + "_" + index + ".jpg").getAbsolutePath();
        // The next page starts only from onSuccess, so at most one save runs at a time and pages
        // finish in order.
        editor.saveAsFile(path, new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(@NonNull String imagePath) {
                replacePath(editList.get(index), imagePath);
                saveFrom(index + 1);
            }

            // A failure stops the chain: later pages are not saved, the screen stays open, and
            // paths already replaced for earlier pages stay replaced.
            @Override
            public void onFailure(@NonNull Exception exception) {
                hideProgressDialog();
                ToastUtils.showToast("图片保存失败");
            }
        });
    }

    /**
     * Reads the old path first because the edited object may be the same instance as an imgs
     * entry, and the loop would otherwise change the value being compared. Entries match by path,
     * not identity, so every imgs entry with that path is updated, then the edited object, in case
     * it is not in imgs.
     */
    private void replacePath(MediaFile edited, String newPath) {
        String oldPath = edited.getPath();
        for (MediaFile file : imgs) {
            if (TextUtils.equals(file.getPath(), oldPath)) {
                file.setPath(newPath);
                file.setThumbPath(newPath);
            }
        }
        edited.setPath(newPath);
        edited.setThumbPath(newPath);
    }

    /**
     * draftBox takes precedence over type. Otherwise types 10, 11 and 12 each pick their own
     * screen, and every other value, -1 included, goes to PhotoPublishEditActivity.
     */
    private void toPublish() {
        Class<?> target;
        if (draftBox) {
            target = PublishDraftBoxActivity.class;
        } else if (type == 10) {
            target = PublishZrEditActivity.class;
        } else if (type == 11) {
            target = PublishQyEditActivity.class;
        } else if (type == 12) {
            target = PublishXcEditActivity.class;
        } else {
            target = PhotoPublishEditActivity.class;
        }
        Intent intent = new Intent(this, target);
        // 发布页已在栈中（从发布页加图进来）时回到原页面并走 onNewIntent
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // When imgs stayed empty, editList is sent instead, so an intent carrying only needEdit
        // still passes on the edited images.
        intent.putParcelableArrayListExtra("imgs", imgs.isEmpty() ? editList : imgs);
        intent.putExtra("type", type == -1 ? PhotoPublishEditActivity.TYPE_PHOTO : type);
        intent.putExtra("requestCode", requestCode);
        startActivity(intent);
        // Closes the editor, so Back from the publish screen does not return here.
        finish();
    }
}
