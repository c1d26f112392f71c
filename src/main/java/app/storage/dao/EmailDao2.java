package app.storage.dao;

import com.velnetro.broker.models.EmailModel;

import java.util.List;

// Support e-mail addresses (table EmailModel of AppDatabase).
public interface EmailDao2 {

    void insertAll(List<EmailModel> emails);

    List<EmailModel> getAll();
}
