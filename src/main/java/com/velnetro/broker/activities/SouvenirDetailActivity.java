/*
 * Shows one souvenir's details and lets the user add it to a cart, change its quantity and see a
 * running point total. onCreate reads the souvenir, the starting cart and the user's available
 * points from intent extras. onResume then swaps in the shared FCUtils.cartList, decides whether
 * the order button or the quantity controls show, and calls bindViews, which fills the views and
 * wires the click handlers. Handlers edit cart entries in place, matching the shown item by id,
 * and write the list back to FCUtils.cartList when an item is added, the cart is opened or the
 * screen is closed.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;
import com.velnetro.broker.models.SouvenirModel;
import com.velnetro.broker.utils.FCUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SouvenirDetailActivity extends AppCompatActivity {

    @BindView(R.id.parent_view)
    View parentView;
    @BindView(R.id.tv_souvenir_name)
    TextView tv_souvenir_name;
    @BindView(R.id.tv_points)
    TextView tv_points;
    @BindView(R.id.iv_souvenir_image)
    ImageView iv_souvenir_image;
    @BindView(R.id.tv_souvenir_desc)
    TextView tv_souvenir_description;
    @BindView(R.id.btn_order)
    LinearLayout btn_order;
    @BindView(R.id.layout_cart_quantity)
    LinearLayout layout_cart_quantity;
    @BindView(R.id.cart_layout)
    RelativeLayout cart_layout;
    @BindView(R.id.tv_btn_points)
    TextView tv_btn_points;
    @BindView(R.id.tv_btn_quantity)
    TextView tv_btn_quantity;
    @BindView(R.id.cart_items_no)
    TextView cart_items_no;
    @BindView(R.id.rv_decrement_quantity)
    RelativeLayout rv_decrement_quantity;
    @BindView(R.id.rv_increment_quantity)
    RelativeLayout rv_increment_quantity;
    @BindView(R.id.cart_total_points)
    TextView cart_total_points;

    /**
     * The souvenir shown on this screen, parsed from the "model" extra; every cart match compares
     * against its id.
     */
    SouvenirModel data;
    /**
     * Cart entries; after onResume this refers to the same list object as FCUtils.cartList, so
     * in-place edits are seen through both.
     */
    ArrayList<SouvenirModel> cartList;
    /**
     * Points the user can spend, from the "availablePts" extra, defaulting to 0 when absent.
     */
    double availablePts = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_souvenir_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            String model = intent.getStringExtra("model");
            String productList = intent.getStringExtra("cartList");
            Gson gson = new Gson();
            // Gson builds the souvenir from the JSON string; everything after this line assumes
            // the extra was present and parsed.
            data = gson.fromJson(model, SouvenirModel.class);
            double totalPrice = data.getPrice();
            int total_price = (int) totalPrice;
            // A whole price prints without decimals, so 25.0 shows as "25 points" while 25.5 keeps
            // its fraction.
            if (totalPrice - total_price != 0) {
                tv_btn_points.setText(totalPrice + " points");
            } else {
                tv_btn_points.setText(total_price + " points");
            }
            // The TypeToken supplies the generic list type that Gson cannot recover from
            // ArrayList.class alone.
            cartList = gson.fromJson(productList, new TypeToken<ArrayList<SouvenirModel>>() {
            }.getType());
            availablePts = intent.getDoubleExtra("availablePts", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared cart replaces the list parsed in onCreate, so changes made on other screens
        // show up on return.
        cartList = FCUtils.cartList;
        if (FCUtils.cartList.size() > 0) {
            cart_items_no.setText(String.valueOf(cartList.size()));
            double cartTotalPoints = 0;
            for (int i = 0; i < cartList.size(); i++) {
                SouvenirModel model = cartList.get(i);
                if (model.getQuantity() > 1) {
                    // The quantity is cut to an int before multiplying, so quantity 3 at price 10
                    // adds 30; a quantity of 1 or less counts the price once.
                    cartTotalPoints = cartTotalPoints + ((int) model.getQuantity() * model.getPrice());
                } else {
                    cartTotalPoints = cartTotalPoints + model.getPrice();
                }
            }
            int total = (int) cartTotalPoints;
            if (cartTotalPoints - total != 0) {
                cart_total_points.setText(cartTotalPoints + " points");
            } else {
                cart_total_points.setText(total + " points");
            }
        }
        // With an empty cart, only the order button shows.
        if (cartList.size() == 0 || cartList.isEmpty()) {
            layout_cart_quantity.setVisibility(View.GONE);
            cart_layout.setVisibility(View.GONE);
            btn_order.setVisibility(View.VISIBLE);
        }
        // Any entry whose id differs from the shown item resets the views to the order button; a
        // match switches to the quantity controls and stops the loop, so a match wins whatever its
        // position.
        for (int i = 0; i < cartList.size(); i++) {
            SouvenirModel model = cartList.get(i);
            if (model.getId() == data.getId()) {
                btn_order.setVisibility(View.GONE);
                layout_cart_quantity.setVisibility(View.VISIBLE);
                cart_layout.setVisibility(View.VISIBLE);
                tv_btn_quantity.setText(model.getQuantity() + " pcs");
                cart_items_no.setText(String.valueOf(cartList.size()));
                break;
            } else {
                btn_order.setVisibility(View.VISIBLE);
                layout_cart_quantity.setVisibility(View.GONE);
                cart_layout.setVisibility(View.GONE);
            }
        }
        double totalPrice = 0;
        // The total is summed again here and written with one decimal, overwriting the text set
        // above.
        for (int i = 0; i < cartList.size(); i++) {
            SouvenirModel model = cartList.get(i);
            if (model.getQuantity() > 1) {
                totalPrice = totalPrice + ((int) model.getQuantity() * model.getPrice());
            } else {
                totalPrice = totalPrice + model.getPrice();
            }
        }
        int total_price = (int) totalPrice;
        if (totalPrice - total_price != 0) {
            cart_total_points.setText(String.format("%.1f", totalPrice) + " points");
        } else {
            cart_total_points.setText(total_price + " points");
        }
        // Runs on every resume, so views are refilled and the click handlers are registered again
        // each time.
        bindViews();
    }

    public void bindViews() {
        String image = data.getImage();
        // Picasso loads the image only when a non-empty URL is present; otherwise the layout's
        // default image stays.
        if (image != null && !image.equals("")) {
            Picasso.get()
                    .load(image)
                    .into(iv_souvenir_image);
        }
        double points = data.getPrice();
        int total = (int) points;
        if (points - total != 0) {
            tv_points.setText(points + " POINTS");
        } else {
            tv_points.setText(total + " POINTS");
        }
        String name = data.getName();
        if (name != null && !name.equals("")) {
            tv_souvenir_name.setText(name);
        }
        String description = data.getFullDescription();
        if (description != null && !description.equals("")) {
            tv_souvenir_description.setText(description);
        }
        // The comparison is strict: with 100 points available and a price of 100, ordering is
        // disabled and the disabled background applied.
        if (availablePts > points) {
            btn_order.setEnabled(true);
        } else {
            btn_order.setEnabled(false);
            btn_order.setBackgroundResource(R.drawable.all_stoke_buttons_disabled_selector);
        }
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_order.setVisibility(View.GONE);
                layout_cart_quantity.setVisibility(View.VISIBLE);
                cart_layout.setVisibility(View.VISIBLE);

                // The shown souvenir object itself goes into the cart with quantity 1, so later
                // changes to its quantity change that cart entry.
                data.setQuantity(1);
                cartList.add(data);
                double totalPrice = 0;
                for (int i = 0; i < cartList.size(); i++) {
                    SouvenirModel cartModel = cartList.get(i);
                    // The total is quantity times price for every entry, e.g. entries of 2×10 and
                    // 1×5 give 25.
                    totalPrice = totalPrice + ((int) cartModel.getQuantity() * cartModel.getPrice());
                }
                int total = (int) totalPrice;
                if (totalPrice - total != 0) {
                    cart_total_points.setText(String.format("%.1f", totalPrice) + " points");
                } else {
                    cart_total_points.setText(total + " points");
                }
                tv_btn_quantity.setText(data.getQuantity() + " pcs");
                cart_items_no.setText(String.valueOf(cartList.size()));
                Toast.makeText(getApplicationContext(), "Added to cart " + cartList.size(), Toast.LENGTH_SHORT).show();
                // The updated list is published so other screens use the same cart.
                FCUtils.cartList = cartList;
            }
        });
        rv_decrement_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double price = 0;
                for (int i = 0; i < cartList.size(); i++) {
                    SouvenirModel model = cartList.get(i);
                    if (model.getId() == data.getId()) {
                        // At quantity 1 the entry leaves the cart and the order button comes back;
                        // above 1 the quantity drops by one.
                        if (model.getQuantity() == 1) {
                            cartList.remove(model);
                            tv_btn_quantity.setText(model.getQuantity() + " pcs");
                            layout_cart_quantity.setVisibility(View.GONE);
                            cart_layout.setVisibility(View.GONE);
                            btn_order.setVisibility(View.VISIBLE);
                        } else if (model.getQuantity() > 1) {
                            model.setQuantity(model.getQuantity() - 1);
                            tv_btn_quantity.setText(model.getQuantity() + " pcs");
                            // With price 10 and quantity going from 3 to 2, this sets 2×10−10 =
                            // 10; the next loop counts the matching entry once more as 10, giving
                            // 20 for it.
                            price = ((int) model.getQuantity() * model.getPrice()) - model.getPrice();
                        }
                    }
                }
                for (int i = 0; i < cartList.size(); i++) {
                    SouvenirModel cartModel = cartList.get(i);
                    // The matching entry counts as one unit here, while the others count quantity
                    // times price.
                    price = price + ((cartModel.getId() == data.getId() ? 1 : (int) cartModel.getQuantity()) * cartModel.getPrice());
                }
                int total = (int) price;
                if (price - total != 0) {
                    cart_total_points.setText(String.format("%.1f", price) + " points");
                } else {
                    cart_total_points.setText(total + " points");
                }

            }
        });
        rv_increment_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double price = 0;
                for (int i = 0; i < cartList.size(); i++) {
                    SouvenirModel model = cartList.get(i);
                    if (model.getId() == data.getId()) {
                        // The quantity goes up by one, and the total is rebuilt from every entry
                        // in the same pass, e.g. 2 at 10 plus 1 at 5 gives 25.
                        model.setQuantity(model.getQuantity() + 1);
                        tv_btn_quantity.setText(model.getQuantity() + " pcs");
                        if (model.getQuantity() > 1) {
                            price = price + ((int) model.getQuantity() * model.getPrice());
                        } else {
                            price = price + model.getPrice();
                        }
                    } else {
                        price = price + ((int) model.getQuantity() * model.getPrice());
                    }
                }
                int total = (int) price;
                if (price - total != 0) {
                    cart_total_points.setText(String.format("%.1f", price) + " points");
                } else {
                    cart_total_points.setText(total + " points");
                }
            }
        });
        cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart is serialized to JSON under "productList" and the cart screen opens;
                // with no entries a toast is shown instead.
                if (cartList.size() > 0) {
                    FCUtils.cartList = cartList;
                    Intent i = new Intent(SouvenirDetailActivity.this, SouvenirCartActivity.class);
                    Gson gson = new Gson();
                    String productList = gson.toJson(cartList);
                    i.putExtra("productList", productList);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "There are no items in the cart", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The empty body means the back key does nothing here; close_btn is how the screen is left.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Handler for the close button, likely wired from the layout: it stores the cart in
     * FCUtils.cartList before finishing so the previous screen sees the changes.
     */
    public void close_btn(View view) {
        FCUtils.cartList = cartList;
        finish();
    }
}
