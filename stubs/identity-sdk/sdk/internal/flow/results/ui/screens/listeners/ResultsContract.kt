// Stand-in for the identity SDK's results contract (absent from the tree); GallazaMainActivity implements its listener.
package sdk.internal.flow.results.ui.screens.listeners

interface ResultsContract {
    interface ResultsListener
}
