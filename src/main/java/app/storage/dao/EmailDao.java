package app.storage.dao;

import com.velnetro.broker.models.LocalizedResource;

import java.util.List;

public interface EmailDao {

    z8.g_2 queryByKeys(List<String> keys, String language);

    Object upsertAll(List<LocalizedResource> resources, e8.d_2 continuation);

}
