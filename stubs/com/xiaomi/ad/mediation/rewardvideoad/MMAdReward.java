// Stand-in for the reward of Xiaomi's ad SDK, which these machines lack: the activity only receives it.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
