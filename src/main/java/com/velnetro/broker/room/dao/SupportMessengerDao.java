/*
 * Declares Room access to the supportMessengerModel table. IGNORE inserts return -1 for existing
 * keys, and the upserts use those results to switch such rows to updates. It also offers plain
 * inserts, updates and a delete, plus reads of the whole table, of an id list or of one row by
 * pattern.
 */
package com.velnetro.broker.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.velnetro.broker.models.SupportMessengerModel;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class SupportMessengerDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(SupportMessengerModel model);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insert(List<SupportMessengerModel> models);

    @Delete
    abstract void delete(SupportMessengerModel model);

    @Update
    public abstract void update(SupportMessengerModel model);

    @Update
    public abstract void update(List<SupportMessengerModel> models);

    @Transaction
    public void upsert(SupportMessengerModel model) {
        // A result of -1 means a row with this key exists, so the model is updated instead.
        if (insert(model)  == -1)
            update(model);
    }

    @Transaction
    public void upsert(List<SupportMessengerModel> models) {
        List<Long> insertResult = insert(models);
        List<SupportMessengerModel> updateList = new ArrayList<>();
        // Result i belongs to models i, so only the ignored models are collected. An empty input
        // list leads to no update call.
        for(int i=0;i<insertResult.size();i++) {
            if(insertResult.get(i) == -1)
                updateList.add(models.get(i));
        }

        if (!updateList.isEmpty())
            update(updateList);
    }

    @Query("SELECT * FROM supportMessengerModel")
    public abstract List<SupportMessengerModel> getAll();

    /**
     * Each element of the array becomes one value in the IN list.
     */
    @Query("SELECT * FROM supportMessengerModel WHERE id IN (:supportMessengerModelIds)")
    abstract List<SupportMessengerModel> loadAllByIds(int[] supportMessengerModelIds);

    /**
     * LIKE matches patterns, so callers pass % or _ wildcards for partial matches. The second
     * argument is compared with phone, and LIMIT 1 returns at most one row.
     */
    @Query("SELECT * FROM supportMessengerModel WHERE firstName LIKE :first AND phone LIKE :last LIMIT 1")
    abstract SupportMessengerModel findByName(String first, String last);

    /**
     * Without an onConflict value Room uses ABORT, so a duplicate key throws instead of being
     * ignored as in insert.
     */
    @Insert
    abstract void insertAll(SupportMessengerModel... supportMessengerModels);

    /**
     * Also uses ABORT, so one duplicate fails the whole list.
     */
    @Insert
    abstract void insertAllMessengers(ArrayList<SupportMessengerModel> supportMessengerModels);

}
