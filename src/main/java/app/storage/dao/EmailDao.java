/*
 * Declares an observable query of localized resources by keys and language, and a suspendable bulk
 * upsert.
 */
package app.storage.dao;

import com.velnetro.broker.models.LocalizedResource;

import java.util.List;

public interface EmailDao {

    kotlinx.coroutines.flow.Flow queryByKeys(List<String> keys, String language);

    Object upsertAll(List<LocalizedResource> resources, kotlin.coroutines.Continuation continuation);

}
