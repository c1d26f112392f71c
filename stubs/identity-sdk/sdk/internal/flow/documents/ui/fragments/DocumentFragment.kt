// Stand-in for the identity SDK's document screen (absent from the tree), the fragment GallazaMainActivity looks up.
package sdk.internal.flow.documents.ui.fragments

import androidx.fragment.app.Fragment

class DocumentFragment : Fragment()
