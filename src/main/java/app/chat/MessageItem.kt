/*
 * Holds one chat message record with every field nullable, compared and hashed by value.
 */
package app.chat

class MessageItem(
    val date: String?,
    val direction: String?,
    private val directionText: String?,
    val file: String?,
    val fileName: String?,
    val fileSize: Int?,
    val id: Int?,
    val read: Boolean?,
    val text: String?
) {
    /**
     * Compares all nine fields, including the private directionText, so two records that differ
     * only in it are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageItem) return false

        if (date != other.date) return false
        if (direction != other.direction) return false
        if (directionText != other.directionText) return false
        if (file != other.file) return false
        if (fileName != other.fileName) return false
        if (fileSize != other.fileSize) return false
        if (id != other.id) return false
        if (read != other.read) return false
        if (text != other.text) return false

        return true
    }

    /**
     * Folds the same nine fields with multiplier 31, counting null as 0, so objects that are equal
     * also hash the same.
     */
    override fun hashCode(): Int {
        var result = date?.hashCode() ?: 0
        result = 31 * result + (direction?.hashCode() ?: 0)
        result = 31 * result + (directionText?.hashCode() ?: 0)
        result = 31 * result + (file?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (fileSize?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (read?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    /**
     * The label reads Messages, not MessageItem.
     */
    override fun toString(): String {
        return "Messages(date=$date, direction=$direction, directionText=$directionText, file=$file, fileName=$fileName, fileSize=$fileSize, id=$id, read=$read, text=$text)"
    }
}
