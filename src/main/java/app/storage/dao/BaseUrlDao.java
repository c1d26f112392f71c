/*
 * Defines storage operations for base URL records. replaceAll is built from clearAll followed by
 * insertAll, so subclasses supply only the four basic operations.
 */
package app.storage.dao;

import app.storage.model.BaseUrlModel;

import java.util.List;

public abstract class BaseUrlDao {

    public BaseUrlDao(){}

    public void replaceAll(List<BaseUrlModel> newUrls) {
        clearAll();
        insertAll(newUrls);
    }

    public abstract void clearAll();

    public abstract List<BaseUrlModel> loadAll();

    public abstract List<Long> insertAll(List<BaseUrlModel> entities);

    public abstract void updateAll(List<BaseUrlModel> updatedUrls);
}
