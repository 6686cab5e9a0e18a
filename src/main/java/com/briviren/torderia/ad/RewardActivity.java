/*
 * Declares a reward activity that adds nothing to its base class.
 */
package com.briviren.torderia.ad;

import app.ads.BaseRewardActivity;

public class RewardActivity extends BaseRewardActivity{
}
