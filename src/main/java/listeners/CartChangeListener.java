package listeners;

import com.velnetro.broker.models.SouvenirModel;

import java.util.ArrayList;

/** Souvenir shop lists tell their screen when the cart changed and when a souvenir was opened. */
public interface CartChangeListener {
    void onCartChanged(ArrayList cart);

    void onSouvenirClick(SouvenirModel souvenir);
}
