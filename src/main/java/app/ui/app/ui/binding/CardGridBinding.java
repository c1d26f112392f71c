package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for an inflated layout. Each required child view is looked up by its resource ID.
 */
@SuppressWarnings("all")
public final class CardGridBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final CardView cardFirst;
    @NonNull
    public final CardView cardSecond;
    @NonNull
    public final CardView cardThird;
    @NonNull
    public final CardView cardFourth;
    @NonNull
    public final CheckBox checkFirst;
    @NonNull
    public final CheckBox checkSecond;
    @NonNull
    public final CheckBox checkThird;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final LinearLayout panelFirst;
    @NonNull
    public final LinearLayout panelSecond;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView statusText;

    private CardGridBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
            @NonNull CardView cardFirst, @NonNull CardView cardSecond, @NonNull CardView cardThird,
            @NonNull CardView cardFourth, @NonNull CheckBox checkFirst,
            @NonNull CheckBox checkSecond, @NonNull CheckBox checkThird,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView captionText, @NonNull FragmentContainerView fragmentContainer,
            @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
            @NonNull LinearLayout panelFirst, @NonNull LinearLayout panelSecond,
            @NonNull View dividerView, @NonNull TextView valueText, @NonNull TextView hintText,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
        this.cardFourth = cardFourth;
        this.checkFirst = checkFirst;
        this.checkSecond = checkSecond;
        this.checkThird = checkThird;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.fragmentContainer = fragmentContainer;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.panelFirst = panelFirst;
        this.panelSecond = panelSecond;
        this.dividerView = dividerView;
        this.valueText = valueText;
        this.hintText = hintText;
        this.statusText = statusText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558460, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardGridBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131361956;
            Button actionButton = ViewBindings.findChildViewById(rootView, 2131361956);
            if (actionButton == null) {
                break missingId;
            }
            id = 2131362046;
            CardView cardFirst = ViewBindings.findChildViewById(rootView, 2131362046);
            if (cardFirst == null) {
                break missingId;
            }
            id = 2131362049;
            CardView cardSecond = ViewBindings.findChildViewById(rootView, 2131362049);
            if (cardSecond == null) {
                break missingId;
            }
            id = 2131362050;
            CardView cardThird = ViewBindings.findChildViewById(rootView, 2131362050);
            if (cardThird == null) {
                break missingId;
            }
            id = 2131362053;
            CardView cardFourth = ViewBindings.findChildViewById(rootView, 2131362053);
            if (cardFourth == null) {
                break missingId;
            }
            id = 2131362062;
            CheckBox checkFirst = ViewBindings.findChildViewById(rootView, 2131362062);
            if (checkFirst == null) {
                break missingId;
            }
            id = 2131362063;
            CheckBox checkSecond = ViewBindings.findChildViewById(rootView, 2131362063);
            if (checkSecond == null) {
                break missingId;
            }
            id = 2131362064;
            CheckBox checkThird = ViewBindings.findChildViewById(rootView, 2131362064);
            if (checkThird == null) {
                break missingId;
            }
            id = 2131362158;
            TextView titleText = ViewBindings.findChildViewById(rootView, 2131362158);
            if (titleText == null) {
                break missingId;
            }
            id = 2131362207;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131362207);
            if (subtitleText == null) {
                break missingId;
            }
            id = 2131362224;
            TextView captionText = ViewBindings.findChildViewById(rootView, 2131362224);
            if (captionText == null) {
                break missingId;
            }
            id = 2131362358;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, 2131362358);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = 2131362461;
            ImageView imageFirst = ViewBindings.findChildViewById(rootView, 2131362461);
            if (imageFirst == null) {
                break missingId;
            }
            id = 2131362462;
            ImageView imageSecond = ViewBindings.findChildViewById(rootView, 2131362462);
            if (imageSecond == null) {
                break missingId;
            }
            id = 2131362817;
            LinearLayout panelFirst = ViewBindings.findChildViewById(rootView, 2131362817);
            if (panelFirst == null) {
                break missingId;
            }
            id = 2131362818;
            LinearLayout panelSecond = ViewBindings.findChildViewById(rootView, 2131362818);
            if (panelSecond == null) {
                break missingId;
            }
            id = 2131362833;
            View dividerView = ViewBindings.findChildViewById(rootView, 2131362833);
            if (dividerView == null) {
                break missingId;
            }
            id = 2131363223;
            TextView valueText = ViewBindings.findChildViewById(rootView, 2131363223);
            if (valueText == null) {
                break missingId;
            }
            id = 2131363231;
            TextView hintText = ViewBindings.findChildViewById(rootView, 2131363231);
            if (hintText == null) {
                break missingId;
            }
            id = 2131363260;
            TextView statusText = ViewBindings.findChildViewById(rootView, 2131363260);
            if (statusText == null) {
                break missingId;
            }
            return new CardGridBinding((RelativeLayout) rootView, actionButton, cardFirst, cardSecond,
                    cardThird, cardFourth, checkFirst, checkSecond, checkThird, titleText, subtitleText,
                    captionText, fragmentContainer, imageFirst, imageSecond, panelFirst, panelSecond,
                    dividerView, valueText, hintText, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
