// Stand-in for the Velnetro broker server, used by tests and the start command:
// the souvenir shop (souvenirs/*): the catalogue, the demo client's points and the orders, which are paid in points.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SouvenirEndpoints {
    private SouvenirEndpoints() {
    }

    static void register(BrokerServer s) {
        Shop shop = s.state.souvenirs;
        // SouvenirBalanceResponse: available, received, spent (points), turnover (USD).
        s.authed("GET", "souvenirs/balance", (r, c) -> Reply.okFields(Reply.obj(
                "available", shop.available, "received", shop.received, "spent", shop.spent, "turnover", shop.turnover)));
        // SouvenirResponse: data = [SouvenirModel].
        s.authed("GET", "souvenirs", (r, c) -> {
            for (Souvenir item : shop.catalogue) item.image = "http://" + r.header("Host") + "/files/souvenirs/" + item.id + ".png";
            return Reply.ok(shop.catalogue);
        });
        // Each souvenir's picture in a colour of its own, 240 x 240 (the detail screen shows it 240dp high).
        int[] colours = {0xFFCC80, 0x80CBC4, 0xCE93D8, 0x90CAF9};
        s.route("GET", "/files/souvenirs/{id}.png", r -> Reply.png(240, 240, colours[Integer.parseInt(r.param("id")) % colours.length]));
        // SouvenirOrderResponse: status; body = [{id, quantity}]; the cart's cost is taken from the points.
        s.authed("POST", "souvenirs", (r, c) -> {
            JsonArray cart = Reply.GSON.fromJson(r.body, JsonArray.class);
            if (cart == null || cart.size() == 0) return Reply.error(422, "The cart is empty", "cart");
            Map<Integer, Integer> items = new LinkedHashMap<>();
            double cost = 0;
            for (JsonElement e : cart) {
                JsonObject line = e.getAsJsonObject();
                Souvenir item = shop.item(line.get("id").getAsInt());
                int quantity = line.get("quantity").getAsInt();
                if (item == null) return Reply.error(404, "No such souvenir", "id");
                if (quantity < 1) return Reply.error(422, "The quantity must be at least 1", "quantity");
                items.merge(item.id, quantity, Integer::sum);
                cost += item.price * quantity;
            }
            if (cost > shop.available) return Reply.error(422, "Not enough points for this order", "cart");
            shop.available -= cost;
            shop.spent += cost;
            Order order = new Order(s.state.nextId.incrementAndGet(), items, cost);
            shop.orders.add(order);
            return Reply.okFields(Reply.obj("status", order.status, "id", order.id));
        });
    }

    /** The catalogue and the demo client's points and orders. */
    public static final class Shop {
        public final List<Souvenir> catalogue = new ArrayList<>(List.of(
                new Souvenir(1, "Velnetro mug", 120, "Ceramic mug", "A white ceramic mug with the Velnetro logo, 330 ml."),
                new Souvenir(2, "Velnetro T-shirt", 250, "Cotton T-shirt", "A black cotton T-shirt with the Velnetro logo."),
                new Souvenir(3, "Power bank", 400, "10000 mAh", "A 10000 mAh power bank with two USB ports."),
                new Souvenir(4, "Wireless headphones", 1500, "Bluetooth", "Bluetooth headphones with noise cancelling.")));
        public double available = 1000;
        public double received = 1200;
        public double spent = 200;
        public String turnover = "25000";
        public final List<Order> orders = new ArrayList<>();

        public Souvenir item(int id) {
            for (Souvenir item : catalogue) if (item.id == id) return item;
            return null;
        }
    }

    /** A souvenir; JSON names are those of SouvenirModel (quantity: how many are in stock). */
    public static final class Souvenir {
        public int id;
        public String name;
        public String image = "";
        public double price;
        public String shortDescription;
        public String fullDescription;
        public int quantity = 100;

        Souvenir(int id, String name, double price, String shortDescription, String fullDescription) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.shortDescription = shortDescription;
            this.fullDescription = fullDescription;
        }
    }

    /** An order: souvenir id -> quantity, and its cost in points. */
    public static final class Order {
        public final int id;
        public final Map<Integer, Integer> items;
        public final double cost;
        public String status = "accepted";

        Order(int id, Map<Integer, Integer> items, double cost) {
            this.id = id;
            this.items = items;
            this.cost = cost;
        }
    }
}
