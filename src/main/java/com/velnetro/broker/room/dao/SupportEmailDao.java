/*
 * Declares Room access to the EmailModel table: inserts that skip existing keys, updates, a
 * delete, a full read, and upserts that combine insert and update in one transaction.
 */
package com.velnetro.broker.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.velnetro.broker.models.EmailModel;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class SupportEmailDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(EmailModel emailModel);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract List<Long> insert(List<EmailModel> models);

    @Delete
    abstract void delete(EmailModel model);

    @Update
    public abstract void update(EmailModel emailModel);

    @Update
    public abstract void update(List<EmailModel> emailModels);

    @Transaction
    public void upsert(EmailModel emailModel) {
        // An insert result of -1 means the IGNORE clause found an existing row, so the model is
        // written with update instead.
        if (insert(emailModel) == -1)
            update(emailModel);
    }

    @Transaction
    public void upsert(List<EmailModel> emailModels) {
        List<Long> insertResult = insert(emailModels);
        List<EmailModel> updateList = new ArrayList<>();
        // Result i belongs to emailModels i. For example, for [x, y] where only y exists, the
        // results [5, -1] put just y into updateList.
        for(int i=0;i<insertResult.size();i++) {
            if(insertResult.get(i) == -1)
                updateList.add(emailModels.get(i));
        }

        // Skips the update call when every model was newly inserted.
        if (!updateList.isEmpty())
            update(updateList);
    }

    @Query("SELECT * FROM EmailModel")
    public abstract List<EmailModel> getAll();

}
