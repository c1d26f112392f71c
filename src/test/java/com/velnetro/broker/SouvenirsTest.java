/*
 * Drives the souvenir shop end to end against the BrokerServer. Each test logs in through Session,
 * opens the shop screen, clicks through list rows and the detail and cart screens, then checks
 * both what the screens show and the order state the server recorded in its Shop object. Each
 * later screen is built from the intent the previous one started, and Hosts.settle or
 * Hosts.waitFor lets network work finish before each check.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.ui.activities.SouvenirCartActivity;
import com.velnetro.broker.ui.activities.SouvenirDetailActivity;
import com.velnetro.broker.ui.activities.SouvenirResponseActivity;
import com.velnetro.broker.ui.activities.SouvenirsActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BrokerServer;
import stubs.server.SouvenirEndpoints;

/** The souvenir shop, opened from the bonus menu, against the stand-in. */
@RunWith(AppRunner.class)
public class SouvenirsTest extends ServerTest {
    /**
     * The server's souvenir state, read after checkout to see which orders were stored and how
     * many points remain.
     */
    private SouvenirEndpoints.Shop shop;
    /**
     * Kept so a test can pause and resume the shop screen later, as returning from another screen
     * would.
     */
    private ActivityController<SouvenirsActivity> shopController;

    @Before
    public void logIn() throws Exception {
        // Read before logging in; it is the object the server changes, so later reads see orders
        // placed during the test.
        shop = server.state.souvenirs;
        Session.login(app, server);
    }

    /** The shop as the bonus menu opens it. */
    private SouvenirsActivity openShop() throws InterruptedException {
        shopController = Robolectric.buildActivity(SouvenirsActivity.class, new Intent(app, SouvenirsActivity.class)).setup();
        Hosts.settle();
        return shopController.get();
    }

    /**
     * RecyclerView only has row views for positions it has laid out, and nothing lays it out here
     * on its own, so the explicit measure and a 1000 by 4000 pixel layout create the rows; it is
     * called before each lookup so rows reflect earlier clicks.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browseAddTwoItemsAndOrder() throws Exception {
        SouvenirsActivity shopScreen = openShop();
        // The logged-in client starts with 1000 points; the checkout below should leave 510.
        assertEquals("1000 points", text(shopScreen, R.id.availablePointsText));
        RecyclerView list = shopScreen.findViewById(R.id.recyclerView);
        assertEquals(shop.catalogue.size(), list.getAdapter().getItemCount());
        assertEquals("Velnetro mug", ((TextView) item(list, 0).findViewById(R.id.nameText)).getText().toString());

        // the mug, twice, from its detail screen
        item(list, 0).findViewById(R.id.list_item_container).performClick();
        // follow asserts that the click started the detail screen and builds that screen from the
        // started intent.
        SouvenirDetailActivity detail = follow(SouvenirDetailActivity.class);
        assertEquals(shop.catalogue.get(0).fullDescription, text(detail, R.id.descriptionText));
        detail.findViewById(R.id.addToCartLayout).performClick();
        detail.findViewById(R.id.increase_button).performClick();
        assertEquals("2 pcs", text(detail, R.id.quantityText));
        // Calls the close handler directly, passing no view.
        detail.close_btn(null);
        // Pausing and resuming the shop reproduces coming back from the detail screen, so the
        // shop's resume path runs before the next add.
        shopController.pause().resume();
        // the T-shirt from the list
        item(list, 1).findViewById(R.id.addContainer).performClick();
        // The count of 2 matches the two distinct items, although three pieces are in the cart;
        // 490 is the two mugs and the T-shirt together.
        assertEquals("2", text(shopScreen, R.id.cartCountText));
        assertEquals("490 points", text(shopScreen, R.id.cartTotalText));

        shopScreen.findViewById(R.id.cartButton).performClick();
        SouvenirCartActivity cart = follow(SouvenirCartActivity.class);
        assertEquals("490 points", text(cart, R.id.total));
        cart.findViewById(R.id.checkout).performClick();
        // Checkout sends the order asynchronously; settle lets the request reach the server before
        // its state is read.
        Hosts.settle();
        assertEquals(1, shop.orders.size());
        // Two mugs and one T-shirt, as the order's item map records them.
        assertEquals(Map.of(1, 2, 2, 1), shop.orders.get(0).items);
        // 1000 available minus the 490 total leaves 510.
        assertEquals(510, shop.available, 0.001);
        SouvenirResponseActivity response = follow(SouvenirResponseActivity.class);
        response.findViewById(R.id.doneButton).performClick();
        // Done leads back to a new shop screen, which shows the reduced balance.
        assertEquals("510 points", text(follow(SouvenirsActivity.class), R.id.availablePointsText));
    }

    @Test
    public void emptyCartAndACartBeyondThePointsAreRefused() throws Exception {
        SouvenirsActivity shopScreen = openShop();
        shopScreen.findViewById(R.id.cartButton).performClick();
        // An empty cart only raises a toast; the next assertion shows no cart screen was started.
        assertEquals("There are no items in the cart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        RecyclerView list = shopScreen.findViewById(R.id.recyclerView);
        // The fourth row's add control starts disabled, so that item cannot be put in the cart at
        // all.
        assertFalse(item(list, 3).findViewById(R.id.addContainer).isEnabled());
        // One add and two increments give three of the third item, whose 1200 point total exceeds
        // the 1000 available.
        item(list, 2).findViewById(R.id.addContainer).performClick();
        item(list, 2).findViewById(R.id.plusButton).performClick();
        item(list, 2).findViewById(R.id.plusButton).performClick();
        assertEquals("1200 points", text(shopScreen, R.id.cartTotalText));
        shopScreen.findViewById(R.id.cartButton).performClick();
        SouvenirCartActivity cart = follow(SouvenirCartActivity.class);
        cart.findViewById(R.id.checkout).performClick();
        // The refusal arrives asynchronously as a snackbar on the cart screen, so the test waits
        // for its text view to exist.
        Hosts.waitFor(() -> cart.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // The request did reach the server, yet no order was stored and the balance stayed at
        // 1000: the server refused it, not the app.
        assertNotNull(server.lastRequest(BrokerServer.API + "souvenirs"));
        assertTrue(shop.orders.isEmpty());
        assertEquals(1000, shop.available, 0.001);
        assertEquals("Not enough points for this order",
                text(cart, com.google.android.material.R.id.snackbar_text));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
