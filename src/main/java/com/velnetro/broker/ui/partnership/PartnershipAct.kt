/*
 * Opens a navigation graph at the screen named by the launching intent's "start_dest" extra, using
 * fr_your_ref when the extra is missing or unknown. The intent extras are passed as arguments to
 * that first screen. The back button hands off to the back-press dispatcher.
 */
package com.velnetro.broker.ui.partnership

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.NavHostFragment
import com.velnetro.broker.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PartnershipAct : HiltPartnershipActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.act_partnership)
		// A missing extra becomes an empty string, so it takes the else branch.
		val startDest = intent.getStringExtra("start_dest").orEmpty()
		val navHostFragment =
			supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
		val navInflater = navHostFragment.navController.navInflater
		val graph = navInflater.inflate(R.navigation.nav_graph_partnership)
		val startDestId = when (startDest) {
			"fr_promo_tools" -> R.id.fr_promo_tools
			"fr_your_ref" -> R.id.fr_your_ref
			"fr_fin_stat" -> R.id.fr_fin_stat
			"fr_api_access" -> R.id.fr_api_access
			"fr_my_partner" -> R.id.fr_my_partner
			else -> R.id.fr_your_ref
		}
		// This must come before setGraph, which navigates to the start destination straight away.
		graph.setStartDestination(startDestId)
		navHostFragment.navController.setGraph(graph, intent.extras)
	}

	override fun onResume() {
		super.onResume()
		findViewById<ImageView>(R.id.back_btn).setOnClickListener(::onBackClick)
	}

	/**region Handlers*/
	private fun onBackClick(view: View) {
		// Going through the dispatcher lets registered back callbacks run before the default back
		// handling.
		onBackPressedDispatcher.onBackPressed()
	}
	/**endregion */

	/**region Inner classes and interfaces*/

	companion object {
	}

	/**endregion */
}
