/*
 * Shows one souvenir, received as JSON in the "model" extra, with its price, image and
 * description, and lets the user put it in a cart and change its quantity there. onCreate reads
 * the souvenir, the "cartList" JSON and the "availablePts" balance. Each onResume then replaces
 * that cart with the shared AppUtils.cart list and ends by calling bindViews, which fills the
 * views and attaches the click listeners. Every cart change recomputes the total and writes the
 * list back to AppUtils.cart, so the list screen and the cart screen read the same object. The
 * cart button passes the list to SouvenirCartActivity as JSON under "productList".
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velnetro.broker.R;
import com.velnetro.broker.models.SouvenirModel;
import com.velnetro.broker.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SouvenirDetailActivity extends AppCompatActivity {
    View containerView;
    TextView nameText, pointsText, descriptionText, quantityText, priceText, totalText, cartCountText;
    ImageView imageView;
    LinearLayout addToCartLayout, quantityLayout;
    RelativeLayout cartButton, decreaseButton, increaseButton;
    SouvenirModel souvenir;
    /**
     * Raw list whose entries are cast to SouvenirModel on each read. After onResume it is the same
     * object as AppUtils.cart, so adds, removes and quantity changes here also change the shared
     * cart.
     */
    ArrayList cartItems;
    /**
     * Balance from the "availablePts" extra, defaulting to 0.0. Add-to-cart stays enabled only
     * when this is strictly greater than the price.
     */
    double availablePts = 0.0;

    /**
     * Click handler that takes a View, so it can be bound from the layout. It publishes the cart
     * before finishing, so the list screen's onResume reads the current list.
     */
    public void close_btn(View view) {
        AppUtils.cart = cartItems;
        finish();
    }

    /**
     * The empty body makes the back key do nothing, so close_btn is the only way this screen
     * leaves.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Needs souvenir and cartItems to be set already. It runs on every resume, and each
     * setOnClickListener call replaces the listener attached by the previous run rather than
     * adding another.
     */
    public void bindViews() {
        String img = souvenir.getImage();
        if(img != null && !img.equals("")) {
            Picasso.get().load(img)
                    .into(imageView);
        }
        double ppoints = souvenir.getPrice();
        // A price with no fractional part is shown without decimals: 12.0 shows "12 POINTS" and
        // 12.5 shows "12.5 POINTS".
        int integerValue = (int) ppoints;
        double decimalValue = ppoints - integerValue;
        if(decimalValue != 0.0){
            pointsText.setText(ppoints + " POINTS");
        }else {
            pointsText.setText(integerValue + " POINTS");
        }
        String name = souvenir.getName();
        if(name != null && !name.equals("")) {
            nameText.setText(name);
        }

        String description = souvenir.getFullDescription();
        if(description != null && !description.equals("")) {
            descriptionText.setText(description);
        }

        // The comparison is strict, so a balance of 100 against a price of 100 disables the
        // button. Only the disabled branch changes the background.
        if(availablePts > ppoints) {
            addToCartLayout.setEnabled(true);
        }else {
            addToCartLayout.setEnabled(false);
            addToCartLayout.setBackgroundResource(R.drawable.button_blue_inner_shadow);
        }

        addToCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCartLayout.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);
                cartButton.setVisibility(View.VISIBLE);
                // The quantity is reset to 1 before this souvenir object is appended, so the new
                // entry always starts at one piece.
                souvenir.setQuantity(1);
                cartItems.add(souvenir);
                double total = 0.0;
                for (int i = 0; i < cartItems.size(); i++) {
                    SouvenirModel item = (SouvenirModel) cartItems.get(i);
                    // Entries with quantity above 1 add the whole quantity times the price, and
                    // any other quantity counts the price once. For example, 3 pcs at 2.5 add 7.5,
                    // and an entry at 0 still adds its price.
                    total = total + (item.getQuantity() > 1 ? (int) item.getQuantity() * item.getPrice() : item.getPrice());
                }

                int totalInt = (int) total;
                // A total with a fractional part uses "%.1f", which gives "7.5 points" for 7.5,
                // with the separator taken from the default locale. A whole total such as 8.0
                // prints "8 points".
                if (total - totalInt != 0.0) {
                    totalText.setText(String.format("%.1f", total) + " points");
                } else {
                    totalText.setText(totalInt + " points");
                }
                quantityText.setText(souvenir.getQuantity() + " pcs");
                cartCountText.setText(String.valueOf(cartItems.size()));
                Toast.makeText(getApplicationContext(), "Added to cart " + cartItems.size(), Toast.LENGTH_SHORT).show();
                AppUtils.cart = cartItems;
            }
        });

        // Only entries whose id matches the shown souvenir are changed. An entry at quantity 1 is
        // removed and the screen goes back to the add-to-cart state, and an entry above 1 loses
        // one piece.
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double total = 0.0;
                for (int i = 0; i < cartItems.size(); i++) {
                    SouvenirModel item = (SouvenirModel) cartItems.get(i);
                    if (item.getId() == souvenir.getId()) {
                        if (item.getQuantity() == 1) { // Remove the item from the cart
                            cartItems.remove(item);
                            quantityText.setText(item.getQuantity() + " pcs");
                            quantityLayout.setVisibility(View.GONE);
                            cartButton.setVisibility(View.GONE);
                            addToCartLayout.setVisibility(View.VISIBLE);
                        } else if (item.getQuantity() > 1) { // Decrement the quantity
                            item.setQuantity(item.getQuantity() - 1);
                            quantityText.setText(item.getQuantity() + " pcs");
                            // Update totals
                            total = (int) item.getQuantity() * item.getPrice() - item.getPrice();
                        }
                    }
                }
                for (int i = 0; i < cartItems.size(); i++) {
                    SouvenirModel item = (SouvenirModel) cartItems.get(i);
                    total = total + (item.getId() != souvenir.getId() && item.getQuantity() > 1 ? (int) item.getQuantity() * item.getPrice() : item.getPrice());
                }
                int totalInt = (int) total;
                if (total - totalInt != 0.0) {
                    totalText.setText(String.format("%.1f", total) + " points");
                } else {
                    totalText.setText(totalInt + " points");
                }
            }
        });

        // Every entry whose id matches gains one piece, and the total is then summed over all
        // entries with the same rule as adding. For example, 3 pcs at 3.0 plus one item at 5 give
        // 14.
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double total = 0.0;
                for (int i = 0; i < cartItems.size(); i++) {
                    SouvenirModel item = (SouvenirModel) cartItems.get(i);
                    if (item.getId() == souvenir.getId()) {
                        item.setQuantity(item.getQuantity() + 1);
                        quantityText.setText(item.getQuantity() + " pcs");
                        // Update totals
                        if (item.getQuantity() > 1) {
                            total = total + (int) item.getQuantity() * item.getPrice();
                        } else {
                            total = total + item.getPrice();
                        }
                    } else {
                        total = total + (item.getQuantity() > 1 ? (int) item.getQuantity() * item.getPrice() : item.getPrice());
                    }
                }
                int totalInt = (int) total;
                if (total - totalInt != 0.0) {
                    totalText.setText(String.format("%.1f", total) + " points");
                } else {
                    totalText.setText(totalInt + " points");
                }
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cart shows a toast instead of opening the cart screen. A non-empty cart
                // is both shared through AppUtils.cart and sent as JSON.
                if(cartItems.size() > 0){
                    AppUtils.cart = cartItems;
                    Intent intent = new Intent(SouvenirDetailActivity.this, SouvenirCartActivity.class);
                    Gson gson = new Gson();
                    String transferItem = gson.toJson(cartItems);
                    intent.putExtra("productList", transferItem);
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "There are no items in the cart", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_souvenir_detail);

        containerView = findViewById(R.id.container);
        nameText = findViewById(R.id.nameText);
        pointsText = findViewById(R.id.pointsText);
        imageView = findViewById(R.id.imageView);
        descriptionText = findViewById(R.id.descriptionText);
        addToCartLayout = findViewById(R.id.addToCartLayout);
        quantityLayout = findViewById(R.id.quantityLayout);
        cartButton = findViewById(R.id.cartButton);
        priceText = findViewById(R.id.priceText);
        quantityText = findViewById(R.id.quantityText);
        cartCountText = findViewById(R.id.cartCountText);
        decreaseButton = findViewById(R.id.decrease_button);
        increaseButton = findViewById(R.id.increase_button);
        totalText = findViewById(R.id.cartTotalText);

        // Views are bound above, before the extras are read, so priceText can be filled here. The
        // intent extras are the only source of the souvenir.
        Intent i = getIntent();
        if(i != null) {
            String modelString = i.getStringExtra("model");
            String cartItemsString = i.getStringExtra("cartList");
            Gson gson = new Gson();
            souvenir = gson.fromJson(modelString, SouvenirModel.class);
            double ppoints = souvenir.getPrice();
            int integerValue = (int) ppoints;
            double decimalValue = ppoints - integerValue;
            if (decimalValue != 0.0) {
                priceText.setText(ppoints + " points");
            }else {
                priceText.setText(integerValue + " points");
            }
            // The TypeToken carries the generic type past erasure, so Gson builds SouvenirModel
            // entries and not maps. The casts elsewhere depend on this.
            Type listType = new TypeToken<ArrayList<SouvenirModel>>() {}.getType();
            cartItems = gson.fromJson(cartItemsString, listType);
            // A missing extra gives 0.0, which disables add-to-cart for any non-negative price.
            availablePts = i.getDoubleExtra("availablePts", 0.0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list parsed from "cartList" is dropped here in favour of the shared list, so
        // AppUtils.cart must be non-null whenever this screen resumes.
        cartItems = AppUtils.cart;
        if(cartItems.size() > 0){
            cartCountText.setText(String.valueOf(cartItems.size()));
            double total = 0.0;
            for (int i = 0; i < cartItems.size(); i++) {
                SouvenirModel item = (SouvenirModel) cartItems.get(i);
                if (item.getQuantity() > 1) {
                    total = total + (int) item.getQuantity() * item.getPrice();
                } else {
                    total = total + item.getPrice();
                }
            }

            int totalInt = (int) total;
            if (total - totalInt != 0.0) {
                totalText.setText(total + " points");
            } else {
                totalText.setText(totalInt + " points");
            }
        }
        // An empty cart puts the screen in the add-to-cart state.
        if(cartItems.size() == 0 || cartItems.isEmpty()){
            quantityLayout.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
            addToCartLayout.setVisibility(View.VISIBLE);
        }
        // The loop stops at the first entry with the souvenir's id and shows its quantity
        // controls. Every non-matching entry before it sets the add-to-cart state, so the controls
        // show exactly when the souvenir is in the cart.
        for (int i = 0; i < cartItems.size(); i++) {
            SouvenirModel item = (SouvenirModel) cartItems.get(i);
            if(item.getId() == souvenir.getId()){
                addToCartLayout.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);
                cartButton.setVisibility(View.VISIBLE);
                quantityText.setText(item.getQuantity() + " pcs");
                cartCountText.setText(String.valueOf(cartItems.size()));
                break;
            }else {
                addToCartLayout.setVisibility(View.VISIBLE);
                quantityLayout.setVisibility(View.GONE);
                cartButton.setVisibility(View.GONE);
            }
        }
        // The total is recomputed over the whole cart and written with the one-decimal format,
        // replacing the text set in the branch above. An empty cart shows "0 points".
        double total = 0.0;
        for (int i = 0; i < cartItems.size(); i++) {
            SouvenirModel item = (SouvenirModel) cartItems.get(i);
            if (item.getQuantity() > 1) {
                total = total + (int) item.getQuantity() * item.getPrice();
            } else {
                total = total + item.getPrice();
            }
        }
        int totalInt = (int) total;
        if (total - totalInt != 0.0) {
            totalText.setText(String.format("%.1f", total) + " points");
        } else {
            totalText.setText(totalInt + " points");
        }
        // Runs last so the views and listeners are bound after the cart and visibility state have
        // been refreshed.
        bindViews();
    }
}
