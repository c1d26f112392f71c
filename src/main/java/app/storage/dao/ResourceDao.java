package app.storage.dao;

// Base of ResourceDao_Impl (AppDatabase lists it among its DAOs).
public abstract class ResourceDao {
}
