/*
 * Wires the turnover bonus screen's views into the fields of a TurnoverBonusActivity and clears
 * them again. The base filter binding runs first on the same view tree, and then the eight views
 * of this screen are looked up by id. unbind reverses this, nulling this class's fields before
 * handing off to the base unbind.
 */
package com.velnetro.broker.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class TurnoverBonusActivity_ViewBinding extends BaseBonusFilterActivity_ViewBinding {
    private TurnoverBonusActivity target;

    public TurnoverBonusActivity_ViewBinding(TurnoverBonusActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public TurnoverBonusActivity_ViewBinding(TurnoverBonusActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // quoted text names the field in that error message.
        target.lytMainContainer = Utils.findRequiredViewAsType(source, R.id.fl_turnover_bonus, "field 'lytMainContainer'", FrameLayout.class);
        target.bonusCardView = Utils.findRequiredViewAsType(source, R.id.turnover_bonus_card_view, "field 'bonusCardView'", CardView.class);
        target.lytEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_no_turnover_bonus_view, "field 'lytEmptyView'", LinearLayout.class);
        target.tvNoTurnOVerBonus = Utils.findRequiredViewAsType(source, R.id.tv_no_turnover_bonus, "field 'tvNoTurnOVerBonus'", TextView.class);
        target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty_list, "field 'tvEmptyList'", TextView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_bonus, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.lytDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_turnover_bonus_data_container, "field 'lytDataContainer'", LinearLayout.class);
        target.rvTurnoverBonus = Utils.findRequiredViewAsType(source, R.id.rv_turnover_bonus, "field 'rvTurnoverBonus'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TurnoverBonusActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lytMainContainer = null;
        target.bonusCardView = null;
        target.lytEmptyView = null;
        target.tvNoTurnOVerBonus = null;
        target.tvEmptyList = null;
        target.swipeRefresh = null;
        target.lytDataContainer = null;
        target.rvTurnoverBonus = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
