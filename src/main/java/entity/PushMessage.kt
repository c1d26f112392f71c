/*
 * Lets the entity package refer to the storage PushMessage type by its short name.
 */
package entity

typealias PushMessage = app.storage.model.PushMessage
