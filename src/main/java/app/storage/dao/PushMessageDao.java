/*
 * Declares access to stored push messages: a paging source and a LiveData view over all of them,
 * plus suspendable lookup by URL and save.
 */
package app.storage.dao;

import androidx.lifecycle.LiveData;

import app.storage.model.PushMessage;

import androidx.paging.PagingSource;

public interface PushMessageDao {

    public abstract PagingSource getAll();

    public abstract LiveData observeAll();

    public abstract Object findByUrl(String url, kotlin.coroutines.Continuation continuation);

    public abstract Object save(PushMessage pushMessage, kotlin.coroutines.Continuation continuation);

}
