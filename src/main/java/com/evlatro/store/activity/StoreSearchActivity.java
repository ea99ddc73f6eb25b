/*
 * Search screen that holds one of two fragments in flContent and sends every search through
 * showResult, whether typed, picked from the suggestions or passed in at start. showResult creates
 * the result fragment once and afterwards only gives it the new keyword, so repeated searches
 * reuse the same fragment. The storeSearchFragment field is the shared state that chooses between
 * these two paths.
 */
package com.evlatro.store.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evlatro.store.R;
import com.evlatro.store.fragment.StoreSearchFragment;
import com.evlatro.store.fragment.StoreTjKeyWordFragment;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;

/**
 * Store/service search. Started with extra "keyWord": a non-empty keyword searches at once
 * (StoreSearchFragment); an empty one shows the recommended keywords (StoreTjKeyWordFragment)
 * until the user picks one or searches from the box.
 */
public class StoreSearchActivity extends BaseActivity {
    private EditText etSearch;
    private StoreSearchFragment storeSearchFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_search;
    }

    @Override
    protected void initView() {
        LinearLayout llTop = findViewById(R.id.llTop);
        // Top padding equal to the status bar height keeps the search bar below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        etSearch = findViewById(R.id.etSearch);
        findViewById(R.id.tvSearch).setOnClickListener(v -> search());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the keyboard's search action or a hardware Enter key-down. The event is null
            // for plain IME actions, hence the null check. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search();
                return true;
            }
            return false;
        });

        String keyWord = getIntent().getStringExtra("keyWord");
        if (TextUtils.isEmpty(keyWord)) {
            StoreTjKeyWordFragment tjKeyWordFragment = StoreTjKeyWordFragment.newInstance();
            // Picking a suggestion fills the box, puts the cursor at the end and shows results.
            // Because storeSearchFragment is still null here, this replaces the suggestion
            // fragment.
            tjKeyWordFragment.setOnKeyWordClickListener(bean -> {
                etSearch.setText(bean.getName());
                etSearch.setSelection(etSearch.getText().length());
                showResult(bean.getName());
            });
            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // the transaction may then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, tjKeyWordFragment).commitAllowingStateLoss();
        } else {
            etSearch.setText(keyWord);
            etSearch.setSelection(keyWord.length());
            showResult(keyWord);
        }
    }

    private void search() {
        // The text is trimmed first, so input of only spaces shows the empty-keyword toast and
        // does not search.
        String keyWord = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.showToast(R.string.store_search_empty);
            return;
        }
        showResult(keyWord);
    }

    private void showResult(String keyWord) {
        // A result fragment that exists but is not attached is not reused; a new one replaces the
        // container contents.
        if (storeSearchFragment != null && storeSearchFragment.isAdded()) {
            storeSearchFragment.setKeyWord(keyWord);
            return;
        }
        storeSearchFragment = StoreSearchFragment.newInstance(keyWord);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, storeSearchFragment).commitAllowingStateLoss();
    }
}
