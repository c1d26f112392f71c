/*
 * Declares Room access to the BaseUrlModel table: inserts that skip rows whose key already exists,
 * updates, a delete, upserts that chain insert and update inside one transaction, and two reads.
 * One read returns every row and the other returns the row flagged as the current base URL.
 */
package com.velnetro.broker.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.velnetro.broker.room.entities.BaseUrlModel;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class BaseUrlDao {
    /**
     * IGNORE makes a conflicting insert return -1 instead of throwing, and upsert relies on that
     * value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(BaseUrlModel model);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insert(List<BaseUrlModel> models);

    @Delete
    abstract void delete(BaseUrlModel model);

    @Update
    public abstract void update(BaseUrlModel model);

    @Update
    public abstract void update(List<BaseUrlModel> models);

    @Transaction
    public void upsert(BaseUrlModel model) {
        // A result of -1 means the row already existed, so its fields are written by update
        // instead.
        if (insert(model)  == -1)
            update(model);
    }

    @Transaction
    public void upsert(List<BaseUrlModel> models) {
        List<Long> insertResult = insert(models);
        List<BaseUrlModel> updateList = new ArrayList<>();
        // Result i belongs to models i. For example, for [a, b] where only a already exists, the
        // results [-1, 7] put just a into updateList.
        for(int i=0;i<insertResult.size();i++) {
            if(insertResult.get(i) == -1)
                updateList.add(models.get(i));
        }

        // Skips the update call when every model was newly inserted, including for an empty input
        // list.
        if (!updateList.isEmpty())
            update(updateList);
    }

    @Query("SELECT * FROM BaseUrlModel")
    public abstract List<BaseUrlModel> getAll();

    @Query("SELECT * FROM BaseUrlModel where currentBaseUrl = 1 LIMIT 1")
    public abstract BaseUrlModel getCurrentBaseUrl();

}
