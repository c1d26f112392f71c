/*
 * Fragment that shows a vertical list of welcome bonus models. newInstance puts the list into the
 * arguments bundle under "no_deposit_bonuses", and onCreate reads it back. Once the view exists,
 * initView attaches a layout manager and a WelcomeBonusAdapter to the rv_bonuses RecyclerView. The
 * fragment must be created through newInstance, because onCreate needs those arguments.
 */
package com.velnetro.broker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.velnetro.broker.R
import com.velnetro.broker.adapters.WelcomeBonusAdapter
import com.velnetro.broker.models.WelcomeBonusModel

class NoDepositBonusListFragment : Fragment() {

    private lateinit var mBonuses: ArrayList<WelcomeBonusModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if there are no arguments or no list under this key, so creating the
        // fragment without newInstance crashes here.
        mBonuses = arguments?.getParcelableArrayList("no_deposit_bonuses")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_no_deposit_bonus_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds any annotated views of this fragment to the inflated layout before initView runs.
        ButterKnife.bind(this, view)

        initView()
    }

    private fun initView() {
        // Runs from onViewCreated, after onCreateView has returned the inflated layout, so
        // requireView and the lookup find the RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.rv_bonuses).layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )

        // The adapter receives the list read in onCreate together with the fixed string "bonus".
        requireView().findViewById<RecyclerView>(R.id.rv_bonuses).adapter = WelcomeBonusAdapter(
            requireContext(),
            mBonuses,
            "bonus"
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(bonuses: ArrayList<WelcomeBonusModel>) =
            NoDepositBonusListFragment().apply {
                // This key must match the one read in onCreate.
                arguments = Bundle().apply {
                    putParcelableArrayList("no_deposit_bonuses", bonuses)
                }
            }
    }
}
