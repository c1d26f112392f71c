/*
 * Registers verification files, already uploaded to the file server, with the API, then
 * acknowledges the registration. It reads all states from VerifyStateStore and fails if any state
 * lacks a remote key. Otherwise it sends every key to fetchVerificationLink and then calls
 * fetchStatusVerification. Only after both calls succeed does it save the result of
 * deleteRemoteFiles, serialized, under "Vrf_State". Every error path returns Result.failure()
 * instead of retry.
 */
package com.velnetro.broker.data.repo.verify

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velnetro.broker.data.web.ServerApi
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.storage.PersistentStorage
import app.verification.VerifyStateStore

/**
 * Built through assisted injection: WorkManager supplies the context and params, and the graph
 * supplies the stores, which requires the HiltWorkerFactory configuration.
 */
@HiltWorker
class FileRegistryWorker
    @AssistedInject
    constructor(
        @Assisted cntx: Context,
        @Assisted params: WorkerParameters,
        private val verifyState: VerifyStateStore,
        private val persistentStorage: PersistentStorage,
    ) : CoroutineWorker(cntx, params) {
        override suspend fun doWork(): Result {
            // A null or empty remote key marks a file not yet uploaded, so nothing is registered
            // until every file has one.
            verifyState.getStates().find { it.getRemoteKey().isNullOrEmpty() }.let {
                if (it != null) {
                    Log.e(TAG, "File have not been uploaded to file server $it")
                    return Result.failure()
                }
            }
            // After the check above, this list is empty only when there are no states at all.
            val documentIds = verifyState.getStates().mapNotNull { it.getRemoteKey() }
            if (documentIds.isEmpty()) {
                Log.e(TAG, "Cannot registry file into API")
                return Result.failure()
            }
            // The return statements inside these lambdas leave doWork directly; the first lambda
            // handles a successful call, the second a failed one.
            ServerApi.fetchVerificationLink(documentIds).fold({
                // A null body counts as success; only an explicit false status fails.
                if (it != null && !it.isStatus) {
                    Log.e(TAG, "Cannot registry file into API")
                    return Result.failure()
                }
                // need to send ack
                ServerApi.fetchStatusVerification().fold({ response ->
                    if (response == null || response.isStatus) {
                        // Reached on a null response or a true status; the state left after
                        // deleteRemoteFiles is what gets persisted.
                        persistentStorage.save("Vrf_State", VerifyStateStore.serialize(verifyState.deleteRemoteFiles()))
                    } else {
                        Log.e(TAG, "Cannot send Acknowledgment to API.")
                        return Result.failure()
                    }
                }, {
                    Log.e(TAG, "Cannot send Acknowledgment to API.")
                    return Result.failure()
                })
            }, {
                Log.e(TAG, "Cannot registry file into API")
                return Result.failure()
            })
            // Reached only after both calls succeeded and the state was saved.
            return Result.success()
        }

        companion object {
            const val TAG = "FC_.FileRegistryWorker"
        }
    }
