/*
 * Adapts the rewarded video ad listener to two abstract callbacks: onRewardEarned when the reward
 * is earned and onAdClosed when the video is closed. A load failure is only logged at info level
 * with its error code. The remaining listener events must be implemented by subclasses.
 */
package app.common.ads;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.logging.LogDispatcher;

/**
 * Rewarded video listener that hands on only the two events the app acts on: the video was
 * closed, and the reward was earned.
 */
public abstract class RewardCallback implements RewardedVideoAdListener
{
    public abstract void onAdClosed();

    public abstract void onRewardEarned(RewardItem item);

    @Override
    public void onRewarded(RewardItem reward)
    {
        onRewardEarned(reward);
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        onAdClosed();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        LogDispatcher.log(Log.INFO, "RewardCallback", "No rewarded video loaded, error " + errorCode);
    }
}
