/*
 * Loads referrals page by page for the Paging library by calling XchiefApiContr.fetchReferrals and
 * mapping each item to ReferralUi. Page keys are 1-based page numbers. Every response, including
 * failures, is first handed to the optional onPageLoaded callback, then turned into a Page or an
 * Error result.
 */
package com.velnetro.broker.data.web

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.velnetro.broker.data.web.XchiefApiContr.ApiResponse
import com.velnetro.broker.data.web.XchiefApiContr.SortOrder
import com.velnetro.broker.models.responses.ReferralUi
import com.velnetro.broker.models.responses.ReferralsResponse
import com.velnetro.broker.models.responses.toReferralUi
import com.velnetro.broker.utils.ApiLogger

class ReferralPagingSource(
    private val order: String = "id",
    private val sort: SortOrder = SortOrder.Desc,
    private val query: String? = null,
    private val filterId: Int? = null,
    private val onPageLoaded: ((isFullList: Boolean, ApiResponse<ReferralsResponse>) -> Unit)? = null
) : PagingSource<Int, ReferralUi>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReferralUi> {
        // A null key means the first load, so paging starts at page 1.
        val page = params.key ?: 1
        val limit = params.loadSize

        val response = XchiefApiContr.fetchReferrals(order, sort, page, limit, query, filterId)
        // isFullList is true only when query is null or blank and filterId is null, meaning the
        // request carries no search or filter.
        onPageLoaded?.invoke(query.isNullOrBlank() && filterId == null, response)

        return when(response) {
            is ApiResponse.Success -> {
                val listResp = response.value
                val totalPages = response.value.pages
                // The server's current page is compared with its page count; for example, current
                // 3 with pages 3 gives no next key.
                val hasNext = listResp.current < totalPages
                LoadResult.Page(
                    data = response.value.referrals.map { it.toReferralUi() },
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (hasNext) page + 1 else null
                )
            }
            is ApiResponse.Failure -> {
                ApiLogger.log("FC_.ReferralSource", "Fail response: ${response.response?.code()} ${response.throwable}")
                LoadResult.Error(Throwable("Fail response"))
            }
            else -> LoadResult.Error(UnknownError())
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ReferralUi>): Int?
            = state.anchorPosition?.let { anchor ->
        val page = state.closestPageToPosition(anchor)
        // The anchor page's own number is rebuilt from its neighbours: prevKey 4 gives 5; on page
        // 1 prevKey is null, so nextKey 2 gives 1.
        page?.prevKey?.let { previous -> previous + 1 } ?: page?.nextKey?.let { next -> next - 1 }
    }
}
