package app.storage.dao;

import androidx.lifecycle.z_2;

import app.storage.model.PushMessage;

import l0.Q_2;

public interface PushMessageDao {

    public abstract Q_2 getAll();

    public abstract z_2 observeAll();

    public abstract Object findByUrl(String url, e8.d_2 continuation);

    public abstract Object save(PushMessage pushMessage, e8.d_2 continuation);

}
