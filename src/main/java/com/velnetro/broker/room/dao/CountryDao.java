/*
 * Room data-access object for CountryModel rows; Room generates the implementations for bulk
 * insert, single delete, bulk update and a full-table read.
 */
package com.velnetro.broker.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velnetro.broker.models.CountryModel;

import java.util.List;

@Dao
public abstract class CountryDao {
    /**
     * Returns one new row ID per list element, in list order.
     */
    @Insert
    public abstract long[] insert(List<CountryModel> country);

    @Delete
    public abstract void delete(CountryModel ps);

    @Update
    public abstract void update(List<CountryModel> ps);

    @Query("SELECT * FROM CountryModel")
    public abstract List<CountryModel> getAll();
}
