/*
 * Bottom-anchored dialog for picking a product variant and a quantity, then passing both to a
 * Callback. The constructors only store the context, product and callback. When the dialog binds
 * its views, onBindView wires every listener in initView and then fills the screen from the
 * product through setData. The SkuSelectScrollView reports each attribute choice, and its
 * onUnselected, onSelect and onSkuSelected callbacks keep selectedSku, the image, price, stock
 * text and submit button in step. The quantity lives as text in the EditText, is clamped to
 * 1..stock, and updateQuantityOperator works out again which of the plus and minus buttons are
 * enabled after every change.
 */
package com.cjj.commonlibrary.utils.sku.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.sku.bean.Product;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.utils.sku.utils.NumberUtils;
import com.cjj.commonlibrary.utils.sku.view.OnSkuListener;
import com.cjj.commonlibrary.utils.sku.view.SkuSelectScrollView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ProductSkuDialog extends CustomDialog {

    /**
     * The variant that matches every chosen attribute, or null while the choice is incomplete or
     * matches nothing; the quantity buttons, the keyboard check and submit all read it for the
     * stock bound.
     */
    private Sku selectedSku;

    private TextView tvSkuInfo;
    private TextView tvSkuSellingPrice;
    private TextView tvSkuSellingPriceUnit;
    private TextView tvSkuQuantityLabel;
    private TextView tvSkuQuantity;
    private TextView btnSkuQuantityMinus;
    private EditText etSkuQuantityInput;
    private TextView btnSkuQuantityPlus;
    private ImageButton ibSkuClose;
    private SkuSelectScrollView scrollSkuList;
    private Button btnSubmit;
    private ImageView ivSkuLogo;
    private View tvRMB;

    private Product product;
    private List<Sku> skuList;
    private Callback callback;
    private String priceFormat;
    private String stockQuantityFormat;
    /**
     * Picks the group layout. Outside group mode the origin price is drawn struck through inside
     * priceFormat; in group mode it is shown as a bare number.
     */
    private boolean group = false;
    private Context context;
    /**
     * Product passed to the constructor and applied in onBindView; the product field above holds
     * whatever setData last received.
     */
    private Product skuData;
    /**
     * Image currently shown in the logo, either the product's or the selected variant's main
     * image, and the one opened full size when the logo is tapped.
     */
    private String skulogo;
    /**
     * Created only when an owner activity exists; it is registered in onStart and removed in
     * onStop, so it fires only while the dialog is shown.
     */
    private KeyboardUtils.OnSoftInputChangedListener softInputListener;


    public ProductSkuDialog(@NonNull Context context, Product skuData, Callback callback) {
        super(context, 1f, 0, Gravity.BOTTOM);
        // The owner activity is set only for an Activity context. Without it, the keyboard
        // listener is never registered.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.context = context;
        this.skuData = skuData;
        this.callback = callback;

    }


    public ProductSkuDialog(@NonNull Context context, Product skuData, boolean isGroup, Callback callback) {
        super(context, 1f, 0, Gravity.BOTTOM);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.context = context;
        this.skuData = skuData;
        this.callback = callback;
        this.group = isGroup;

    }

    @Override
    protected int getLayoutId() {
        if (group) {
            return R.layout.dialog_product_sku_group;
        } else {
            return R.layout.dialog_product_sku;
        }
    }

    @Override
    protected void onBindView() {
        // initView must run first, because setData writes into the views and the SKU list that
        // initView looks up.
        initView();
        setData(skuData, callback);
    }

    private void initView() {
        ibSkuClose = (ImageButton) getView(R.id.ib_sku_close);
        tvSkuInfo = (TextView) getView(R.id.tv_sku_info);
        tvSkuSellingPrice = (TextView) getView(R.id.tv_sku_selling_price);
        tvSkuSellingPriceUnit = (TextView) getView(R.id.tv_sku_selling_price_unit);
        scrollSkuList = (SkuSelectScrollView) getView(R.id.scroll_sku_list);
        tvSkuQuantityLabel = (TextView) getView(R.id.tv_sku_quantity_label);
        tvSkuQuantity = (TextView) getView(R.id.tv_sku_quantity);
        btnSkuQuantityMinus = (TextView) getView(R.id.btn_sku_quantity_minus);
        etSkuQuantityInput = (EditText) getView(R.id.et_sku_quantity_input);
        btnSkuQuantityPlus = (TextView) getView(R.id.btn_sku_quantity_plus);
        btnSubmit = (Button) getView(R.id.btn_submit);
        ivSkuLogo = (ImageView) getView(R.id.iv_sku_logo);
        tvRMB = getView(R.id.tvRMB);

        if (!group) {
            tvSkuSellingPriceUnit.setPaintFlags(tvSkuSellingPriceUnit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        ibSkuClose.setOnClickListener(view -> dismiss());
        // A tap opens an image viewer activity found by class name, passing a one-item image list
        // at position 0; if the class cannot be loaded, only the stack trace is printed.
        ivSkuLogo.setOnClickListener(v -> {
            // 点击查看SKU大图
            if (TextUtils.isEmpty(skulogo)) return;
            Class jumpClass = null;
            try {
                jumpClass = Class.forName("com.evlatro.pet.view.activity.ImgDisplayActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (jumpClass != null) {
                Intent intent = new Intent(context, jumpClass);
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(skulogo);
                intent.putExtra("imgs", imgs);
                intent.putExtra("position", 0);
                context.startActivity(intent);
            }

        });

        // 减少商品数量，先获取当前EditText的值，然后减一，更新EditText和Operator
        btnSkuQuantityMinus.setOnClickListener(view -> {
            // An empty field is left as it is here; the keyboard-close check refills it with 1.
            String quantityStr = etSkuQuantityInput.getText().toString();
            if (TextUtils.isEmpty(quantityStr)) {
                return;
            }
            int quantity = Integer.parseInt(quantityStr);
            // Stops at 1, so this button never takes the field below one.
            if (quantity > 1) {
                etSkuQuantityInput.setText(String.valueOf(--quantity));
                etSkuQuantityInput.setSelection(String.valueOf(quantity).length());
                updateQuantityOperator(quantity);
            }
        });

        // 增加商品数量，先获取当前EditText的值，然后加一，更新EditText和Operator
        btnSkuQuantityPlus.setOnClickListener(view -> {
            String quantityStr = etSkuQuantityInput.getText().toString();
            if (TextUtils.isEmpty(quantityStr)) {
                return;
            }
            // Without a variant there is no stock bound, so the plus button does nothing.
            if (selectedSku == null) {
                return;
            }
            int quantity = Integer.parseInt(quantityStr);
            // Increments only while below stock: with stock 3, quantities 1 and 2 go up, and 3
            // stays.
            if (quantity < selectedSku.getStockQuantity()) {
                etSkuQuantityInput.setText(String.valueOf(++quantity));
                etSkuQuantityInput.setSelection(String.valueOf(quantity).length());
                updateQuantityOperator(quantity);
            }
        });

        // 监听键盘关闭事件
        if (getOwnerActivity() != null) {
            softInputListener = height -> {
                // 键盘未隐藏
                if (height > 0) {
                    return;
                }
                // 键盘关闭后，校验EditText的值是否正确
                String quantityStr = etSkuQuantityInput.getText().toString();
                if (TextUtils.isEmpty(quantityStr)) {
                    etSkuQuantityInput.setText("1");
                    etSkuQuantityInput.setSelection("1".length());
                    updateQuantityOperator(1);
                } else {
                    int quantity = Integer.parseInt(quantityStr);
                    // Clamps the typed value into 1..stock: with stock 8, "0" becomes 1, "12"
                    // becomes 8 and "5" is kept. With no variant selected, only the lower bound
                    // applies.
                    if (quantity <= 1) {
                        etSkuQuantityInput.setText("1");
                        etSkuQuantityInput.setSelection("1".length());
                        updateQuantityOperator(1);
                    } else if (selectedSku != null && quantity >= selectedSku.getStockQuantity()) {
                        etSkuQuantityInput.setText(String.valueOf(selectedSku.getStockQuantity()));
                        etSkuQuantityInput.setSelection(String.valueOf(selectedSku.getStockQuantity()).length());
                        updateQuantityOperator(selectedSku.getStockQuantity());
                    } else {
                        etSkuQuantityInput.setSelection(quantityStr.length());
                        updateQuantityOperator(quantity);
                    }
                }
            };
        }

        scrollSkuList.setListener(new OnSkuListener() {
            @Override
            public void onUnselected(SkuAttribute unselectedAttribute) {
                // Losing any attribute clears the variant and restores the product-level image and
                // price, plus the list of attributes still to choose.
                selectedSku = null;
                skulogo = product.getMainImage();
                Glide.with(context).load(AppRetrofitServiceManager.formatUrl(product.getMainImage())).into(ivSkuLogo);
                tvSkuQuantity.setVisibility(View.GONE);
                StringBuilder attributeNames = scrollSkuList.getAllUnselectedAttributeName();
                tvSkuInfo.setText("请选择：" + attributeNames);
                // Prices are held in hundredths and divided by 100.0 before formatting, so 1999
                // becomes 19.99.
                tvSkuSellingPrice.setText(NumberUtils.formatNumber(product.getSellingPrice() / 100.0));

                if (!group) {
                    tvSkuSellingPriceUnit.setText(String.format(priceFormat, NumberUtils.formatNumber(product.getOriginPrice() / 100.0)));
                } else {
                    tvSkuSellingPriceUnit.setText(NumberUtils.formatNumber(product.getOriginPrice() / 100.0));
                }

                // Runs the button check again with the current text; because selectedSku is now
                // null, both buttons and the field end up disabled whatever the number.
                String quantityStr = etSkuQuantityInput.getText().toString();
                if (!TextUtils.isEmpty(quantityStr)) {
                    updateQuantityOperator(Integer.valueOf(quantityStr));
                } else {
                    updateQuantityOperator(0);
                }
                btnSubmit.setEnabled(true);
                tvRMB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSelect(SkuAttribute selectedAttribute) {
                // With a partial selection, only the next missing attribute is named in the
                // prompt.
                String firstUnselectedAttributeName = scrollSkuList.getFirstUnselectedAttributeName();
                tvSkuInfo.setText("请选择：" + firstUnselectedAttributeName);
                btnSubmit.setEnabled(true);
                tvRMB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSkuSelected(Sku sku) {
                selectedSku = sku;

                // A null sku here means the chosen attributes match no variant.
                if (selectedSku != null) {
                    skulogo = selectedSku.getMainImage();
                    Glide.with(context).load(AppRetrofitServiceManager.formatUrl(selectedSku.getMainImage())).into(ivSkuLogo);
                    List<SkuAttribute> attributes = selectedSku.getAttributes();
                    StringBuilder selectedSkusBuilder = new StringBuilder();
                    for (int i = 0; i < attributes.size(); i++) {
                        SkuAttribute selectedAttribute = attributes.get(i);
                        if (i != 0) {
                            selectedSkusBuilder.append("\u3000");
                        }
                        selectedSkusBuilder.append("\"" + selectedAttribute.getValue() + "\"");
                    }
                    tvSkuInfo.setText("已选：" + selectedSkusBuilder.toString());
                    tvSkuQuantity.setVisibility(View.VISIBLE);
                    // stockQuantityFormat is a string resource filled with the stock count.
                    tvSkuQuantity.setText(String.format(stockQuantityFormat, selectedSku.getStockQuantity()));
                    btnSubmit.setEnabled(true);
                    tvSkuSellingPrice.setText(NumberUtils.formatNumber(selectedSku.getSellingPrice() / 100.0));
                    if (!group) {
                        tvSkuSellingPriceUnit.setText(String.format(priceFormat, NumberUtils.formatNumber(selectedSku.suggestPrice / 100.0)));
                    } else {
                        tvSkuSellingPriceUnit.setText(NumberUtils.formatNumber(selectedSku.suggestPrice / 100.0));
                    }
                    String quantityStr = etSkuQuantityInput.getText().toString();
                    if (!TextUtils.isEmpty(quantityStr)) {
                        updateQuantityOperator(Integer.valueOf(quantityStr));
                    } else {
                        updateQuantityOperator(0);
                    }
                    // Out-of-stock variants stay selectable and the button stays enabled, with a
                    // changed label and a grey background; submit then rejects any quantity, since
                    // every quantity exceeds a stock of 0.
                    if (selectedSku.getStockQuantity() > 0) {
                        btnSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.r24_fc7c51_bg));
                        btnSubmit.setText("确认");
                    } else {
                        btnSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.r24_e7e8e9));
                        btnSubmit.setText("库存不足");
                    }
                    btnSubmit.setEnabled(true);
                    tvRMB.setVisibility(View.VISIBLE);
                } else {
                    skulogo = product.getMainImage();
                    Glide.with(context).load(AppRetrofitServiceManager.formatUrl(product.getMainImage())).into(ivSkuLogo);
                    tvSkuInfo.setText("");
                    tvSkuQuantity.setVisibility(View.GONE);
                    btnSubmit.setText("暂无该规格商品");
                    tvSkuSellingPrice.setText("暂无该规格商品");
                    tvSkuSellingPriceUnit.setText("");
                    btnSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.r24_e7e8e9));
                    btnSubmit.setEnabled(false);
                    tvRMB.setVisibility(View.GONE);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a variant must be chosen, the field must not be empty, and
                // the quantity must lie in 1..stock. Only then is the callback invoked, and it
                // runs before the dialog closes.
                if (selectedSku == null) {
                    ToastUtils.showToast("请选择规格");
                    return;
                }
                String quantityStr = etSkuQuantityInput.getText().toString();
                if (TextUtils.isEmpty(quantityStr)) {
                    return;
                }
                int quantity = Integer.parseInt(quantityStr);

                if (quantity <= 0 || quantity > selectedSku.getStockQuantity()) {
                    Toast.makeText(getContext(), "库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }

                callback.onAdded(selectedSku, quantity);

                dismiss();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop; both need the owner activity, so a dialog built from a non-Activity
        // context never gets the keyboard check.
        if (softInputListener != null && getOwnerActivity() != null) {
            KeyboardUtils.registerSoftInputChangedListener(getOwnerActivity(), softInputListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (softInputListener != null && getOwnerActivity() != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(getOwnerActivity().getWindow());
        }
    }

    /**
     * 给商品规格弹窗设置商品详情
     */
    public void setData(Product product, Callback callback) {
        // Can be called again to swap products: it rebuilds the SKU list, resets the image, price
        // and prompt, and updates the quantity controls. It needs the views from initView, so it
        // works only after onBindView.
        this.product = product;
        this.skuList = product.getSkus();
        this.callback = callback;
        // The format strings are read here, before updateSkuData uses priceFormat.
        priceFormat = context.getString(R.string.comm_price_format);
        stockQuantityFormat = context.getString(R.string.product_detail_sku_stock);
        updateSkuData();
        // The text in the field is not changed; while no variant is selected, this only disables
        // the quantity controls.
        updateQuantityOperator(1);
    }

    /**
     * 更新界面
     */
    private void updateSkuData() {
        // The fresh SKU list goes to the selector before its unselected attribute names are read
        // for the prompt.
        scrollSkuList.setSkuList(product.getSkus());
        skulogo = product.getMainImage();
        Glide.with(context).load(AppRetrofitServiceManager.formatUrl(product.getMainImage())).into(ivSkuLogo);
        tvSkuSellingPrice.setText(NumberUtils.formatNumber(product.getSellingPrice() / 100.0));
        if (!group) {
            tvSkuSellingPriceUnit.setText(String.format(priceFormat, NumberUtils.formatNumber(product.getOriginPrice() / 100.0)));
        } else {
            tvSkuSellingPriceUnit.setText(NumberUtils.formatNumber(product.getOriginPrice() / 100.0));
        }
        tvSkuQuantity.setVisibility(View.GONE);
        tvSkuInfo.setText("请选择：" + scrollSkuList.getAllUnselectedAttributeName());
    }

    /**
     * 更新加减号的状态/是否可以点击
     */
    private void updateQuantityOperator(int quantity) {
        // Without a variant the field itself is disabled too, so no quantity can be typed until a
        // full match exists.
        if (selectedSku == null) {                      // 没有选中SKU
            btnSkuQuantityMinus.setEnabled(false);
            btnSkuQuantityPlus.setEnabled(false);
            etSkuQuantityInput.setEnabled(false);
        } else {
            // Minus is off at 1 or below and plus is off at or above stock; with stock 5, quantity
            // 1 enables only plus, 3 enables both, and 5 enables only minus. Since quantity <= 1
            // is tested first, plus stays enabled at quantity 1 even when stock is 1, and the plus
            // handler's own stock check then blocks the increase.
            if (quantity <= 1) {
                btnSkuQuantityMinus.setEnabled(false);
                btnSkuQuantityPlus.setEnabled(true);
            } else if (quantity >= selectedSku.getStockQuantity()) {
                btnSkuQuantityMinus.setEnabled(true);
                btnSkuQuantityPlus.setEnabled(false);
            } else {
                btnSkuQuantityMinus.setEnabled(true);
                btnSkuQuantityPlus.setEnabled(true);
            }
            etSkuQuantityInput.setEnabled(true);
        }

    }

    /**
     * Receives the confirmed variant and a quantity already checked to lie between 1 and that
     * variant's stock.
     */
    public interface Callback {
        /**
         * 将选中的SKU和商品数量传给外部，客户点击“确认”时触发
         *
         * @param selectedSku 选中的SKU
         * @param quantity    选中的SKU的商品数量
         */
        void onAdded(Sku selectedSku, int quantity);
    }

}
