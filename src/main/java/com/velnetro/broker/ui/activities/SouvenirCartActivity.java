/*
 * Shows a souvenir cart passed in as JSON, keeps its item count and point total on screen, and
 * submits it as an order. onCreate parses the "productList" extra into products and gives that
 * list to a SouvenirSelectAdapter with this activity as its CartChangeListener. When the adapter
 * reports a change, onCartChanged stores the new list in the static AppUtils.cart and redraws the
 * count and total. Checkout turns each souvenir into a CartModel and posts the order through
 * APIController. On success it empties AppUtils.cart and opens SouvenirResponseActivity; pressing
 * back instead writes products into AppUtils.cart.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.CartModel;
import com.velnetro.broker.models.SouvenirModel;
import com.velnetro.broker.models.responses.SouvenirOrderResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.ui.adapters.SouvenirSelectAdapter;
import listeners.CartChangeListener;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

public class SouvenirCartActivity extends InjectableActivity3 implements CartChangeListener {

    Button checkoutButton;
    SouvenirSelectAdapter adapter;
    /**
     * Raw list whose elements are cast to SouvenirModel in submitOrder and calculateTotal, so only
     * souvenirs may be put in it.
     */
    ArrayList products;
    TextView countText;
    TextView totalText;
    RecyclerView productsList;
    RelativeLayout rootLayout;

    @Override
    public int getTitleResId() {
        return R.string.rec_cart;
    }

    @Override
    public void onSouvenirClick(SouvenirModel model) {
    }

    @Override
    public void onBackPressed() {
        // Passes the cart back through the shared static field, so the screen that opened this one
        // sees its current contents.
        AppUtils.cart = products;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        productsList = findViewById(R.id.list);
        countText = findViewById(R.id.count);
        totalText = findViewById(R.id.total);
        rootLayout = findViewById(R.id.root_layout);
        checkoutButton = findViewById(R.id.checkout);

        // The extra must hold a JSON array of souvenirs, because myModels.size() is read on the
        // parsed result without a null check.
        String data = getIntent().getStringExtra("productList");

        Gson gson = new Gson();
        Type userListType =
                new TypeToken<ArrayList<SouvenirModel>>() {
                }.getType();
        ArrayList<SouvenirModel> myModels = gson.fromJson(data, userListType);

        products = (ArrayList) myModels;

        countText.setText(String.valueOf(myModels.size()));

        LinearLayoutManager manager = new LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
        );

        productsList.setLayoutManager(manager);

        adapter = new SouvenirSelectAdapter(
                getApplicationContext(),
                products,
                this
        );

        productsList.setAdapter(adapter);
        double price = calculateTotal(products);

        // The cast drops the fraction, so a nonzero difference means the total has a fractional
        // part. For example, 12.5 becomes 12 and prints as "12.5 points", while 12.0 prints as "12
        // points".
        int intprice = (int) price;

        if ((price - intprice) != 0) {
            totalText.setText(
                    String.format("%.1f", price) + " points"
            );
        } else {
            totalText.setText(
                    intprice + " points"
            );
        }

        checkoutButton.setOnClickListener(this::onCheckoutClicked);
    }

    private void onCheckoutClicked(View v) {

        // An empty cart gets a toast and sends no request.
        if (products.size() > 0) {
            submitOrder();
        }
        else {
            Toast.makeText(getApplicationContext(), "Add products in cart", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitOrder() {

        ArrayList<CartModel> order = new ArrayList<>();

        // Only each item's id and quantity go into the order; the price is not sent.
        for (int i = 0; i < products.size(); i++) {

            CartModel model = new CartModel();

            model.setId(
                    ((SouvenirModel) products.get(i)).getId()
            );

            model.setQuantity(
                    ((SouvenirModel) products.get(i)).getQuantity()
            );

            order.add(model);
        }

        // Connectivity is checked only after the order list is built, and when offline nothing is
        // shown but a snackbar.
        if (!AppUtils.isNetworkAvailable(this)) {

            DialogUtils.showSnackbar(
                    rootLayout,
                    getString(R.string.no_internet_connection)
            );

            return;
        }

        // Both callback branches dismiss this progress dialog before they do anything else.
        DialogUtils.showDefaultProgress(this);

        APIController.orderSouvenirs(
                order,
                new ApiCallback() {

                    @Override
                    public void onFailure(ApiCall call, Throwable t) {

                        DialogUtils.dismissAllDialogs();

                        DialogUtils.showSnackbar(
                                rootLayout,
                                getString(R.string.server_unknown_error)
                        );
                    }

                    @Override
                    public void onResponse(
                            ApiCall call,
                            ApiResponse response
                    ) {

                        DialogUtils.dismissAllDialogs();

                        // A non-successful HTTP response is passed to AppUtils.handleApiError
                        // together with its error body.
                        if (!response.isSuccessful()) {

                            AppUtils.handleApiError(
                                    SouvenirCartActivity.this,
                                    rootLayout,
                                    response.errorBody()
                            );

                            return;
                        }

                        SouvenirOrderResponse data =
                                (SouvenirOrderResponse) response.body();

                        // A successful HTTP response still counts as a failure unless the body is
                        // present and its own response code is 200.
                        if (data != null &&
                                data.getResponseCode() == 200) {

                            String status = data.getStatus();

                            // Clears the shared cart now that the order has been placed.
                            AppUtils.cart.clear();

                            Intent intent = new Intent(
                                    SouvenirCartActivity.this,
                                    SouvenirResponseActivity.class
                            );

                            intent.putExtra(
                                    "status",
                                    status
                            );

                            startActivity(intent);
                            // Finishing removes this cart from the back stack, so back from the
                            // response screen does not return to it.
                            finish();

                        } else {

                            DialogUtils.showSnackbar(
                                    rootLayout,
                                    getString(R.string.server_unknown_error)
                            );
                        }
                    }
                }
        );
    }

    @Override
    public void onCartChanged(ArrayList cartlist) {

        // Replaces the shared cart and redraws the count and total using the same
        // whole-or-one-decimal format as onCreate.
        AppUtils.cart = cartlist;
        countText.setText(
                String.valueOf(cartlist.size())
        );
        adapter.notifyDataSetChanged();
        double price =
                calculateTotal(cartlist);

        int intprise = (int) price;

        if ((price - intprise) != 0) {
            totalText.setText(
                    String.format("%.1f", price) + " points"
            );
        } else {
            totalText.setText(
                    intprise + " points"
            );
        }
    }

    /**
     * Sums price times quantity, where the quantity is cut to an int and applied only when it is
     * above 1, so a quantity of 0 or 1 counts as one unit. With a price of 2.5, quantity 3 gives
     * 7.5, quantity 2.7 gives 5.0, and quantity 0 gives 2.5. An empty list returns 0.
     */
    public double calculateTotal(ArrayList list) {
        double total = 0;
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SouvenirModel pm =
                        (SouvenirModel) list.get(i);
                double qty = pm.getQuantity();
                double price = pm.getPrice();
                if (qty > 1) {
                    total += price * (int) qty;
                } else {
                    total += price;
                }
            }
        }
        return total;
    }
}
