package app.storage.dao;

import com.velnetro.broker.models.SupportMessengerModel;

import java.util.List;

// Support messengers (table SupportMessengerModel of AppDatabase).
public interface SupportMessengerDao {

    void insertAll(List<SupportMessengerModel> messengers);

    List<SupportMessengerModel> getAll();
}
