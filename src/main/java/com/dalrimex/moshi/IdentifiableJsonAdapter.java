package com.dalrimex.moshi;

import app.lib.entry.IdentifiableEntry;
import app.lib.entry.IdentifiableRegistry;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Writes an entry as its id alone. Reading looks the id back up in idRegistry.
 */
public final class IdentifiableJsonAdapter<T extends IdentifiableEntry> extends JsonAdapter<T>
{
    public final IdentifiableRegistry<T> idRegistry;
    
    public IdentifiableJsonAdapter(final IdentifiableRegistry<T> idRegistry)
    {
        this.idRegistry = idRegistry;
    }
    
    @Nullable
    @Override
    public T fromJson(JsonReader reader) throws IOException
    {
        // Ids are written as numbers. Moshi's nextString also accepts a number token and returns
        // its text form.
        return idRegistry.findById(reader.nextString(), null);
    }
    
    @Override
    public void toJson(JsonWriter writer, @Nullable T entry) throws IOException
    {
        if (entry == null)
        {
            writer.nullValue();
        }
        else
        {
            writer.value(entry.getId());
        }
    }
}
