package com.velnetro.broker.data.web

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.velnetro.broker.data.web.XchiefApiContr.ApiResponse
import com.velnetro.broker.data.web.XchiefApiContr.SortOrder
import com.velnetro.broker.models.partnership.FinStatement
import com.velnetro.broker.models.partnership.FinStatementPage
import com.velnetro.broker.utils.ApiLogger

class FinStatementPagingSource(
    private val order: String = "id",
    private val sort: SortOrder = SortOrder.Desc,
    private val onLoaded: ((FinStatementPage) -> Unit)?
) : PagingSource<Int, FinStatement>() {


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FinStatement> {
        val position = params.key ?: 1
        val response = XchiefApiContr.fetchFinStatements(
            order = order,
            sort = sort,
            page = position,
            limit = params.loadSize
        )

        return when (response) {
            is ApiResponse.Success -> {
                val v = response.value
                val hasNextPage = v.current < v.pages
                onLoaded?.invoke(response.value)

                LoadResult.Page(
                    data = v.finStatements,
                    prevKey = if (position == 1) null else position - 1,
                    nextKey = if (hasNextPage) (position + 1) else null
                )

            }

            is ApiResponse.Failure -> {
                ApiLogger.logE("FC_.FinStatementSource", "Fail response: ${response.response?.code()} ${response.throwable}")
                LoadResult.Error(Throwable("Fail response"))
            }

            else -> LoadResult.Error(UnknownError())
        }
    }


    override fun getRefreshKey(state: PagingState<Int, FinStatement>): Int? {
        // Find the page that is closest to the the most recent index in the list accessed using PagingState.
        // We can get the most recent index using anchorPosition.
        // Get the closest page key to the anchorPosition using closestPageToPosition.
        // The refresh key is the previous key plus 1, or else the next key minus 1.

        return state
            .anchorPosition
            ?.let { anchorPosition ->
                state.closestPageToPosition(anchorPosition)?.prevKey
                    ?.let { closestPageKey -> closestPageKey + 1 }
                    ?: run {
                        state.closestPageToPosition(anchorPosition)?.nextKey?.let { closestPageKey -> closestPageKey - 1 }
                    }
            }
    }
}
