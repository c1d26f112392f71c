/*
 * Shows a cart of souvenirs passed in as JSON, lists them in a RecyclerView, and keeps the item
 * count and points total in step as the adapter reports changes. The adapter calls back through
 * onOrderClick with the current list, which is stored in the shared FCUtils.cartList;
 * onBackPressed stores this screen's list there too. Confirming sends id and quantity pairs to the
 * server. On a 200 response code it clears the shared cart and opens SouvenirResponseActivity with
 * the returned status.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.SouvenirCartAdapter;
import com.velnetro.broker.interfaces.OnSouvenirNavigationListener;
import com.velnetro.broker.models.CartModel;
import com.velnetro.broker.models.SouvenirModel;
import com.velnetro.broker.models.responses.SouvenirOrderResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SouvenirCartActivity extends BaseActivity implements OnSouvenirNavigationListener {
    @BindView(R.id.souvenir_cart_recycler)
    RecyclerView souvenirCartRecycler;
    @BindView(R.id.tv_selected_products)
    TextView tvSelectedProducts;
    @BindView(R.id.tv_total_points)
    TextView tv_total_points;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.confirm_button)
    Button confirm_button;
    /**
     * Cart contents parsed from the intent; the adapter gets this same list reference, and
     * placeOrder and onBackPressed read from it.
     */
    ArrayList<SouvenirModel> productsList;
    SouvenirCartAdapter souvenirCartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_souvenir_cart);
        ButterKnife.bind(this);
        // The caller must supply the cart as a JSON array under "productList"; the TypeToken keeps
        // the generic element type so Gson builds SouvenirModel objects rather than maps.
        String productList = getIntent().getStringExtra("productList");
        Gson gson = new Gson();
        productsList = gson.fromJson(productList, new TypeToken<ArrayList<SouvenirModel>>() {}.getType());
        tvSelectedProducts.setText(String.valueOf(productsList.size()));
        final LinearLayoutManager firstCardRecyclerManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        souvenirCartRecycler.setLayoutManager(firstCardRecyclerManager);
        souvenirCartAdapter = new SouvenirCartAdapter(getApplicationContext(), productsList, this);
        souvenirCartRecycler.setAdapter(souvenirCartAdapter);
        // Whole totals print without decimals and fractional ones with one place, so 12.0 shows
        // "12 points" and 7.5 shows "7.5 points".
        double totalPrice = getTotalPoints(productsList);
        int total_price = (int) totalPrice;
        if (totalPrice - total_price != 0) {
            tv_total_points.setText(String.format("%.1f", totalPrice) + " points");
        } else {
            tv_total_points.setText(total_price + " points");
        }
        // An empty cart only shows a toast and sends no request.
        confirm_button.setOnClickListener(view -> {
            if (productsList.size() > 0)
                placeOrder();
            else
                Toast.makeText(getApplicationContext(), "Add products in cart", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.cart;
    }

    @Override
    public void onNavigationClick(SouvenirModel model) {

    }

    /**
     * Called by the adapter after the cart changes; stores the list in FCUtils.cartList, then
     * refreshes the count, the rows and the total with the same formatting rule as onCreate.
     */
    @Override
    public void onOrderClick(ArrayList<SouvenirModel> cartList) {
        FCUtils.cartList = cartList;
        tvSelectedProducts.setText(String.valueOf(cartList.size()));
        souvenirCartAdapter.notifyDataSetChanged();
        double totalPrice = getTotalPoints(cartList);
        int total_price = (int) totalPrice;
        if (totalPrice - total_price != 0) {
            tv_total_points.setText(String.format("%.1f", totalPrice) + " points");
        } else {
            tv_total_points.setText(String.valueOf(total_price) + " points");
        }
    }

    /**
     * Multiplies price by the int-cast quantity only when quantity exceeds 1, so a quantity of 0
     * or 1 counts as one unit. Example: price 2.5 with quantity 3 adds 7.5, and price 4 with
     * quantity 0 adds 4. An empty list returns 0.
     */
    public double getTotalPoints(ArrayList<SouvenirModel> cartList) {
        double totalPoints = 0;
        int size = cartList.size();
        if (size > 0) {
            for (int i = 0; i < cartList.size(); i++) {
                SouvenirModel model = cartList.get(i);
                if (model.getQuantity() > 1) {
                    totalPoints = totalPoints + ((int) model.getQuantity() * model.getPrice());
                } else {
                    totalPoints = totalPoints + model.getPrice();
                }
            }
        }
        return totalPoints;
    }

    /**
     * Stores this screen's list as the shared cart before closing; finish() is called directly
     * instead of super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        FCUtils.cartList = productsList;
        finish();
    }

    private void placeOrder() {
        // Each cart item becomes a CartModel carrying only its id and quantity for the order
        // request.
        ArrayList<CartModel> cartModels = new ArrayList<>();
        for (int i = 0; i < productsList.size(); i++) {
            CartModel cartModel = new CartModel();
            cartModel.setId(productsList.get(i).getId());
            cartModel.setQuantity(productsList.get(i).getQuantity());
            cartModels.add(cartModel);
        }
        // Without a network only a snackbar appears, and the loading dialog is never shown, so
        // nothing needs dismissing.
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return;
        }
        DialogUtils.showLoading(this);
        APIController.souvenirOrder(this, StorageUtils.getDataFromPreferences(this, "auth_token", ""), cartModels, new Callback<SouvenirOrderResponse>() {
            @Override
            public void onResponse(Call<SouvenirOrderResponse> call, Response<SouvenirOrderResponse> response) {
                DialogUtils.dismiss();
                if (response.isSuccessful()) {
                    final SouvenirOrderResponse model = response.body();
                    // An HTTP success still counts as a failure unless the body exists and its own
                    // response code is 200.
                    if (model == null || model.getResponseCode() != 200) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        return;
                    }
                    String status = model.getStatus();
                    // The shared cart is emptied only after a confirmed order, and finishing
                    // removes this screen so back navigation does not return to it.
                    FCUtils.cartList.clear();
                    Intent intent_success = new Intent(SouvenirCartActivity.this, SouvenirResponseActivity.class);
                    intent_success.putExtra("status", status);
                    startActivity(intent_success);
                    finish();
                } else {
                    // Responses outside the 2xx range have their error body handed to
                    // FCUtils.handleErrorBody with parentView.
                    FCUtils.handleErrorBody(SouvenirCartActivity.this, parentView, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<SouvenirOrderResponse> call, Throwable t) {
                DialogUtils.dismiss();
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });
    }
}
