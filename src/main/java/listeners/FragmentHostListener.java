package listeners;

import androidx.fragment.app.Fragment;

/** The activity that hosts a BaseFragment: fragments set its title and ask it to show the next fragment. */
public interface FragmentHostListener {
    void setTitle(String title);

    void showFragment(Fragment fragment);
}
