package contests;

import screen.NavigationFrag;

/** The contests section of the main screen's drawer, under the name MainActivity uses. */
public class ContestsFragment extends NavigationFrag {
}
