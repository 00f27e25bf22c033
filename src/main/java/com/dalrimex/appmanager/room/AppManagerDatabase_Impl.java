package com.dalrimex.appmanager.room;

import lib.common.core.data.ComponentDao;
import lib.common.core.data.GroupDao;
import lib.common.core.data.OperationDao;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppManagerDatabase_Impl extends AppManagerDatabase {
  public volatile ComponentDao _favoritesDao;

  public volatile GroupDao _groupDao;

  public volatile OperationDao _operationDao;

  public static List getCallbacks(AppManagerDatabase_Impl impl) {
    return impl.h;
  }
}
