/*
 * Extends ResourceDao with a no-argument constructor and reports that no type converters are
 * needed.
 */
package app.storage.dao;

import java.util.Collections;
import java.util.List;

public abstract class ResourceDao_Impl extends ResourceDao {

    public ResourceDao_Impl(){}

    public static List getRequiredConverters(){
        return Collections.emptyList();
    }

}
