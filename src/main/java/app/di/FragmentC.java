package app.di;

import app.fragments.BonusFragmentInjector;
import app.fragments.FragmentInjector;
import app.fragments.HeaderInjector;
import app.fragments.LiveChatInjector;
import app.fragments.PushIconInjector;
import app.partnership.injection.ApiAccessPartnershipFragInjector;
import app.partnership.injection.BaseFragmentInjector;
import app.partnership.injection.FinStatementFragInjector;
import app.partnership.injection.LinkPartnerFragInjector;
import app.partnership.injection.MyPartnerInjector;
import app.partnership.injection.PartnershipFragInjector;
import app.partnership.injection.PartnershipInjector;
import app.partnership.injection.PromoToolFragInjector;
import app.partnership.injection.YourRefFragInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import screen.NavigationFragInjector;
import support.CustomerSupportFragmentNewInjector;
import whale.GoldWhaleFragInjector;
import whale.GwRegistrationFragInjector;
import whale.RatingFragInjector;

/** The component of a fragment: the view model factory and the injector of every fragment. */
public abstract class FragmentC implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        BonusFragmentInjector, FragmentInjector, HeaderInjector, LiveChatInjector, PushIconInjector,
        ApiAccessPartnershipFragInjector, BaseFragmentInjector, FinStatementFragInjector, LinkPartnerFragInjector,
        MyPartnerInjector, PartnershipFragInjector, PartnershipInjector, PromoToolFragInjector, YourRefFragInjector,
        NavigationFragInjector, CustomerSupportFragmentNewInjector, GoldWhaleFragInjector, GwRegistrationFragInjector,
        RatingFragInjector {
}
