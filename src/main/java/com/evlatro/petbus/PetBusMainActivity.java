/*
 * Hosts a four-tab bottom bar in which each tab makes one of four fragments visible inside a
 * single container. All four fragments stay added, and switching only toggles hide and show. A tab
 * can be chosen in four ways: by a click, by an intent whose "intent" extra carries a "fragment"
 * query parameter (on create and on new intent), by an EventBus event for the driver order list,
 * or from the unfinished-order dialog. Each way repaints the four icons and label colours by hand
 * and then commits a transaction that shows one fragment. onCreate fills the shared fragment
 * fields before it registers for events or routes the launch intent, because every later path uses
 * them.
 */
package com.evlatro.petbus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.petbus.model.NotFinishOrderModel;
import com.evlatro.petbus.model.event.PetBusMainEvent;
import com.evlatro.petbus.view.activity.PetBusUserOrderDetailsActivity;
import com.evlatro.petbus.view.fragment.PetBusHomeFragment;
import com.evlatro.petbus.view.fragment.PetBusMeFragment;
import com.evlatro.petbus.view.fragment.PetBusOrderListFragment;
import com.evlatro.petbus.view.fragment.PetBusReceiveOrderFragment;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PetBusMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each letter pair names one tab, as the click handler maps them: FD shows the home fragment,
     * JD the receive fragment, DD the order list fragment and Me the me fragment; ll is the
     * clickable row, iv its icon and tv its label.
     */
    private LinearLayout llFD, llJD, llDD, llMe;
    private ImageView ivFD, ivJD, ivDD, ivMe;
    private TextView tvFD, tvJD, tvDD, tvMe;
    private PetBusHomeFragment petBusHomeFragment;
    private PetBusReceiveOrderFragment petBusReceiveOrderFragment;
    private PetBusOrderListFragment petBusOrderListFragment;
    private PetBusMeFragment petBusMeFragment;
    /**
     * Bundle keys for saving and restoring fragment references; putFragment in onSaveInstanceState
     * and getFragment in onCreate must use the same key for each fragment.
     */
    private static final String HOME_KEY = "homeFragment";
    private static final String RECEIVE_KEY = "ReceiveFragment";
    private static final String ORDER_LIST_KEY = "OrderListFragment";
    private static final String ME_KEY = "MeFragment";
    /**
     * Set to true only when the unfinished-order dialog is shown, and never reset here, so the
     * dialog appears at most once per activity instance and onResume stops asking the server after
     * that.
     */
    private boolean isShow = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only fragments that exist are stored; each entry lets onCreate get back the same
        // instance the fragment manager recreates, instead of adding a duplicate.
        if (petBusHomeFragment != null) {
            getSupportFragmentManager().putFragment(outState, HOME_KEY, petBusHomeFragment);
        }
        if (petBusReceiveOrderFragment != null) {
            getSupportFragmentManager().putFragment(outState, RECEIVE_KEY, petBusReceiveOrderFragment);
        }
        if (petBusOrderListFragment != null) {
            getSupportFragmentManager().putFragment(outState, ORDER_LIST_KEY, petBusOrderListFragment);
        }
        if (petBusMeFragment != null) {
            getSupportFragmentManager().putFragment(outState, ME_KEY, petBusMeFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume sends a new request until a dialog has been shown, so a failed or empty
        // answer is simply tried again on the next resume.
        if (!isShow) {
            getUserNotFinishOrder();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Routes an intent delivered to an instance that is already running, the same way onCreate
        // routes the launch intent.
        GeTuiChangePage(intent);
    }

    /**
     * Reads the string extra "intent" as a URI and picks a tab from its "fragment" query value.
     * For example, a value whose query is fragment=PetBusOrderListFragment leads to
     * llDD.performClick() and then to the DD branch of onClick. A missing extra, a missing
     * parameter or an unknown name changes nothing.
     */
    private void GeTuiChangePage(Intent intent) {
        String uri = intent.getStringExtra("intent");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        String fragmentName = Uri.parse(uri).getQueryParameter("fragment");
        if (!TextUtils.isEmpty(fragmentName)) {
            switch (fragmentName) {
                case "PetBusHomeFragment":
                    // performClick goes through onClick, so the icon, the label colour and
                    // fragment visibility change together, as with a real tap.
                    llFD.performClick();
                    break;
                case "PetBusReceiveOrderFragment":
                    llJD.performClick();
                    // The receive fragment is also told to reload its orders, since this route
                    // means new order data may be waiting.
                    if (petBusReceiveOrderFragment != null) {
                        petBusReceiveOrderFragment.refreshOrder();
                    }
                    break;
                case "PetBusOrderListFragment":
                    llDD.performClick();
                    break;
                case "PetBusMeFragment":
                    llMe.performClick();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llFD = findViewById(R.id.llFD);
        llJD = findViewById(R.id.llJD);
        llDD = findViewById(R.id.llDD);
        llMe = findViewById(R.id.llMe);

        ivFD = findViewById(R.id.ivFD);
        ivJD = findViewById(R.id.ivJD);
        ivDD = findViewById(R.id.ivDD);
        ivMe = findViewById(R.id.ivMe);

        tvFD = findViewById(R.id.tvFD);
        tvJD = findViewById(R.id.tvJD);
        tvDD = findViewById(R.id.tvDD);
        tvMe = findViewById(R.id.tvMe);

        llFD.setOnClickListener(this);
        llJD.setOnClickListener(this);
        llDD.setOnClickListener(this);
        llMe.setOnClickListener(this);

        // The fragment manager re-adds the saved fragments itself, so this branch only fetches
        // them, hides three and shows home. Home stays visible, which matches the tab icons and colours set by
        // the layout.
        if (savedInstanceState != null) {
            // These are the instances the fragment manager already restored into flContent, so
            // they are only looked up and visibility is reset to the home tab.
            petBusHomeFragment = (PetBusHomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, HOME_KEY);
            petBusReceiveOrderFragment = (PetBusReceiveOrderFragment) getSupportFragmentManager().getFragment(savedInstanceState, RECEIVE_KEY);
            petBusOrderListFragment = (PetBusOrderListFragment) getSupportFragmentManager().getFragment(savedInstanceState, ORDER_LIST_KEY);
            petBusMeFragment = (PetBusMeFragment) getSupportFragmentManager().getFragment(savedInstanceState, ME_KEY);
            getSupportFragmentManager().beginTransaction()
                    .hide(petBusReceiveOrderFragment)
                    .hide(petBusOrderListFragment)
                    .hide(petBusMeFragment)
                    .show(petBusHomeFragment)
                    .commitAllowingStateLoss();

        } else {
            // On a first start, all four fragments are created and added to flContent in one
            // transaction, and three are hidden so home is visible. Assigning inside add() keeps
            // each field pointing at the instance that was added.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent, petBusHomeFragment = PetBusHomeFragment.newInstance())
                    .add(R.id.flContent, petBusReceiveOrderFragment = PetBusReceiveOrderFragment.newInstance())
                    .add(R.id.flContent, petBusOrderListFragment = PetBusOrderListFragment.newInstance())
                    .add(R.id.flContent, petBusMeFragment = PetBusMeFragment.newInstance())
                    .hide(petBusReceiveOrderFragment)
                    .hide(petBusOrderListFragment)
                    .hide(petBusMeFragment)
                    .commitAllowingStateLoss();
        }
        // The receive tab reaches the Me tab through this listener, for new and restored fragments.
        petBusReceiveOrderFragment.setShowUpdateInfoListener(new PetBusReceiveOrderFragment.showUpdateInfoListener() {
            @Override
            public void showUpdateInfo() {
                // Calls through the petBusMeFragment field, so on a restored activity it reaches
                // the restored Me instance.
                petBusMeFragment.showUpdateInfo();
            }
        });

        // Registered only after the fragment fields are set, because doGetPost uses them as soon
        // as an event arrives; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Listeners are attached by now, so the performClick calls in the routing method take
        // effect.
        GeTuiChangePage(getIntent());
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
        // Every branch follows one pattern: the chosen tab gets its icon without the _un suffix
        // and color_020304, the other three get the _un icon and color_7B7A8B, and then one
        // transaction shows only the matching fragment. commitAllowingStateLoss lets a tab switch
        // run even after state has been saved, at the risk of the change being lost if the
        // activity is recreated.
        int id = v.getId();
        if (id == R.id.llFD) {
            ivFD.setImageResource(R.mipmap.icon_pet_bus_fd);
            ivJD.setImageResource(R.mipmap.icon_pet_bus_jd_un);
            ivDD.setImageResource(R.mipmap.icon_pet_bus_dd_un);
            ivMe.setImageResource(R.mipmap.icon_pet_bus_me_un);

            tvFD.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
            tvJD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvDD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvMe.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));

            getSupportFragmentManager().beginTransaction()
                    .hide(petBusReceiveOrderFragment)
                    .hide(petBusOrderListFragment)
                    .hide(petBusMeFragment)
                    .show(petBusHomeFragment)
                    .commitAllowingStateLoss();
        } else if (id == R.id.llJD) {
            ivFD.setImageResource(R.mipmap.icon_pet_bus_fd_un);
            ivJD.setImageResource(R.mipmap.icon_pet_bus_jd);
            ivDD.setImageResource(R.mipmap.icon_pet_bus_dd_un);
            ivMe.setImageResource(R.mipmap.icon_pet_bus_me_un);

            tvFD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvJD.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
            tvDD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvMe.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));

            getSupportFragmentManager().beginTransaction()
                    .show(petBusReceiveOrderFragment)
                    .hide(petBusOrderListFragment)
                    .hide(petBusMeFragment)
                    .hide(petBusHomeFragment)
                    .commitAllowingStateLoss();
        } else if (id == R.id.llDD) {
            ivFD.setImageResource(R.mipmap.icon_pet_bus_fd_un);
            ivJD.setImageResource(R.mipmap.icon_pet_bus_jd_un);
            ivDD.setImageResource(R.mipmap.icon_pet_bus_dd);
            ivMe.setImageResource(R.mipmap.icon_pet_bus_me_un);

            tvFD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvJD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvDD.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
            tvMe.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));

            getSupportFragmentManager().beginTransaction()
                    .hide(petBusReceiveOrderFragment)
                    .show(petBusOrderListFragment)
                    .hide(petBusMeFragment)
                    .hide(petBusHomeFragment)
                    .commitAllowingStateLoss();
        } else if (id == R.id.llMe) {
            ivFD.setImageResource(R.mipmap.icon_pet_bus_fd_un);
            ivJD.setImageResource(R.mipmap.icon_pet_bus_jd_un);
            ivDD.setImageResource(R.mipmap.icon_pet_bus_dd_un);
            ivMe.setImageResource(R.mipmap.icon_pet_bus_me);

            tvFD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvJD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvDD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvMe.setTextColor(ContextCompat.getColor(this, R.color.color_020304));

            getSupportFragmentManager().beginTransaction()
                    .hide(petBusReceiveOrderFragment)
                    .hide(petBusOrderListFragment)
                    .show(petBusMeFragment)
                    .hide(petBusHomeFragment)
                    .commitAllowingStateLoss();
        }
    }

    /* Only type 2 switches to the order list tab and selects the given user order page. */
    public void setTabPosition(int type, int position) {
        // Repeats the DD tab switch, then passes position to the order list fragment's user-order
        // selector. The dialog calls this with (2, 0).
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                ivFD.setImageResource(R.mipmap.icon_pet_bus_fd_un);
                ivJD.setImageResource(R.mipmap.icon_pet_bus_jd_un);
                ivDD.setImageResource(R.mipmap.icon_pet_bus_dd);
                ivMe.setImageResource(R.mipmap.icon_pet_bus_me_un);

                tvFD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
                tvJD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
                tvDD.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
                tvMe.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));

                getSupportFragmentManager().beginTransaction()
                        .hide(petBusReceiveOrderFragment)
                        .show(petBusOrderListFragment)
                        .hide(petBusMeFragment)
                        .hide(petBusHomeFragment)
                        .commitAllowingStateLoss();
                petBusOrderListFragment.setUserOrderPosition(position);
                break;
            case 3:
                break;
        }
    }

    /**
     * Asks the model for the ids of the user's unfinished orders. onFail and onDisposable do
     * nothing, so a failure only means another try on the next resume.
     */
    private void getUserNotFinishOrder() {
        NotFinishOrderModel.newInstance().getUserNotFinishOrder(new ResultCallback<HttpResult<List<String>>>() {
            @Override
            public void onSuccess(HttpResult<List<String>> httpResult) {
                // A dialog must not be shown on an activity that is closing.
                if (!isFinishing()) {
                    // isShow is checked again here because several resumes can each start a
                    // request before any of them returns. Setting it before the dialog is shown
                    // lets only the first non-empty reply show one.
                    if (httpResult.resultObject != null && httpResult.resultObject.size() != 0 && !isShow) {
                        isShow = true;
                        showUserNotFinishOrder(httpResult.resultObject);
                    }
                }
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
    }

    /**
     * The list holds order ids as strings. With exactly one id, the confirm button opens that
     * order's details with the id as the "id" extra. With two or more, it jumps to the order list
     * tab at position 0, and the message text changes with the count.
     */
    private void showUserNotFinishOrder(List<String> datas) {
        CustomDialog dialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_sure;
            }

            @Override
            protected void onBindView() {
                TextView tvTitle = (TextView) getView(R.id.tvTitle);
                TextView tvContent = (TextView) getView(R.id.tvContent);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvSure = (TextView) getView(R.id.tvSure);

                tvTitle.setVisibility(View.GONE);
                // Cancel only closes the dialog; isShow stays true, so it will not come back for
                // this activity instance.
                tvCancel.setOnClickListener(v -> dismiss());
                tvSure.setText("查看");
                if (datas.size() == 1) {
                    tvContent.setText("您有一个正在进行中的订单");
                } else {
                    tvContent.setText("您有正在进行中的订单");
                }
                tvSure.setOnClickListener(v -> {
                    dismiss();
                    if (datas.size() == 1) {
                        Intent intent = new Intent(PetBusMainActivity.this, PetBusUserOrderDetailsActivity.class);
                        intent.putExtra("id", datas.get(0));
                        startActivity(intent);
                    } else {
                        setTabPosition(2, 0);
                    }
                });
            }
        };
        // Back and outside touches cannot close the dialog, so only cancel or confirm can dismiss
        // it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * MAIN thread mode delivers events on the UI thread, which the view and fragment changes below
     * need. Only DRIVER_ORDER_LIST is handled; any other jump type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(PetBusMainEvent event) {
        if (event.getJumpType() == PetBusMainEvent.DRIVER_ORDER_LIST) {
            ivFD.setImageResource(R.mipmap.icon_pet_bus_fd_un);
            ivJD.setImageResource(R.mipmap.icon_pet_bus_jd_un);
            ivDD.setImageResource(R.mipmap.icon_pet_bus_dd);
            ivMe.setImageResource(R.mipmap.icon_pet_bus_me_un);

            tvFD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvJD.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvDD.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
            tvMe.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));

            getSupportFragmentManager().beginTransaction()
                    .hide(petBusReceiveOrderFragment)
                    .show(petBusOrderListFragment)
                    .hide(petBusMeFragment)
                    .hide(petBusHomeFragment)
                    .commitAllowingStateLoss();
            // Same tab switch as the DD branch of onClick, but the event's position goes to the
            // driver-order selector instead of the user-order one.
            petBusOrderListFragment.setDriverOrderPosition(event.getPosition());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from EventBus so events are no longer delivered to a destroyed
        // instance and its views.
        EventBus.getDefault().unregister(this);
    }
}
