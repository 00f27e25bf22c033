package shared.common.identifiable;

import android.content.Context;

import java.io.Serializable;

/**
 * An entry (usually an enum constant) identified by a stable integer code.
 */
public interface IdentifiableEntry extends Serializable {

    /**
     * @return the integer code that identifies this entry.
     */
    int getCode();

    /**
     * @param id the code to compare.
     * @return true when this entry has the given code.
     */
    boolean matchesId(int id);

    /**
     * @param context the context used to load the text.
     * @return the localized name of this entry.
     */
    String getDisplayName(Context context);
}
