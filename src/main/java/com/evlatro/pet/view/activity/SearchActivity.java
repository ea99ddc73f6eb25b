/*
 * Search screen that runs one search kind, picked by the launching Intent, and shows the results
 * in flContent. The query is taken from the text box, either when the search label is tapped or
 * from a keyboard action. Each search replaces the fragment in flContent with a new one that
 * carries the current text. The soft keyboard opens each time the window gains focus.
 */
package com.evlatro.pet.view.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.AttentionMainFragment;
import com.evlatro.pet.view.fragment.ChoicenessMain02Fragment;
import com.evlatro.pet.view.fragment.DynamicMainFragment;
import com.evlatro.pet.view.fragment.FAQMainFragment;
import com.evlatro.pet.view.fragment.QyMainFragment;
import com.evlatro.pet.view.fragment.XcMainFragment;
import com.evlatro.pet.view.fragment.ZrMainFragment;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.BaseActivity;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSearch)
    TextView tvSearch;

    /**
     * Values for the "searchType" Intent extra. Each one selects a different results fragment in
     * search().
     */
    public static int SEARCH_GZ = 0;
    public static int SEARCH_DT = 1;
    public static int SEARCH_JX = 2;
    public static int SEARCH_WD = 3;
    public static int SEARCH_QY = 4;
    public static int SEARCH_ZR = 5;
    public static int SEARCH_XC = 6;

    private int searchType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);

        ivBack.setOnClickListener((v) -> finish());

        // When the extra is absent, the dynamic search kind is used.
        searchType = getIntent().getIntExtra("searchType", SEARCH_DT);

        tvSearch.setOnClickListener((v) -> {
            // The keyboard is hidden before the fragment swap, so the results are not covered.
            hideSoftInputFromWindow(null);
            search();
        });

        //输入框的输入监听
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Send and search IME actions trigger a search, as does a hardware Enter key. Matching
            // only ACTION_DOWN stops one Enter press from searching twice.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    //硬件回车键
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                //做自己的事件逻辑
                hideSoftInputFromWindow(null);
                search();
            }
            // Every editor action is reported as handled, including the ones that did not trigger
            // a search.
            return true;
        });
    }

    private void search() {
        String s = etSearch.getText().toString();
        // The text is used as typed, so an empty query still replaces the fragment; a searchType
        // outside the seven values does nothing.
        if (searchType == SEARCH_GZ) {
            //关注
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, AttentionMainFragment.newInstance(s, true))
                    .commitAllowingStateLoss();
        } else if (searchType == SEARCH_DT) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, DynamicMainFragment.newInstance(s, true))
                    .commitAllowingStateLoss();
        } else if (searchType == SEARCH_JX) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, ChoicenessMain02Fragment.newInstance(s, true))
                    .commitAllowingStateLoss();
        } else if (searchType == SEARCH_WD) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, FAQMainFragment.newInstance(s, true))
                    .commitAllowingStateLoss();
        } else if (searchType == SEARCH_QY) {
            // The last three kinds take a leading 1 and the query as the final argument, unlike
            // the first four.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, QyMainFragment.newInstance(1, true, s))
                    .commitAllowingStateLoss();
        } else if (searchType == SEARCH_ZR) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, ZrMainFragment.newInstance(1, true, s))
                    .commitAllowingStateLoss();
        } else if (searchType == SEARCH_XC) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, XcMainFragment.newInstance(1, true, s))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            //打开输入法
            BaseApp.getHandler().postDelayed(() -> showSoftInputFromWindow(etSearch), 50);
        }
    }

}
