package com.dalrimex.moshi;

import shared.common.identifiable.IdResolver;
import shared.common.identifiable.IdentifiableEntry;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Writes an entry as its id alone. Reading looks the id back up in idResolver; an id no entry
 * has reads as null.
 */
public final class IdentifiableJsonAdapter<T extends IdentifiableEntry> extends JsonAdapter<T>
{
    public final IdResolver idResolver;
    
    public IdentifiableJsonAdapter(final IdResolver idResolver)
    {
        this.idResolver = idResolver;
    }
    
    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public T fromJson(JsonReader reader) throws IOException
    {
        // Ids are written as numbers, and a null entry as null.
        if (reader.peek() == JsonReader.Token.NULL)
        {
            return reader.nextNull();
        }
        return (T) idResolver.resolve(reader.nextInt(), null);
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
            writer.value(entry.getCode());
        }
    }
}
