/*
 * Lists the night mode choices, each with a numeric id that getCode returns and that is stored or
 * resolved elsewhere. On class load the ids go into a lookup table that rejects duplicates, and
 * then a resolver registers so an id can be mapped back to its constant with a fallback.
 */
package com.dalrimex.models;

import android.content.Context;
import android.util.SparseArray;

import com.google.auto.service.AutoService;

import app.text.ResourceText;
import common.lib.res.R;
import shared.common.identifiable.IdResolver;
import shared.common.identifiable.IdResolverRegistry;
import shared.common.identifiable.IdentifiableEntries;
import shared.common.identifiable.IdentifiableEntry;

import java.lang.reflect.Type;

/**
 * Enum of the available night mode types.
 */

public enum NightMode implements IdentifiableEntry {
  /**
   * Ids are explicit, not ordinal, so reordering constants keeps stored codes valid; they must
   * stay unique or class loading fails.
   */
  Day(1),
  FollowSystem(-1),
  Night(2);

  public static final SparseArray<NightMode> modesById = new SparseArray<>();

  public final int id;

  static {
    // The enum constants are built before this block runs, so values() is complete here.
    for(NightMode mode : values()) {
      if(modesById.get(mode.id, null) != null) {
        throw new IllegalStateException(NightMode.class.getSimpleName() + " contains duplicate ids");
      }
      modesById.put(mode.id, mode);
    }

    // Registered after the table is filled, so the resolver never sees a partly built map.
    IdResolverRegistry.register(new NightModeResolver());
  }

  NightMode(int id) {
    this.id = id;
  }

  /**
   * FollowSystem has no string and throws, so callers must not ask it for a display name.
   */
  @Override
  public String getDisplayName(Context context) {
    switch (this) {
      case Day:
        return ResourceText.getText(context, R.string.day);
      case Night:
        return ResourceText.getText(context, R.string.night);
      case FollowSystem:
      default:
        throw new IllegalArgumentException("No string available for " + this);
    }
  }

  @Override
  public int getCode() {
    return id;
  }

  @Override
  public boolean matchesId(int id) {
    return IdentifiableEntries.matches(this, id);
  }

  @AutoService(IdResolver.class)
  public static final class NightModeResolver implements IdResolver {

    @Override
    public Type getType() {
      return NightMode.class;
    }

    /**
     * The default is cast to NightMode, so a default of another type throws even when the id
     * matches. For example, resolve(2, Day) returns Night, while an unknown id such as 5 returns
     * Day.
     */
    @Override
    public IdentifiableEntry resolve(int id, IdentifiableEntry defaultValue) {
      final NightMode defaultMode = (NightMode) defaultValue;
      final NightMode mode = modesById.get(id);
      return mode != null ? mode : defaultMode;
    }
  }
}
