package com.dalrimex.appmanager.content;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalrimex.appmanager.models.PackageChange;
import com.dalrimex.receivers.BroadcastReceiver;

import app.core.BaseApplication;
import app.repository2.FavoriteEntity;
import app.repository2.FavoriteRepository;
import app.model.AppInfo;
import app.repository.ApplicationRepository;
import app.sync.CountdownGate;
import app.report.ServiceUtils;
import app.logging.LogDispatcher;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles watching for app changes and updating them accordingly.
 */
public final class ApplicationWatcher extends ApplicationRepository implements LifecycleOwner
{
  // **********************
  // * STATIC CONSTRUCTS
  // **********************

  /**
   * Local instance of {@link ApplicationWatcher}.
   */
  public static ApplicationWatcher instance;

  /**
   * Lock object for {@link #instance}.
   */
  public static final Object instanceLock = new Object();

  /**
   * Thread that processes the queue of pending package changes.
   */
  public class PendingOperationThread extends Thread
  {
    /**
     * Runs for the life of the process. It waits at the gate until tracking starts, then drains
     * the queue. After a minute with no work it goes back to the gate, so it blocks again if
     * tracking has stopped.
     */
    @Override
    public void run()
    {
      //noinspection InfiniteLoopStatement
      for ( ;; ) {
        // Wait until tracking is started
        try {
          // The latch is read fresh on each pass because stopTracking may have swapped in a new
          // one.
          ApplicationWatcher.this.trackingGate.latch.await();
        } catch (InterruptedException e) {
          e.printStackTrace();
          // The interrupt flag is restored before the thread ends, so no queued changes are
          // handled after this.
          Thread.currentThread().interrupt();
          throw new RuntimeException(e);
        }
        for ( ;; ) {
          try {
            // Wait for 1 item, but check the state every minute
            final PendingOperation operation = ApplicationWatcher.this.pendingOperations.poll(1, TimeUnit.MINUTES);
            // No operation, needs to check if the service is still active
            if (operation == null) {
              break;
            }

            // noinspection DefaultNotLastCaseInSwitch
            switch (operation.change) {
              // Added and Changed are handled the same way: the package is loaded again.
              case Added:
              case Changed:
                ApplicationWatcher.this.loadPackage(operation.packageName, operation.change);
                break;
              default:
                break;
              case Removed:
                // Listeners are told only when a stored entry was actually removed, so removing an
                // unknown package makes no callback.
                if (ApplicationWatcher.this.packages.remove(operation.packageName) != null) {
                  ApplicationWatcher.this.onPackageChanged(operation.packageName, PackageChange.Removed);
                }
            }
          } catch (InterruptedException e) {
            LogDispatcher.log(Log.WARN, getLogTag(), "PendingOperationThread was interrupted", e);
            throw new RuntimeException("PendingOperationThread was interrupted, unable to recover from this", e);
          }
        }
      }
    }
  }

  /**
   * Represents a pending package change that needs to be handled later.
   */
  public static class PendingOperation
  {
    // **********************
    // * MEMBER VARIABLES
    // **********************

    /**
     * The {@link PackageChange} for the app this object represents.
     */
    public final PackageChange change;

    /**
     * The package name of the app this object represents.
     */
    public final String packageName;

    // **********************
    // * CONSTRUCTION
    // **********************

    /**
     * Main constructor.
     *
     * @param packageName The {@link #packageName} to use.
     * @param change The {@link com.dalrimex.appmanager.models.PackageChange} to use.
     */
    public PendingOperation(String packageName, PackageChange change)
    {
      this.change = change;
      this.packageName = packageName;
    }

    // **********************
    // * Object
    // **********************

    @Override
    public boolean equals(Object object)
    {
      if (object instanceof PendingOperation) {
        // Equality uses only the package name and ignores the change. This lets
        // enqueuePendingChange drop every queued entry for a package, whatever its change type.
        return this.packageName.equals(((PendingOperation)object).packageName);
      }
      // Any other type falls back to identity, which never matches here.
      return super.equals(object);
    }

    @NonNull
    @Override
    public String toString()
    {
      return PackageChange.class.getSimpleName() + ": '" + this.packageName + "' - " + this.change;
    }
  }

  /**
   * Listens for system-wide {@link android.content.pm.PackageInfo} changes.
   */
  public class PackageReceiver extends BroadcastReceiver
  {
    // **********************
    // * Receiver
    // **********************

    @NonNull
    @Override
    public IntentFilter getIntentFilter()
    {
      final IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_PACKAGE_ADDED);
      filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
      filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      filter.addDataScheme("package");

      return filter;
    }

    @Override
    public void onReceive(@NonNull Context context, @Nullable Intent intent)
    {
      final String action = ServiceUtils.getAction(intent);
      final String data = intent == null ? null : intent.getDataString();
      // The data string holds a scheme, then the package name. For "package:com.example", index is
      // 7 and the substring from 8 is "com.example".
      final int index = ServiceUtils.isEmpty(data) ? -1 : data.indexOf(':');
      final String packageName = index < 0 ? null : data.substring(index + 1);

      // A null intent, a missing action or a missing package name is ignored.
      if (ServiceUtils.isEmpty(action) || ServiceUtils.isEmpty(packageName)) {
        return;
      }

      // Excluded packages are never queued.
      if (ApplicationRepository.isExcluded(packageName)) {
        return;
      }

      // enqueuePendingChange takes the same lock again; Java monitors are reentrant, so this
      // cannot deadlock.
      synchronized (ApplicationWatcher.this.pendingLock) {
        switch (action) {
          case Intent.ACTION_PACKAGE_ADDED:
            ApplicationWatcher.enqueuePendingChange(ApplicationWatcher.this, packageName, PackageChange.Added);
            break;
          case Intent.ACTION_PACKAGE_CHANGED:
            ApplicationWatcher.enqueuePendingChange(ApplicationWatcher.this, packageName, PackageChange.Changed);
            break;
          case Intent.ACTION_PACKAGE_REMOVED:
            if (ServiceUtils.getBooleanExtra(intent, Intent.EXTRA_REPLACING, false)) {
              // The package is being replaced, not removed
              break;
            }
            ApplicationWatcher.enqueuePendingChange(ApplicationWatcher.this, packageName, PackageChange.Removed);
            break;
        }
      }
    }
  }

  /**
   * {@link AsyncTask} that loads all installed packages into the {@link ApplicationWatcher}.
   */
  public static final class ApplicationLoadTask extends AsyncTask<Void, Void, Void>
  {
    // **********************
    // * MEMBER VARIABLES
    // **********************

    /**
     * Used to track if the load operation needs to run or not.
     */
    public boolean loadRequested;

    /**
     * The {@link ApplicationWatcher} this class belongs to.
     */
    public final ApplicationWatcher owner;

    // **********************
    // * CONSTRUCTION
    // **********************

    /**
     * Main constructor.
     *
     * @param owner Sets {@link #owner}.
     */
    public ApplicationLoadTask(@NonNull ApplicationWatcher owner)
    {
      this.loadRequested = false;
      this.owner = owner;
    }

    /**
     * Loads a single installed package into {@link #owner}.
     *
     * @param packageInfo The {@link PackageInfo} to process.
     */
    public void loadPackageInfo(PackageInfo packageInfo)
    {
      // Null and excluded packages are skipped. A package counts as a user app only if it is in
      // packageNames.
      if ((packageInfo == null) || ApplicationRepository.isExcluded(packageInfo.packageName)) {
        return;
      }
      try {
        // May be null if no entry could be created for the package
        final AppInfo entry = ApplicationRepository.createAppInfo(BaseApplication.instance, packageInfo.packageName, this.owner.isUserApp(packageInfo.packageName));
        if (entry != null) {
          this.owner.packages.put(packageInfo.packageName, entry);
        }
      } catch (IllegalArgumentException e) {
        LogDispatcher.log(Log.INFO, this.owner.getLogTag(), "Error creating ApplicationEntry", e);
      }
    }

    // **********************
    // * AsyncTask
    // **********************

    @Override
    public Void doInBackground(Void... params)
    {
      // Only a task that won the compareAndSet in onPreExecute does any work; any other task
      // leaves the map and the loading state alone.
      if (!this.loadRequested) {
        return null;
      }

      final Date startTime = new Date();
      // The map is emptied before the reload, so readers may see no packages until it finishes.
      this.owner.packages.clear();

      final PackageManager packageManager = this.owner.context.getPackageManager();
      final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
      ServiceUtils.elapsedSince(startTime);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From API 24 loadPackageInfo runs on several threads, so owner.packages receives puts at
        // the same time.
        packageInfos.parallelStream().forEach(this::loadPackageInfo);
      } else {
        for (final PackageInfo packageInfo : packageInfos) {
          loadPackageInfo(packageInfo);
        }
      }

      ServiceUtils.elapsedSince(startTime);

      return null;
    }

    @Override
    public void onPostExecute(Void aVoid)
    {
      if (!this.loadRequested) {
        return;
      }

      // If nothing loaded, hasEntries goes back to false so the next startTracking tries the load
      // again.
      this.owner.hasEntries.set(this.owner.packages.size() > 0);
      this.owner.loading.set(false);
      this.owner.loadingState.setValue(false);
    }

    @Override
    public void onPreExecute()
    {
      if (this.owner.loading.compareAndSet(false, true)) {
        this.owner.loadingState.setValue(true);
        this.loadRequested = true;
      }
    }
  }

  /**
   * Interface with only the needed methods of {@link ApplicationWatcher} for
   * {@link #addListener(ApplicationWatcher, PackageChangeListener)} and
   * {@link #removeListener(ApplicationWatcher, PackageChangeListener)}.
   */
  public interface PackageChangeListener
  {
    void onPackageChanged(String packageName, PackageChange change);
  }

  public static final class Lifecycle implements LifecycleObserver
  {
    public final androidx.lifecycle.Lifecycle lifecycle;
    public final PackageChangeListener listener;

    /**
     * The owner must be both lifecycle-aware and a PackageChangeListener. Start and resume add it;
     * pause and stop remove it. Because listeners is a set, adding twice keeps one entry, and one
     * removal takes it out.
     */
    public <T extends LifecycleOwner & PackageChangeListener> Lifecycle(T owner)
    {
      this.lifecycle = owner.getLifecycle();
      this.lifecycle.addObserver(this);
      this.listener = owner;
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {
      this.lifecycle.removeObserver(this);
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
    public void onPause()
    {
      ApplicationWatcher.removeListener(ApplicationWatcher.getInstance(), this.listener);
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
    public void onResume()
    {
      ApplicationWatcher.addListener(ApplicationWatcher.getInstance(), this.listener);
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public void onStart()
    {
      ApplicationWatcher.addListener(ApplicationWatcher.getInstance(), this.listener);
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
    public void onStop()
    {
      ApplicationWatcher.removeListener(ApplicationWatcher.getInstance(), this.listener);
    }
  }

  // **********************
  // * MEMBER VARIABLES
  // **********************

  /**
   * {@link AtomicBoolean} to determine if the Repository is empty or not.
   */
  public AtomicBoolean hasEntries;

  /**
   * List of all monitored package names.
   */
  public CopyOnWriteArraySet<String> packageNames;

  /**
   * {@link Handler} that can run things on the main thread (UI thread).
   */
  public Handler mainHandler;

  /**
   * Used to track if loading has been started.
   */
  public AtomicBoolean loading;

  /**
   * Lifecycle registry of this watcher.
   */
  public final LifecycleRegistry lifecycleRegistry;

  /**
   * {@link HashSet} of {@link PackageChangeListener} objects that need to be notified when package changes are detected.
   */
  public final HashSet<PackageChangeListener> listeners;

  public final Object listenersLock;

  public final MutableLiveData<Boolean> loadingState;

  public final LinkedBlockingDeque<PendingOperation> pendingOperations;

  public final Object pendingLock;

  public final PackageReceiver packageReceiver;

  /**
   * Indicates if this class is "started."
   */
  public final AtomicBoolean started;

  /**
   * Gate the {@link PendingOperationThread} waits on while tracking is stopped.
   */
  public final CountdownGate trackingGate;

  public final Object stateLock;

  /**
   * {@link FavoriteRepository} that acts as a bridge between stored {@link FavoriteEntity}
   * data and this class.
   */
  public final FavoriteRepository repository;

  /**
   * Thread object of {@link PendingOperationThread}.
   */
  public PendingOperationThread pendingThread;

  // **********************
  // * CONSTRUCTION
  // **********************

  /**
   * Main constructor.
   *
   * @param context The {@link Context} instance to use.
   */
  public ApplicationWatcher(@NonNull Context context)
  {
    super(context);

    this.hasEntries = new AtomicBoolean();
    this.loading = new AtomicBoolean(false);
    this.lifecycleRegistry = new LifecycleRegistry(this);
    this.listenersLock = new Object();
    this.loadingState =  new MutableLiveData<>();
    this.pendingLock = new Object();
    this.packageNames = new CopyOnWriteArraySet<>();
    this.packageReceiver = new PackageReceiver();
    this.started = new AtomicBoolean(false);
    this.trackingGate = new CountdownGate(false);
    this.stateLock = new Object();

    this.listeners = new HashSet<>();
    this.pendingOperations = new LinkedBlockingDeque<>();
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.repository = new FavoriteRepository(this.context);

    this.repository.favorites.observe(this, this::updatePackageNames);
    this.loadingState.setValue(false);

    this.pendingThread = new PendingOperationThread();
    this.pendingThread.start();

    // The receiver is registered last, so broadcasts only arrive once the queue, its lock and the
    // worker thread exist.
    this.packageReceiver.register(this.context);
  }

  /**
   * Adds {@code listenerInterface} to {@code watcher}'s list of listeners.
   *
   * @param listenerInterface The {@link PackageChangeListener} to add.
   */
  public static void addListener(ApplicationWatcher watcher, PackageChangeListener listenerInterface)
  {
    // Lock order is listenersLock, then stateLock inside startTracking. Any code that takes both
    // must use this order.
    synchronized (watcher.listenersLock) {
      if (watcher.listeners.add(listenerInterface)) {
        Integer.toHexString(listenerInterface.hashCode());
        watcher.listeners.size();
        listenerInterface.getClass().getSimpleName();
      }
      if (!watcher.started.get()) {
        watcher.startTracking();
      }
    }
  }

  /**
   * Adds {@code packageName} to {@code watcher}'s list of pending changes.
   *
   * @param packageName The package name to add.
   * @param change The {@link PackageChange}
   */
  public static void enqueuePendingChange(ApplicationWatcher watcher, String packageName, PackageChange change)
  {
    // The loop removes every queued entry for the package before appending, so each package is
    // queued at most once and its latest change wins. For example, Added(a), Changed(b), then
    // Removed(a) leaves Changed(b), Removed(a).
    synchronized (watcher.pendingLock) {
      // Remove any queued operation for the same package
      final PendingOperation operation = new PendingOperation(packageName, change);
      //noinspection StatementWithEmptyBody
      while (watcher.pendingOperations.removeFirstOccurrence(operation));
      watcher.pendingOperations.add(operation);
    }
  }

  /**
   * Removes {@code listenerInterface} from {@code watcher}'s list of listeners.
   *
   * @param listenerInterface The {@link PackageChangeListener} to remove.
   */
  public static void removeListener(ApplicationWatcher watcher, PackageChangeListener listenerInterface)
  {
    synchronized(watcher.listenersLock) {
      if (watcher.listeners.remove(listenerInterface)) {
        Integer.toHexString(listenerInterface.hashCode());
        watcher.listeners.size();
        listenerInterface.getClass().getSimpleName();
      }
      // Tracking stops once no listener remains, even if this listener was never registered.
      if (watcher.listeners.size() <= 0) {
        watcher.stopTracking();
      }
    }
  }

  /**
   * Returns the {@link ApplicationWatcher} instance.
   *
   * @return The {@link ApplicationWatcher} instance.
   */
  @NonNull
  public static ApplicationWatcher getInstance()
  {
    synchronized (instanceLock) {
      // Created lazily with the application instance as context.
      if (instance == null) {
        instance = new ApplicationWatcher(BaseApplication.instance);
      }
    }

    return instance;
  }

  // **********************
  // * ApplicationRepository
  // **********************

  @Override
  public String getLogTag()
  {
    return "ApplicationWatcher";
  }

  @Override
  public boolean isUserApp(String packageName)
  {
    // Null or empty names are never user apps. Otherwise the answer comes from the
    // favorites-backed packageNames.
    if (ServiceUtils.isEmpty(packageName)) {
      return false;
    }
    return this.packageNames.contains(packageName);
  }

  // **********************
  // * LifecycleOwner
  // **********************

  @Override
  public androidx.lifecycle.Lifecycle getLifecycle()
  {
    return this.lifecycleRegistry;
  }

  @Override
  public void onPackageChanged(String packageName, PackageChange change)
  {
    synchronized (this.listenersLock) {
      for (final PackageChangeListener listener : this.listeners) {
        if (listener != null) {
          // Callbacks run later on the main thread. A listener removed after the post still gets
          // that callback.
          this.mainHandler.post(() -> listener.onPackageChanged(packageName, change));
        }
      }
    }
  }

  // **********************
  // * Implementation
  // **********************

  /**
   * {@link LiveData} for when {@link #loadingState} changes state.
   *
   * @return {@link LiveData} for {@link #loadingState}.
   */
  public LiveData<Boolean> getLoadingLiveData()
  {
    // This always reads the singleton's state, not this instance's.
    return ApplicationWatcher.getInstance().loadingState;
  }

  /**
   * Adds an app whose package name is {@code packageName} to {@link #packageNames}.
   *
   * @param packageName The package name to add.
   * @param groupId The id of the group the favorite is listed under.
   */
  public void addPackage(final String packageName, long groupId)
  {
    // Do it on a background thread to prevent blocking the main thread
    new FavoriteRepository.InsertTask(this.repository.dao).execute(new FavoriteEntity[]{new FavoriteEntity(packageName, groupId)});
    // This new package should match the results of isUserApp
    this.packageNames.add(packageName);
    // packageNames is updated before the reload, so isUserApp already returns true for the
    // package.
    loadPackage(packageName, PackageChange.Changed);
  }

  /**
   * Updates {@link #packageNames} as needed.
   *
   * @param favoriteEntities The current {@link FavoriteEntity} list of {@link #repository}.
   */
  public void updatePackageNames(List<FavoriteEntity> favoriteEntities)
  {
    // Only packages that are no longer favorites leave the set, so isUserApp keeps answering true
    // for the others while the set is brought up to date.
    final HashSet<String> names = new HashSet<>();
    for (final FavoriteEntity entity : favoriteEntities) {
      names.add(entity.packageName);
    }
    this.packageNames.retainAll(names);
    this.packageNames.addAll(names);
  }

  /**
   * Removes an app whose package name is {@code packageName} from {@link #packageNames}.
   *
   * @param packageName The package name to remove.
   */
  public void removePackage(String packageName)
  {
    // The delete runs in the background; the in-memory set changes at once, before storage does.
    new FavoriteRepository.DeleteTask(this.repository.dao).execute(new String[]{packageName});
    this.packageNames.remove(packageName);
    loadPackage(packageName, PackageChange.Changed);
  }

  public final void startTracking()
  {
    synchronized (this.stateLock) {
      // Only the stopped-to-started transition acts. The load starts only while hasEntries is
      // false, and hasEntries is set true straight away so a second load is not started.
      if (this.started.compareAndSet(false, true)) {
        this.trackingGate.latch.countDown();
        if (this.hasEntries.compareAndSet(false, true)) {
          new ApplicationLoadTask(this).execute();
        }
        this.lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START);
      }
    }
  }

  public final void stopTracking()
  {
    synchronized (this.stateLock) {
      if (this.started.compareAndSet(true, false)) {
        this.lifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
        // Re-arm the gate so the pending operation thread waits again
        final CountdownGate gate = this.trackingGate;
        synchronized (gate.lock) {
          // The gate is re-armed only if it is open. Replacing a closed latch would strand a
          // thread already waiting on it, because startTracking counts down only the current
          // latch.
          if (gate.latch.getCount() == 0L) {
            gate.latch = new CountDownLatch(1);
          }
        }
      }
    }
  }
}
