/*
 * Souvenir catalogue that loads the points balance and then the souvenir list from the API and
 * shows them in a two-column grid through SouvenirListAdapter. onCreate sets the "only_once"
 * preference to true and calls fetchBalance. Both of its callbacks call fetchSouvenirs while that
 * preference reads true. The adapter calls back onCartChanged when the cart changes and
 * onSouvenirClick when an item is tapped, which opens the detail screen. onResume reads the shared
 * AppUtils.cart back, refetches the balance when it is empty, and rebuilds the adapter with the
 * current cart.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.SouvenirModel;
import com.velnetro.broker.models.responses.SouvenirBalanceResponse;
import com.velnetro.broker.models.responses.SouvenirResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.ui.adapters.SouvenirListAdapter;
import listeners.CartChangeListener;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

public class SouvenirsActivity extends HiltPersonalBaseActivity implements CartChangeListener {
    /**
     * Takes the adapter's list as the cart and publishes it. It then shows either the cart button
     * or the empty view, and refreshes the count and total. For example, 2 pcs at 1.25 give "2.5
     * points".
     */
    @Override
    public void onCartChanged(ArrayList cartUpdateItems) {
        cartItems = cartUpdateItems;
        AppUtils.cart = cartItems;
        if (cartItems.size() > 0) {
            cartButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            cartButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        cartCountText.setText(String.valueOf(cartItems.size()));
        double totalPrice = 0.0;
        for (int i = 0; i < cartItems.size(); i++) {
            SouvenirModel item = (SouvenirModel) cartItems.get(i);
            if((int) item.getQuantity() > 1) {
                totalPrice = totalPrice + (int) item.getQuantity() * item.getPrice();
            } else {
                totalPrice = totalPrice + item.getPrice();
            }
        }
        int integerValue = (int) totalPrice;
        double decimalValue = totalPrice - integerValue;
        if(decimalValue != 0.0) {
            cartTotalText.setText(String.format("%.1f", totalPrice) + " points");
        }else {
            cartTotalText.setText(integerValue + " points");
        }
    }
    private GridLayoutManager gridLayoutManager;
    View progressView;
    RecyclerView recyclerView;
    TextView availablePointsText, turnoverText, receivedText, spentText, cartCountText, cartTotalText;
    RelativeLayout filterButton, cartButton;
    View emptyView;
    ImageView filterIcon, filterArrow;
    LinearLayout filterLayout;
    private boolean isLoading = true;
    double availablePts = 0.0;
    double balance = 0.0;
    /**
     * Raw lists of SouvenirModel. souvenirs stays null until a successful non-empty load.
     */
    ArrayList souvenirs, cartItems;
    boolean onlyOnce;

    /**
     * When a fling starts settling, an open filter panel is collapsed and its arrow reset, so
     * scrolling hides the filter.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if(filterLayout.getVisibility() == View.VISIBLE){
                        filterArrow.setBackgroundResource(R.drawable.ic_arrow_up);
                        filterLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Opens or closes the filter panel and points the arrow down while it is open and up while it
     * is closed.
     */
    private void toggleFilter(View v){
        if(filterLayout.getVisibility() == View.VISIBLE){
            filterArrow.setBackgroundResource(R.drawable.ic_arrow_up);
            filterLayout.setVisibility(View.GONE);
        }else{
            filterArrow.setBackgroundResource(R.drawable.ic_arrow_down);
            filterLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fetchBalance() {
        // Without a network this returns before the request, so the souvenir list is not fetched
        // on this path either.
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(progressView, getString(R.string.err_msg_connection));
            return;
        }
        // The progress dialog is dismissed in both callbacks.
        DialogUtils.showDefaultProgress(SouvenirsActivity.this);
        isLoading = true;

        APIController.getSouvenirBalance(new ApiCallback() {
            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                DialogUtils.dismissAllDialogs();
                // The souvenir list is loaded once, after the balance request completes
                if(PreferenceHelper.getBooleanPref(SouvenirsActivity.this, "only_once", true)){
                    fetchSouvenirs();
                }
                // fetchSouvenirs has already been started above, so the list loads even when the
                // balance request fails.
                if(!response.isSuccessful()) {
                    AppUtils.showError(SouvenirsActivity.this, progressView, response.getError());
                    return;
                }
                SouvenirBalanceResponse body = (SouvenirBalanceResponse) response.getData();
                // Only a body with response code 200 fills the balance fields. Any other body
                // shows the generic snackbar.
                if(body != null && body.getResponseCode() == 200){
                    String turnover = body.getTurnover();
                    if(turnover != null && !turnover.equals("")) {
                        turnoverText.setText("$" + turnover);
                    }
                    
                    // The raw value is kept in availablePts for the adapter and the detail screen,
                    // while the text is rounded to one decimal. The English locale keeps the
                    // decimal point parseable by Double.parseDouble. For example, 120.04 formats
                    // to "120.0" and shows "120 points", and 120.46 shows "120.5 points".
                    availablePts = body.getAvailable();
                    BigDecimal bd = new BigDecimal(availablePts);
                    DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    numberFormat.applyPattern("####0.0");
                    String formatted = numberFormat.format(bd);
                    double fp = Double.parseDouble(formatted);
                    int integerValue = (int) fp;
                    double decimalValue = fp - integerValue;
                    if(decimalValue != 0.0) {
                        availablePointsText.setText(numberFormat.format(bd) + " points");
                    }else {
                        availablePointsText.setText(integerValue + " points");
                    }

                    // Received points follow the same one-decimal rounding and whole-number
                    // display rule.
                    double received = body.getReceived();
                    BigDecimal bdReceived= new BigDecimal(received);
                    DecimalFormat numberFormatReceived = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    numberFormatReceived.applyPattern("####0.0");
                    String formattedReceived = numberFormatReceived.format(bdReceived);
                    double frp = Double.parseDouble(formattedReceived);
                    int integerValueReceived = (int) frp;
                    double decimalValueRecieved = frp - integerValueReceived;
                    if(decimalValueRecieved != 0.0) {
                        receivedText.setText(numberFormatReceived.format(bdReceived) + " points");
                    }else {
                        receivedText.setText(integerValueReceived + " points");
                    }


                    // Spent points follow the same rule.
                    double spent = body.getSpent();
                    BigDecimal bdSpent= new BigDecimal(spent);
                    DecimalFormat numberFormatSpent = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    numberFormatSpent.applyPattern("####0.0");
                    String formattedSpent = numberFormatSpent.format(bdSpent);
                    double fsp = Double.parseDouble(formattedSpent);
                    int integerValueSpent = (int) fsp;
                    double decimalValueSpent = fsp - integerValueSpent;
                    if(decimalValueSpent != 0.0) {
                        spentText.setText(numberFormatSpent.format(bdSpent) + " points");
                    }else {
                        spentText.setText(integerValueSpent + " points");
                    }
                }else {
                    DialogUtils.showSnackbar(progressView, getString(R.string.unkown));
                }
            }

            @Override
            public void onFailure(ApiCall call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(progressView, getString(R.string.unkown));
                if(PreferenceHelper.getBooleanPref(SouvenirsActivity.this, "only_once", true)){
                    fetchSouvenirs();
                }
            }
        });
    }

    private void fetchSouvenirs() {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(progressView, getString(R.string.err_msg_connection));
            return;
        }
        DialogUtils.showDefaultProgress(SouvenirsActivity.this);
        APIController.getSouvenirs("id", new ApiCallback() {
            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                DialogUtils.dismissAllDialogs();
                if(!response.isSuccessful()) {
                    AppUtils.showError(SouvenirsActivity.this, progressView, response.getError());
                    return;
                }
                SouvenirResponse body = (SouvenirResponse) response.getData();
                if(body != null && body.getResponseCode() == 200) {
                    souvenirs = body.getData();
                    // The adapter is set only for a non-empty list, and it is given null for the
                    // cart here, unlike onResume, which can pass the shared cart.
                    if (souvenirs != null && souvenirs.size() > 0) {
                        SouvenirListAdapter adapter = new SouvenirListAdapter(getApplicationContext(), souvenirs, availablePts, SouvenirsActivity.this, null);
                        recyclerView.setAdapter(adapter);
                    }
                }else {
                    DialogUtils.showSnackbar(progressView, getString(R.string.unkown));
                }
            }

            @Override
            public void onFailure(ApiCall call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(progressView, getString(R.string.unkown));
            }
        });
    }

    /**
     * Publishes the cart, then sends the tapped item, the unrounded balance and the cart under the
     * "model", "availablePts" and "cartList" keys that SouvenirDetailActivity reads.
     */
    @Override
    public void onSouvenirClick(SouvenirModel item) {
        AppUtils.cart = cartItems;
        Intent i = new Intent(SouvenirsActivity.this, SouvenirDetailActivity.class);
        Gson gson = new Gson();
        String transferItem = gson.toJson(item);
        i.putExtra("model", transferItem);
        i.putExtra("availablePts", availablePts);
        String cartItemsString = gson.toJson(cartItems);
        i.putExtra("cartList", cartItemsString);
        startActivity(i);
    }

    @Override
    public int getTitleResId() {
        return R.string.souvenirs;
    }

    /**
     * Empties the shared list in place, which also empties cartItems whenever it refers to the
     * same object.
     */
    @Override
    public void onBackPressed() {
        AppUtils.cart.clear();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_souvenirs);

        progressView = findViewById(R.id.container);
        recyclerView = findViewById(R.id.recyclerView);
        availablePointsText = findViewById(R.id.availablePointsText);
        turnoverText = findViewById(R.id.turnoverText);
        receivedText = findViewById(R.id.receivedText);
        spentText = findViewById(R.id.spentText);
        filterButton = findViewById(R.id.filterButton);
        filterLayout = findViewById(R.id.filterLayout);
        filterArrow = findViewById(R.id.imageViewArrow);
        filterIcon = findViewById(R.id.imageViewFilter);
        cartCountText = findViewById(R.id.cartCountText);
        cartTotalText = findViewById(R.id.cartTotalText);
        cartButton = findViewById(R.id.cartButton);
        emptyView = findViewById(R.id.empty_view);
        // Starts empty, but onResume runs after onCreate and replaces it with AppUtils.cart.
        cartItems = new ArrayList();

        setupScrollListener();

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cartItems.size() > 0){
                    Intent intent = new Intent(SouvenirsActivity.this, SouvenirCartActivity.class);
                    Gson gson = new Gson();
                    String transferItem = gson.toJson(cartItems);
                    intent.putExtra("productList", transferItem);
                    AppUtils.cart = cartItems;
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "There are no items in the cart", Toast.LENGTH_SHORT).show();
                }
            }
        });

        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Setting the flag before fetchBalance makes the first balance response also load the
        // souvenir list.
        PreferenceHelper.putBooleanPref(this, "only_once",true);
        fetchBalance();
        filterButton.setOnClickListener(v -> toggleFilter(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requires AppUtils.cart to be non-null. On first start with an empty shared cart,
        // fetchBalance runs from both onCreate and here.
        cartItems = AppUtils.cart;
        if(cartItems.size() <= 0){
            fetchBalance();
            onlyOnce = PreferenceHelper.getBooleanPref(SouvenirsActivity.this, "only_once", false);
        }
        if(cartItems.size() > 0){
            cartButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            cartButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // With items in the cart, the total is shown by plain concatenation, so 2.5 prints "2.5
        // points". The adapter is then rebuilt with the shared cart.
        if(AppUtils.cart.size() > 0){
            cartCountText.setText(String.valueOf(cartItems.size()));
            double totalPrice = 0.0;
            for (int i = 0; i < cartItems.size(); i++) {
                SouvenirModel item = (SouvenirModel) cartItems.get(i);
                if(item.getQuantity() > 1) {
                    totalPrice = totalPrice + (int) item.getQuantity() * item.getPrice();
                } else {
                    totalPrice = totalPrice + item.getPrice();
                }
            }
            int integerValue = (int) totalPrice;
            double decimalValue = totalPrice - integerValue;
            if(decimalValue != 0.0) {
                cartTotalText.setText(totalPrice + " points");
            }else {
                cartTotalText.setText(integerValue + " points");
            }

            SouvenirListAdapter adapter = new SouvenirListAdapter(getApplicationContext(), souvenirs, availablePts, SouvenirsActivity.this, AppUtils.cart);
            recyclerView.setAdapter(adapter);
        }else {
            // With an empty cart, the count and total are reset to zero, and the adapter is
            // rebuilt only if a list has already been loaded.
            if(souvenirs != null && souvenirs.size() > 0){
                cartTotalText.setText(0 + " points");
                cartCountText.setText(String.valueOf(0));
                SouvenirListAdapter adapter = new SouvenirListAdapter(getApplicationContext(), souvenirs, availablePts, SouvenirsActivity.this, null);
                recyclerView.setAdapter(adapter);
            }

        }
    }

    /**
     * Takes the tapped View, so it can be bound from the layout. The same bottom sheet shows
     * either the info panel or the terms panel.
     */
    public void showInfo(View v){
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_info);
        // Not cancelable, so the sheet can only be closed through the exit icon's listener.
        bottomSheetDialog.setCancelable(false);
        ScrollView info = bottomSheetDialog.findViewById(R.id.info);
        ScrollView tos = bottomSheetDialog.findViewById(R.id.tos);
        TextView title = bottomSheetDialog.findViewById(R.id.title);
        // View.findViewById returns the view itself when its own id matches, so this is true only
        // when the tapped view is help_icon. Any other view shows the terms.
        if(v.equals(v.findViewById(R.id.help_icon))){
            title.setText(getString(R.string.info));
            info.setVisibility(View.VISIBLE);
            tos.setVisibility(View.GONE);
        }else {
            title.setText(getString(R.string.terms_cond));
            info.setVisibility(View.GONE);
            tos.setVisibility(View.VISIBLE);
        }

        ImageView exit = bottomSheetDialog.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }
}
