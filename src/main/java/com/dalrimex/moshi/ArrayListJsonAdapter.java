/*
 * Reads and writes an ArrayList as a JSON array, passing each element through elementAdapter in
 * order, so element order survives a round trip.
 */
package com.dalrimex.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class ArrayListJsonAdapter<T> extends JsonAdapter<ArrayList<T>>
{
    public final JsonAdapter<T> elementAdapter;
    
    public ArrayListJsonAdapter(final JsonAdapter<T> elementAdapter)
    {
        this.elementAdapter = elementAdapter;
    }
    
    @Override
    public ArrayList<T> fromJson(JsonReader reader) throws IOException
    {
        final ArrayList<T> list = new ArrayList<>();
        
        // An empty JSON array yields an empty list, while a value that is not an array makes
        // beginArray throw.
        reader.beginArray();
        while (reader.hasNext())
        {
            list.add(elementAdapter.fromJson(reader));
        }
        reader.endArray();
    
        return list;
    }
    
    @Override
    public void toJson(JsonWriter writer, ArrayList<T> list) throws IOException
    {
        writer.beginArray();
        // Elements are written in list order, each one through elementAdapter.
        for (final T item : list)
        {
            elementAdapter.toJson(writer, item);
        }
        writer.endArray();
    }
}
