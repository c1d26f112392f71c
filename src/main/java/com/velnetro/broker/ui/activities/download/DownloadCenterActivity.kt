/*
 * Shows download items in a vertical RecyclerView, fed by a DownloadViewModel whose items and
 * state LiveData are observed from onCreate. Each new item list replaces the adapter, while state
 * changes drive snackbars, error display or a progress dialog. Back navigation also starts
 * MainActivity when the launching intent says it came from the authorization flow.
 */
package com.velnetro.broker.ui.activities.download

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.DownloadAdapter
import com.velnetro.broker.R
import com.velnetro.broker.models.DownloadItem
import com.velnetro.broker.models.State
import com.velnetro.broker.ui.activities.MainActivity
import viewmodels.DownloadViewModel
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.BrokerConstants
import com.velnetro.broker.utils.DialogUtils
import com.velnetro.broker.utils.StringUtils

class DownloadCenterActivity : DownloadCenterBase() {
    private val viewModel: DownloadViewModel by viewModels()
    private var recyclerView: RecyclerView? = null
    var emptyView: View? = null
        private set

    override fun getTitleResId(): Int {
        return R.string.download_center
    }

    override fun onBackPressed() {
        val bundle = intent.extras
        // MainActivity is started only when the "is_from" extra matches the authorization flow
        // key; finish runs in every case.
        if (bundle != null && bundle.getString("is_from") == BrokerConstants.ScreenKey.AUTHORIZATION_FLOW.value) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_center)
        // LiveData delivers only once the activity is started, so setupViews has assigned
        // recyclerView before setupAdapter first runs.
        viewModel.items.observe(this, ::setupAdapter)
        viewModel.state.observe(this, ::stateHandler)
        setupViews()
    }


    private fun setupViews() {
        emptyView = findViewById(R.id.empty_view)
        recyclerView = findViewById(R.id.download_center_rv)
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(this)
        }
        // The Boolean result is ignored here; the check only shows a snackbar, so it must follow
        // the emptyView lookup it anchors to.
        validateConnection()
    }

    private fun stateHandler(state: State) {
        if (state is State.ERORR) {
            DialogUtils.showSnackbar(emptyView, getString(R.string.call_fail_error))
        } else if (state is State.ERORRBODY) {
            AppUtils.showError(this, emptyView, state.erBody)
        } else if (state is State.INPROCESS) {
            DialogUtils.showDefaultProgress(this)
        } else if (state is State.NOP) {
            DialogUtils.dismissAllDialogs()
        }
    }

    private fun validateConnection(): Boolean {
        // An empty message means connected; any non-empty message means offline and is shown.
        val isConnected = if (AppUtils.isConnected(this)) "" else getString(R.string.no_internet)
        if (!StringUtils.isEmpty(isConnected)) {
            DialogUtils.showSnackbar(emptyView, isConnected)
            return false
        }
        return true
    }

    private fun setupAdapter(list: List<DownloadItem>) {
        val downloadAdapter = DownloadAdapter(this, list)
        // Each emitted list builds a new adapter instead of updating the current one.
        recyclerView!!.adapter = downloadAdapter
    }
}
